/*
 * Runs the library on the composants table with two Composants rows that share the connection
 * taken from the first object. Both rows are inserted and every row is listed. The rows matching
 * the condensateur name are listed, then condensateur is deleted and the table is listed again
 * before the connection closes.
 */
package exemple;

import java.sql.Connection;
import java.util.Vector;

import composant.Composants;

/**
 * Exemple de la bibliotheque sur la table composants : insert, find, findBy, delete.
 */
public class Exemple {
    //afficher les noms des composants lus
    static void afficher(String titre,Vector composants){
        System.out.print(titre+" :");
        for(int i=0;i<composants.size();i++){
            // The cast needs every element to be a Composants, or ClassCastException is thrown.
            System.out.print(" "+((Composants)composants.get(i)).getNom());
        }
        System.out.println();
    }

    public static void main(String[] args)throws Exception {
        Composants resistance=new Composants();
        resistance.setNom("resistance");
        Connection con=resistance.getConnection();
        Composants condensateur=new Composants();
        condensateur.setNom("condensateur");
        resistance.insert(con);
        condensateur.insert(con);
        afficher("find",resistance.find(con));
        afficher("findBy condensateur",condensateur.findBy(con));
        condensateur.delete(con);
        afficher("find apres delete",resistance.find(con));
        con.close();
    }
}

/*
 * Test row mapped to etudiant by its Table and ColonneTable annotations. ColonneView lists the
 * columns read from a view, and the getters follow the field order that OperationTest checks.
 */
package object;

import java.sql.Date;
import java.sql.Timestamp;

import operation.ColonneTable;
import operation.ColonneView;
import operation.Table;

/**
 * Ligne de test de la table etudiant, cle id. coef n'a pas de colonne dans la base, remarque n'est
 * pas annotee.
 */
@Table(nomTabe="etudiant", primaryKey="id")
public class Etudiant extends ObjetBDD {
    @ColonneTable(colonneTab="id") @ColonneView(colView="id") int id;
    @ColonneTable(colonneTab="nom") @ColonneView(colView="nom") String nom;
    @ColonneTable(colonneTab="annee") @ColonneView(colView="annee") int annee;
    @ColonneTable(colonneTab="moyenne") @ColonneView(colView="moyenne") double moyenne;
    /**
     * coef is only a view column, so OperationTest expects it missing from allColonne and
     * allAttrFonc. ObjetBDDTest expects delete to fail with an SQLException once coef is nonzero.
     */
    @ColonneView(colView="coef") float coef;
    @ColonneTable(colonneTab="naissance") @ColonneView(colView="naissance") Date naissance;
    @ColonneTable(colonneTab="inscription") @ColonneView(colView="inscription") Timestamp inscription;
    /**
     * remarque carries no annotation, and OperationTest expects it in none of the lists, including
     * field(), which counts seven.
     */
    String remarque;

    public Etudiant(){}
    /**
     * Leaves annee, coef, the dates and remarque at their defaults, 0 or null, which the tests
     * treat as unset values in findBy and update.
     */
    public Etudiant(int id,String nom,double moyenne){
        this.id=id;
        this.nom=nom;
        this.moyenne=moyenne;
    }
    public int getId(){ return id; }
    public void setId(int id){ this.id=id; }
    public String getNom(){ return nom; }
    public void setNom(String nom){ this.nom=nom; }
    public int getAnnee(){ return annee; }
    public void setAnnee(int annee){ this.annee=annee; }
    public double getMoyenne(){ return moyenne; }
    public void setMoyenne(double moyenne){ this.moyenne=moyenne; }
    public float getCoef(){ return coef; }
    public Date getNaissance(){ return naissance; }
    public void setNaissance(Date naissance){ this.naissance=naissance; }
    public Timestamp getInscription(){ return inscription; }
    public void setInscription(Timestamp inscription){ this.inscription=inscription; }
}

package composant;

import object.ObjetBDD;

/**
 * Ligne de la table composants. Sans annotation, la table porte le nom de la classe et la colonne
 * celui du champ.
 */
public class Composants extends ObjetBDD {
    String nom;

    public String getNom(){
        return nom;
    }
    public void setNom(String nom){
        this.nom=nom;
    }
}

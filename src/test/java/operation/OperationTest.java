/*
 * Checks, without a database, the SQL text Operation builds and the names it reads from
 * annotations. For Composants, which has none, it falls back to class and field names. EtudiantVue
 * carries both View and Table, and main's printed query is captured from standard output.
 */
package operation;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import composant.Composants;
import object.Etudiant;

class OperationTest {
    Operation op=new Operation();

    /**
     * The body is empty because only the annotations matter: requeteSel must pick the view name
     * over the table name.
     */
    @View(view="v_etudiant") @Table(nomTabe="etudiant", primaryKey="id")
    public static class EtudiantVue {}

    @Test
    void mainAfficheLaRequeteDUnComposant() throws Exception{
        PrintStream sortie=System.out;
        ByteArrayOutputStream lu=new ByteArrayOutputStream();
        // Output goes to a buffer and is restored in finally, so a failing main leaves System.out
        // usable for later tests.
        System.setOut(new PrintStream(lu));
        try{
            Operation.main(new String[0]);
        }
        finally{
            System.setOut(sortie);
        }
        assertEquals("select * from Composants where nom='exemple'",lu.toString().trim());
    }

    @Test
    void requetesLitteralesDoublentLesApostrophes() throws Exception{
        Etudiant e=new Etudiant(0,"O'Brien",8);
        // id 0 and annee 0 are left out, the apostrophe is doubled, and the double 8 is written as
        // the quoted literal '8.0'.
        String where="nom='O''Brien' and moyenne='8.0'";
        assertEquals(where,op.valueOF(e));
        assertEquals("Delete from etudiant where "+where,op.reqDelete(e));
        assertEquals("select * from etudiant where "+where,op.requeteView(e));
        assertEquals("select * from v_etudiant where "+where,op.requeteviewWhere("v_etudiant",e));
        Composants comp=new Composants();
        comp.setNom("x");
        assertEquals("Delete from Composants where nom='x'",op.reqDelete(comp));
    }

    @Test
    void requeteSelPrendLaVuePuisLaTablePuisLaClasse() throws Exception{
        assertEquals("select * from v_etudiant",op.requeteSel(new EtudiantVue()));
        assertEquals("select * from etudiant",op.requeteSel(new Etudiant()));
        assertEquals("select * from Composants",op.requeteSel(new Composants()));
    }

    @Test
    void correspondanceParAnnotationsSinonParChamps(){
        Etudiant e=new Etudiant();
        assertEquals("etudiant",op.nomtable(e));
        assertEquals("Composants",op.nomtable(new Composants()));
        // The expected order is the declaration order. coef appears only among the view columns
        // and getters, and remarque appears nowhere, so field() counts seven.
        assertEquals("[id, nom, annee, moyenne, naissance, inscription]",Arrays.toString(op.allColonne(e)));
        assertEquals("[id, nom, annee, moyenne, coef, naissance, inscription]",Arrays.toString(op.allColView(e)));
        assertEquals("[getId, getNom, getAnnee, getMoyenne, getCoef, getNaissance, getInscription]",Arrays.toString(op.allFoncView(e)));
        assertEquals("[getId, getNom, getAnnee, getMoyenne, getNaissance, getInscription]",Arrays.toString(op.allAttrFonc(e)));
        assertEquals(7,op.field(e).length);
        // Without annotations, Composants falls back to its field name nom for table columns, view
        // columns and the getter getNom.
        assertEquals("[nom]",Arrays.toString(op.allColonne(new Composants())));
        assertEquals("[getNom]",Arrays.toString(op.allAttrFonc(new Composants())));
        assertEquals("[nom]",Arrays.toString(op.allColView(new Composants())));
        assertEquals("nom",op.field(new Composants())[0].getName());
    }
}

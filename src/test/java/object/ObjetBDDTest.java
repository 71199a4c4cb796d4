/*
 * Runs ObjetBDD against a live database. Before each test a fresh connection gets temporary
 * etudiant, v_etudiant and composants relations plus two students: 1 Rakoto with every field set,
 * and 2 O'Brien with only id, name and average. The connection is closed after each test. Tests
 * build probe objects whose set fields act as filters, read rows back through find or findBy, and
 * compare them through ids, which flattens a vector into "id name;" pairs.
 */
package object;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import composant.Composants;
import operation.ColonneTable;
import operation.Operation;
import operation.Table;

/**
 * Tests sur la vraie base projetuniversitaire. Les tables et la vue sont temporaires : elles
 * masquent celles de la base et disparaissent avec la connexion.
 */
class ObjetBDDTest {
    /**
     * Values written for Rakoto and used again as findBy filters, and to check that dates and
     * timestamps come back equal.
     */
    static final Date NAISSANCE=Date.valueOf("2001-02-03");
    static final Timestamp INSCRIPTION=Timestamp.valueOf("2024-01-15 10:30:00");
    Connection con;

    /**
     * Maps prenom onto the nom column of etudiant, and the insert and update tests expect its
     * value to land there.
     */
    @Table(nomTabe="etudiant", primaryKey="id")
    public static class Eleve extends ObjetBDD {
        @ColonneTable(colonneTab="id") int id;
        @ColonneTable(colonneTab="nom") String prenom;
        Eleve(int id,String prenom){
            this.id=id;
            this.prenom=prenom;
        }
        public int getId(){ return id; }
        public String getPrenom(){ return prenom; }
    }

    @BeforeEach
    void creer() throws Exception{
        con=new Composants().getConnection();
        Statement stmt=con.createStatement();
        // Columns match Etudiant's ColonneTable fields, so coef gets no column, and v_etudiant
        // exposes only id and nom.
        stmt.execute("create temp table etudiant (id int, nom varchar(50), annee int, moyenne double precision, naissance date, inscription timestamp)");
        stmt.execute("create temp view v_etudiant as select id, nom from etudiant");
        stmt.execute("create temp table composants (nom varchar(100))");
        Etudiant rakoto=new Etudiant(1,"Rakoto",12.5);
        rakoto.annee=2;
        rakoto.naissance=NAISSANCE;
        rakoto.inscription=INSCRIPTION;
        rakoto.insert(con);
        // The apostrophe checks that values are escaped when the library builds SQL text.
        new Etudiant(2,"O'Brien",8).insert(con);
    }

    @AfterEach
    void fermer() throws Exception{
        con.close();
    }

    /**
     * Casts each element to Etudiant, so only vectors of Etudiant can be passed, and an empty
     * vector yields the empty string.
     */
    static String ids(Vector etudiants){
        String rep="";
        for(Object e:etudiants){
            rep=rep+((Etudiant)e).id+" "+((Etudiant)e).nom+";";
        }
        return rep;
    }

    @Test
    void getConnectionOuvreLaBaseDuProjet() throws Exception{
        assertEquals("projetuniversitaire",con.getCatalog());
        assertEquals("exemple",con.getMetaData().getUserName());
        assertTrue(con.getMetaData().getURL().startsWith("jdbc:postgresql://localhost:5432/"));
    }

    @Test
    void insertEcritNullPourUneValeurNulle() throws Exception{
        // A null name and zero average must be stored. Reading back with Etudiant(3,null,0)
        // filters on id 3 alone, since null and zero fields are not compared.
        new Etudiant(3,null,0).insert(con);
        Etudiant lu=(Etudiant)new Etudiant(3,null,0).findBy(con).get(0);
        assertNull(lu.nom);
        assertNull(lu.naissance);
        // Eleve's insert lands in etudiant with prenom stored as nom, and a Composants with no
        // name must come back with a null nom.
        new Eleve(4,"Rasoa").insert(con);
        assertEquals("4 Rasoa;",ids(new Etudiant(4,null,0).findBy(con)));
        new Composants().insert(con);
        assertNull(((Composants)new Composants().find(con).get(0)).getNom());
    }

    @Test
    void updateNeChangeQueLesChainesEtEntiersNonNulsDeLaCle() throws Exception{
        // Updating row 1 with name Rabe, average 15 and a new birth date changes only the name.
        // annee 0 is skipped, and average and birth date must stay 12.5 and NAISSANCE.
        Etudiant modif=new Etudiant(1,"Rabe",15);
        modif.naissance=Date.valueOf("1999-09-09");
        modif.update(con);
        Etudiant lu=(Etudiant)new Etudiant(1,null,0).findBy(con).get(0);
        assertEquals("Rabe",lu.nom);
        assertEquals(2,lu.annee);
        assertEquals(12.5,lu.moyenne);
        assertEquals(NAISSANCE,lu.naissance);
        // Once annee is nonzero it is written, and row 2 keeps O'Brien because the key limits the
        // update to row 1.
        modif.annee=4;
        modif.update(con);
        assertEquals(4,((Etudiant)new Etudiant(1,null,0).findBy(con).get(0)).annee);
        assertEquals("2 O'Brien;",ids(new Etudiant(2,null,0).findBy(con)));
        new Eleve(2,"Rabe").update(con);
        assertEquals("2 Rabe;",ids(new Etudiant(2,null,0).findBy(con)));
    }

    @Test
    void deleteParLExemple() throws Exception{
        // With coef set, delete must throw SQLException since etudiant has no coef column. Without
        // it, the name alone matches and removes Rakoto.
        Etudiant coef=new Etudiant(0,"Rakoto",0);
        coef.coef=1.5f;
        assertThrows(SQLException.class,()->coef.delete(con));
        new Etudiant(0,"Rakoto",0).delete(con);
        assertEquals("2 O'Brien;",ids(new Etudiant().find(con)));
    }

    @Test
    void findLitLaRelationAuNomDeLaClasse() throws Exception{
        Composants comp=new Composants();
        comp.setNom("exemple");
        comp.insert(con);
        Vector lus=new Composants().find(con);
        assertEquals(1,lus.size());
        assertEquals("exemple",((Composants)lus.get(0)).getNom());
    }

    @Test
    void findByNeCompareQueLesChampsRenseignes() throws Exception{
        // id 0 and average 0 are not compared, so the name alone selects O'Brien, while average 9
        // excludes him. A date and a timestamp set alone must also match.
        assertEquals("2 O'Brien;",ids(new Etudiant(0,"O'Brien",0).findBy(con)));
        assertEquals("",ids(new Etudiant(0,"O'Brien",9).findBy(con)));
        Etudiant ne=new Etudiant();
        ne.naissance=NAISSANCE;
        ne.inscription=INSCRIPTION;
        assertEquals("1 Rakoto;",ids(ne.findBy(con)));
    }

    @Test
    void findViewEtFindViewBy() throws Exception{
        Vector vue=new Etudiant().findView(con,"v_etudiant");
        assertEquals("1 Rakoto;2 O'Brien;",ids(vue));
        // v_etudiant has no moyenne column, so the rows read keep the default 0.
        assertEquals(0,((Etudiant)vue.get(0)).moyenne);
        assertEquals("2 O'Brien;",ids(new Etudiant(2,null,0).findViewBy(con,"v_etudiant")));
    }

    @Test
    void findLAYAOUTLitLaVueSousLAutreClasse() throws Exception{
        // Rows of v_etudiant are read as Composants, filling nom, and the test expects the second
        // one to be O'Brien.
        Vector lus=new Etudiant().findLAYAOUT(con,new Composants(),"v_etudiant");
        assertEquals("O'Brien",((Composants)lus.get(1)).getNom());
    }

    @Test
    void getDbObjectConvertitEtSauteLesColonnesAbsentes() throws Exception{
        // getDbObject reads the current ResultSet row, which is why next is called first. Fields
        // without a column in the result, such as coef, are skipped, and a NULL date gives null.
        ResultSet r=con.createStatement().executeQuery("select * from etudiant order by id");
        r.next();
        Etudiant rakoto=(Etudiant)new Etudiant().getDbObject(r);
        assertEquals(1,rakoto.id);
        assertEquals("Rakoto",rakoto.nom);
        assertEquals(2,rakoto.annee);
        assertEquals(12.5,rakoto.moyenne);
        assertEquals(NAISSANCE,rakoto.naissance);
        assertEquals(INSCRIPTION,rakoto.inscription);
        r.next();
        assertNull(((Etudiant)new Etudiant().getDbObject(r)).naissance);
        // The second argument gives the object to fill, here a Composants built from the same row.
        assertEquals("O'Brien",((Composants)new Etudiant().getDbObject(r,new Composants())).getNom());
    }

    @Test
    void requeteInsertSExecute() throws Exception{
        Etudiant obrien=new Etudiant(5,"O'Brien",8);
        obrien.naissance=NAISSANCE;
        obrien.inscription=INSCRIPTION;
        // requeteInsert only returns SQL text, run here through a plain Statement, so O'Brien's
        // apostrophe must be escaped for it to succeed.
        con.createStatement().executeUpdate(new Operation().requeteInsert(obrien));
        assertEquals("5 O'Brien;",ids(new Etudiant(5,null,0).findBy(con)));
    }
}

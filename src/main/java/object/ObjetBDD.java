/*
 * Maps annotated Java objects to PostgreSQL rows by reflection, so subclasses inherit insert,
 * update, delete and several find methods that build parameterized SQL from their own getters.
 * Table names, column names, getter names and field lists come from the shared Operation helper,
 * which reads the Table, View, ColonneTable and ColonneView annotations. The write methods add
 * values to a Vector in the same order as the placeholders they append, and bind then passes them
 * to the PreparedStatement. The find methods run a query and turn each row into a new instance
 * through getDbObject, which matches fields to result columns by name and calls their setters.
 */
package object;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import operation.Operation;
import operation.Table;

public class ObjetBDD {
    /**
     * Operation holds no fields, so this single static instance is shared by every object and
     * every call.
     */
    static Operation operation=new Operation();
    /**
     * Loads the PostgreSQL driver and opens a new connection on each call; closing it is left to
     * the caller.
     */
    public Connection getConnection()throws Exception{
        Class.forName("org.postgresql.Driver");
        return DriverManager.getConnection("jdbc:postgresql://localhost:5432/projetuniversitaire","exemple","CHANGE_ME");
    }
    /**
     * Builds getter and setter names by upper-casing the first letter; an empty string would throw
     * StringIndexOutOfBoundsException.
     */
    private String toUpper(String s){
        return s.substring(0, 1).toUpperCase() + s.substring(1); 
    }
    //lier les valeurs aux parametres de la requete
    private void bind(PreparedStatement stmt,Vector params) throws SQLException{
        // Placeholders are 1-based, so the value at index i fills placeholder i+1; each value is
        // sent with Types.OTHER, which leaves its conversion to the column type to the driver and
        // the database.
        for(int i=0;i<params.size();i++){
            stmt.setObject(i+1,params.get(i),Types.OTHER);
        }
    }
    //effectuer la partie "where" d'une requete avec des parametres
    private String whereClause(Object obj,Vector params) throws Exception{
        Class classe=obj.getClass();
        String [] col=operation.allColView(obj);
        String [] fonc=operation.allFoncView(obj);
        String where="";
        // fonc comes from allFoncView over the same names as col, so fonc[i] is the getter for
        // column col[i]; that getter is named after the column, not the field.
        for(int i=0;i<fonc.length;i++){
            Method meth=classe.getDeclaredMethod(fonc[i]);
            String alltype=meth.getReturnType().getSimpleName();
            Object value=meth.invoke(obj);
            boolean used;
            // A numeric getter returning zero, or any other getter returning null, counts as unset
            // and stays out of the clause; e.g. getId()=0 and getNom()="a" give nom=? with params
            // [a].
            if(alltype.equalsIgnoreCase("int")){
                used=Integer.parseInt(value.toString())!=0;
            }
            else if(alltype.equalsIgnoreCase("double")){
                used=Double.parseDouble(value.toString())!=0;
            }
            else if(alltype.equalsIgnoreCase("float")){
                used=Float.parseFloat(value.toString())!=0;
            }
            else{
                used=value!=null;
            }
            if(used){
                // The separator test assumes params is empty on entry, because each earlier
                // condition added exactly one value.
                if(!params.isEmpty()){
                    where=where+" and ";
                }
                where=where+col[i]+"=?";
                params.add(value.toString());
            }
        }
        return where;
    }
    //modifier une col
    public void update(Connection con) throws Exception{
        String req="update "+operation.nomtable(this)+ " set ";
        String [] attributsName=operation.allColonne(this);
        int count=0;
        // allColonne and allAttrFonc both walk the ColonneTable fields, or all fields when none is
        // annotated, in the same declared order, so attributsName[i] and fonc[i] describe the same
        // field.
        String [] fonc=operation.allAttrFonc(this);
        Vector params=new Vector();
        for(int i=0;i<attributsName.length;i++){
            // Capitalizing does not change the match for unquoted identifiers, because PostgreSQL
            // folds them to lower case.
            attributsName[i]=toUpper(attributsName[i]);
            Object attributsValues=this.getClass().getMethod(fonc[i]).invoke(this);
            // Only String values and non-zero Integer values enter the SET list; doubles, dates,
            // nulls and zero ints keep their current value in the row.
            if((attributsValues instanceof String && attributsValues!=null)||(attributsValues instanceof Integer && ((int)attributsValues)!=0)){
                if(count==0){
                    req=req+attributsName[i]+"=?";
                }
                if(count>0){
                    req=req+","+attributsName[i]+"=?";
                }
                params.add(attributsValues.toString());
                count++;
            } 
        }
        // The class must carry Table, whose primaryKey names both the key column and, as get plus
        // its capitalized form, a getter declared in the class itself; e.g. id=5, nom="a" with
        // primaryKey id gives update t set Id=?,Nom=? where id=? with params 5, a, 5.
        req=req+" where ";
        String primary=this.getClass().getAnnotation(Table.class).primaryKey();
        Object val=this.getClass().getDeclaredMethod("get"+toUpper(primary)).invoke(this);
        req=req+primary+"=?";
        params.add(val.toString());
        PreparedStatement stmt = con.prepareStatement(req);
        bind(stmt,params);
        stmt.executeUpdate();
        stmt.close();
    }
    //supprimer dans une table
    public void delete(Connection con) throws Exception{
        Vector params=new Vector();
        // The filter is every set getter value as whereClause judges it, not the primary key
        // alone, so every matching row is removed.
        String where=whereClause(this,params);
        String req="Delete from ";
        // Same naming rule as Operation.nomtable: the Table name, otherwise the class simple name.
        if(this.getClass().isAnnotationPresent(Table.class)){
            req=req+this.getClass().getAnnotation(Table.class).nomTabe();
        }
        else{
            req=req+this.getClass().getSimpleName();
        }
        req=req+" where "+where;
        PreparedStatement stmt = con.prepareStatement(req);
        bind(stmt,params);
        stmt.executeUpdate();
        stmt.close();
    }
    //inserer dans une table
    public void insert(Connection con) throws Exception{
        String nomTable=operation.nomtable(this);
        String [] lesAttributs=operation.allColonne(this);
        String [] fonc=operation.allAttrFonc(this);
        String tousLesAtr=new String();
        String allValues=new String();
        Vector params=new Vector();
        int i=0;
        while(i<lesAttributs.length){
            lesAttributs[i]=toUpper(lesAttributs[i]);
            Object attributValue=this.getClass().getMethod(fonc[i]).invoke(this);
            tousLesAtr=tousLesAtr+lesAttributs[i];
            // Non-null values, primitive zeros included, are bound; a null in the first column
            // writes default so the database supplies that column, and nulls elsewhere write null;
            // e.g. (null, "a", null) gives values (default,?,null) with one parameter.
            if(attributValue!=null){
                allValues=allValues+"?";
                params.add(attributValue.toString());
            }
            else if(attributValue==null && i!=0){
                allValues=allValues+"null";
            }
            else{
                allValues=allValues+"default";
            }
            // A comma follows every item except the last, which keeps the column list and the
            // value list the same length.
            if(i<lesAttributs.length-1){
                tousLesAtr=tousLesAtr+",";
                allValues=allValues+",";
            }
            i++;
        }
        String requete="insert into "+nomTable+" ("+tousLesAtr+") values ("+allValues+")";
        PreparedStatement stmt = con.prepareStatement(requete);
        bind(stmt,params);
        stmt.executeUpdate();
        stmt.close();
    }
    //recuperation des objets de la base
    public ObjetBDD getDbObject(ResultSet r) throws Exception{
        // Builds a new instance of the runtime class through its no-argument constructor, so each
        // row gets its own object and this one is left untouched; the final cast requires that
        // class to extend ObjetBDD.
        Object ObjetBdd=this.getClass().newInstance();
        Field [] attrObj=operation.field(ObjetBdd);
        String [] nomAttr=new String[attrObj.length];
        // field and allColView apply the same ColonneView filter to the declared fields, so
        // attrObj[i] is filled from result column col[i].
        String [] col=operation.allColView(ObjetBdd);
        for(int i=0;i<attrObj.length;i++){
            nomAttr[i]=attrObj[i].getName();
            Class classType=attrObj[i].getType();
            String allType=classType.getSimpleName();
            Object resultDb;
            try{
            // Every column is read as text and converted by the field's simple type name; any
            // other type, String among them, receives the text unchanged.
            resultDb=r.getString(col[i]);
            // A SQL null leaves the field at its default value because its setter is never called.
            if(resultDb!=null){
                if(allType.equalsIgnoreCase("int")){
                    resultDb=Integer.parseInt((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("double")){
                    resultDb=Double.parseDouble((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("date")){
                    // Date.valueOf needs the yyyy-mm-dd form and Timestamp.valueOf needs
                    // yyyy-mm-dd hh:mm:ss, and each throws IllegalArgumentException on any other
                    // text.
                    resultDb= Date.valueOf((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("timestamp")){
                    resultDb=Timestamp.valueOf((String)resultDb);
                }
                // The setter is looked up as a public method named set plus the field name, taking
                // exactly the field's type.
                ObjetBdd.getClass().getMethod("set"+toUpper(nomAttr[i]),classType).invoke(ObjetBdd, resultDb);
            }
            }
            catch(SQLException ee){
                System.out.print(ee.getMessage());
            }       
        }
        return (ObjetBDD) ObjetBdd;
    }
    //recuperation des objets de la base sous la classe de obj
    public ObjetBDD getDbObject(ResultSet r,Object obj) throws Exception{
        // Same mapping as the one-argument version, but the instance and its field list come from
        // obj's class, so rows can be read into a type other than this one.
        Object ObjetBdd=obj.getClass().newInstance();
        Field [] attrObj=operation.field(ObjetBdd);
        String [] nomAttr=new String[attrObj.length];
        String [] col=operation.allColView(ObjetBdd);
        for(int i=0;i<attrObj.length;i++){
            nomAttr[i]=attrObj[i].getName();
            Class classType=attrObj[i].getType();
            String allType=classType.getSimpleName();
            Object resultDb;
            try{
            resultDb=r.getString(col[i]);
            if(resultDb!=null){
                if(allType.equalsIgnoreCase("int")){
                    resultDb=Integer.parseInt((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("double")){
                    resultDb=Double.parseDouble((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("date")){
                    resultDb= Date.valueOf((String)resultDb);
                }
                else if(allType.equalsIgnoreCase("timestamp")){
                    resultDb=Timestamp.valueOf((String)resultDb);
                }
                ObjetBdd.getClass().getMethod("set"+toUpper(nomAttr[i]),classType).invoke(ObjetBdd, resultDb);
            }
            }
            catch(SQLException ee){
                System.out.print(ee.getMessage());
            }       
        }
        return (ObjetBDD) ObjetBdd;
    }
    //resultat Select-All-by-object-comparaison
    public Vector findBy(Connection con) throws SQLException,Exception{
        Vector params=new Vector();
        String where=whereClause(this,params);
        // The table name comes from nomtable and the filter from whereClause, so the object's set
        // values act as a query by example.
        String select="select * from "+operation.nomtable(this)+" where "+where;
        PreparedStatement stmt=con.prepareStatement(select);
        bind(stmt,params);
        ResultSet res=stmt.executeQuery();
        Vector DBTable=new Vector();
        while(res.next()){
            // Each row becomes a new instance of this object's class.
            DBTable.addElement(this.getDbObject(res));
        }
        // Closing the statement also closes its result set.
        stmt.close();
        return DBTable;
    }
    //resultat Select-All
    public Vector find(Connection con)throws Exception{
        // requeteSel uses the View name first, then the Table name, then the class simple name,
        // and it adds no filter.
        String select = operation.requeteSel(this);
        Statement stmt=con.createStatement();
        ResultSet res=stmt.executeQuery(select);
        Vector DBTable=new Vector();
        while(res.next()){
            DBTable.addElement(this.getDbObject(res));
        }
        stmt.close();
        return DBTable;
    }
    //resultat Select-All-By-view
    public Vector findViewBy(Connection con,String nameView) throws Exception{
        Vector params=new Vector();
        String where=whereClause(this,params);
        // nameView goes into the SQL text as given while the filter values are still bound; rows
        // are mapped with this class's fields, so the view's columns must carry matching names.
        String select="select * from "+nameView+" where "+where;
        PreparedStatement stmt=con.prepareStatement(select);
        bind(stmt,params);
        ResultSet res=stmt.executeQuery();
        Vector DBTable=new Vector();
        while(res.next()){
            DBTable.addElement(this.getDbObject(res));
        }
        stmt.close();
        return DBTable;
    }
    //resultat select-all-layaout
    public Vector findLAYAOUT(Connection con,Object obj,String nameView) throws SQLException,Exception{
        String select="select * from "+nameView;
        Statement stmt=con.createStatement();
        ResultSet res=stmt.executeQuery(select);
        Vector DBTable=new Vector();
        while(res.next()){
            // Rows are mapped into new instances of obj's class; this object only supplies the
            // method.
            DBTable.addElement(this.getDbObject(res,obj));
        }
        stmt.close();
        return DBTable;
    }
    //resultat select-all-view
    public Vector findView(Connection con,String nameView) throws Exception{
        // Reads every row of nameView with no filter and maps each row into this object's class.
        String select="select * from "+nameView;
        Statement stmt=con.createStatement();
        ResultSet res=stmt.executeQuery(select);
        Vector DBTable=new Vector();
        while(res.next()){
            DBTable.addElement(this.getDbObject(res));
        }
        stmt.close();
        return DBTable;
    }
}

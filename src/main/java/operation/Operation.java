/*
 * Reads the mapping annotations by reflection to supply table names, column names, getter names
 * and field lists for any object, and it also builds plain SQL strings with inline quoted values.
 * Writes take their columns from ColonneTable, while reads and filters take theirs from
 * ColonneView; when a class has no such annotation, every declared field name is used. Each list
 * walks getDeclaredFields in the same order, so arrays built from the same object line up by
 * index. ObjetBDD uses the name helpers, while requeteInsert, reqDelete, requeteView and
 * requeteviewWhere return complete statements with their values embedded as text.
 */
package operation;

import composant.Composants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

public class Operation {  
    //fonction qui retourne une chaine de caractere avec la premiere lettre sous forme de "Majuscule"
    private String toUpper(String s){
    return s.substring(0, 1).toUpperCase() + s.substring(1);    
    }
    //doubler les apostrophes d'une valeur litterale
    private String litteral(Object v){
        // Doubling keeps a value inside its quotes, so l'eau is written as 'l''eau'.
        return String.valueOf(v).replace("'", "''");
    }
    //recuperer le nom d'une table
    public String nomtable(Object obj){
        String rep="";
        // Without Table, the class simple name is used as the table name.
        if(obj.getClass().isAnnotationPresent(Table.class)){
            rep=obj.getClass().getAnnotation(Table.class).nomTabe();
        }
        else{
            rep=obj.getClass().getSimpleName();
        }
        return rep;
    }
    //recuperer les colonnes d'une table
    public  String[] allColonne(Object obj){
        Vector val=new Vector();
        // Annotated fields contribute their colonneTab value; the list falls back to every
        // declared field name only when no field is annotated, so a single annotated field
        // excludes all the others.
        Field[] attr=obj.getClass().getDeclaredFields();
        for(int i=0;i<attr.length;i++){
        if(attr[i].isAnnotationPresent(ColonneTable.class)){
        val.add(attr[i].getAnnotation(ColonneTable.class).colonneTab());
        }
        }
        String [] attri;
        if(val.size()!=0){
            attri=new String[val.size()];
            for(int j=0;j<val.size();j++){
                attri[j]=(String)val.get(j);
            }
        }
        else{
            attri=new String[attr.length];
            for(int i=0;i<attr.length;i++){
            attri[i]=attr[i].getName();
            }
        }
        return attri;
    }
    //construire une requete sous forme "select *" a partir d'une table ou d'une vue
    public String requeteSel(Object obj) throws Exception{
        String req1="select * from ";
        // View takes precedence over Table, so a class with both reads from its view while
        // nomtable still points writes at its table.
        if(obj.getClass().isAnnotationPresent(View.class)){
            req1=req1+obj.getClass().getAnnotation(View.class).view();
        }else if(obj.getClass().isAnnotationPresent(Table.class)){
            req1=req1+obj.getClass().getAnnotation(Table.class).nomTabe();
        }
        else{
            req1=req1+obj.getClass().getSimpleName();
        }
        return req1;
    }
    //lister les ocolonnes d'une table ou d'une vue
    public  String[] allColView(Object obj){
        Vector val=new Vector();
        // Same selection rule as allColonne but driven by ColonneView, giving the names used to
        // read rows and to filter them.
        Field[] attr=obj.getClass().getDeclaredFields();
        for(int i=0;i<attr.length;i++){
        if(attr[i].isAnnotationPresent(ColonneView.class)){
        val.add(attr[i].getAnnotation(ColonneView.class).colView());
        }
        }
        String [] attri;
        if(val.size()!=0){
            attri=new String[val.size()];
            for(int j=0;j<val.size();j++){
                attri[j]=(String)val.get(j);
            }
        }
        else{
            attri=new String[attr.length];
            for(int i=0;i<attr.length;i++){
            attri[i]=attr[i].getName();
            }
        }
        return attri;
    }
    //recuperer les noms de fonction retour d'une table ou d'une vue
    public String[] allFoncView(Object obj){
        String[] view=allColView(obj);
        String[] rep=new String[view.length];
        for(int i=0;i<rep.length;i++){
            // The getter is formed from the column name itself, e.g. column nom gives getNom, so
            // each colView value must match its field's getter.
            rep[i]="get"+toUpper(view[i]);
        }
        return rep;
    }
    //recuperer les fonctions des attributs des d'une table 
    public String[] allAttrFonc(Object obj){
        Vector val=new Vector();
        Field[] attr=obj.getClass().getDeclaredFields();
        for(int i=0;i<attr.length;i++){
        // Unlike allColonne, getter names come from the field names rather than the colonneTab
        // values, but the same fields are chosen in the same order.
        if(attr[i].isAnnotationPresent(ColonneTable.class)){
        val.add("get"+toUpper(attr[i].getName()));
        }
        }
        if(val.size()==0){
            for(int i=0;i<attr.length;i++){
                val.add("get"+toUpper(attr[i].getName()));
            }
        }
        String [] attri;
        attri=new String[val.size()];
        for(int j=0;j<val.size();j++){
            attri[j]=(String)val.get(j);
        }
        return attri;
    }
    //recuperer les valeurs des attributs annotes d'une table
    private String[] valueofAttr(Object obj)throws Exception{
        String [] fonc=allAttrFonc(obj);
        String[] value=new String[fonc.length];
        for(int i=0;i<fonc.length;i++){
            Method meth=obj.getClass().getDeclaredMethod(fonc[i]);
            // A null getter result stays null in the array; otherwise its toString text is stored.
            if(meth.invoke(obj)!=null){
                value[i]=meth.invoke(obj).toString();
            }
            else{
                value[i]=null;
            }
        }
        return value;
    }
    //construire la requete pour inserer dans une table 
    public String requeteInsert(Object obj)throws Exception{
        String rep="insert into "+nomtable(obj);
        String [] colonne=allColonne(obj);
        String [] value=valueofAttr(obj);
        String col=" (";
        String val=" (";
        // Columns and values are appended in parallel and the last item closes both lists; every
        // value, numbers included, is wrapped in quotes for the database to convert.
        for(int i=0;i<value.length;i++){
            if(i<value.length-1){
                col=col+colonne[i]+",";
                val=val+"'"+litteral(value[i])+"',";
            }
            if(i==value.length-1){
                col=col+colonne[i]+")";
                val=val+"'"+litteral(value[i])+"')";
            }
        }
        rep=rep+col+" values "+val;

        return rep;
    }
    //construire la requete de suppression dans une table
    public String reqDelete(Object obj)throws Exception{
        // The filter is built by valueOF, so zero numbers and null objects do not restrict the
        // delete.
        String where=this.valueOF(obj);
        String re="Delete from ";
        if(obj.getClass().isAnnotationPresent(Table.class)){
            re=re+obj.getClass().getAnnotation(Table.class).nomTabe();
        }
        else{ 
           re=re+obj.getClass().getSimpleName();
        }
        re=re+ " where " + where;
        return re;
    }
    //effectuer la partie "where" d'un requete
    public String valueOF(Object obj)throws Exception{
        Class classe=obj.getClass();
        String [] col=allColView(obj);
        Vector vect=new Vector();
        String [] fonc=allFoncView(obj);
        for(int i=0;i<fonc.length;i++){
                Method meth=classe.getDeclaredMethod(fonc[i]);
                String alltype=meth.getReturnType().getSimpleName();
                Object value=meth.invoke(obj);
                // A numeric getter counts as unset at zero and any other getter at null; e.g. id=3
                // and nom="a" give id='3' and nom='a'.
                if(alltype.equalsIgnoreCase("int")){
                    int x=Integer.parseInt(value.toString());
                    if(x!=0){
                        String val=col[i]+"="+"'"+litteral(value)+"'";
                        vect.add(val);
                    }
                }
                else if(alltype.equalsIgnoreCase("double")){
                    double x=Double.parseDouble(value.toString());
                    if(x!=0){
                        String val=col[i]+"="+"'"+litteral(value)+"'";
                        vect.add(val);
                    }
                }
                else if(alltype.equalsIgnoreCase("float")){
                    float x=Float.parseFloat(value.toString());
                    if(x!=0){
                        String val=col[i]+"="+"'"+litteral(value)+"'";
                        vect.add(val);
                    }
                }
                else if(value!=null){
                    String val=col[i]+"="+"'"+litteral(value)+"'";
                    vect.add(val);
                }
        }
        // When no value is set, the result is an empty string.
        String where="";
        for(int i=0;i<vect.size();i++){
            if(i<vect.size()-1){
                where=where+vect.get(i)+" and ";
            }
            if(i==vect.size()-1){
                where=where+vect.get(i);
            }
        }
        return where;
    }
    //pour lister l ensembles des attributs annotes dans une table ou dans une vue
    public Field[] field(Object obj){
        Field[] fil=obj.getClass().getDeclaredFields();
        Vector val=new Vector();
        for(int i=0;i<fil.length;i++){
            // Mirrors the selection in allColView, so field(obj)[i] is the field behind
            // allColView(obj)[i].
            if(fil[i].isAnnotationPresent(ColonneView.class)){
                val.add(fil[i]);
            }
        }
        Field[] field;
        if(val.size() != 0){
        field=new Field[val.size()];
            for(int i=0;i<field.length;i++){
                field[i]=(Field)val.get(i);
            }
        }else{
            field=new Field[fil.length];
            for(int i=0;i<field.length;i++){
                field[i]=fil[i];
            }
        }
        return field;
    }
    //construction de la requete qui correspond selectionner des valeurs d'un objet dans la bds
    public String requeteView(Object obj) throws Exception{
        String where=valueOF(obj);
        String req1="select * from ";
        // Uses the table name even when the class carries View; the filter comes from valueOF.
        req1=req1+nomtable(obj)+ " where " + where ;
        return req1;
    }
    //pour une vue quelconque
    public String requeteviewWhere(String nameView,Object obj) throws Exception{
        String where=valueOF(obj);
        String req1="select * from ";
            // nameView is placed into the SQL exactly as given.
            req1=req1+nameView+ " where " + where ;
        return req1;
    }

    /**
     * Prints the select built for a Composants object whose nom is set to exemple.
     */
    public static void main(String[] args)throws Exception {
    Operation op=new Operation();
    Composants comp=new Composants();
    comp.setNom("exemple");
    System.out.println(op.requeteView(comp));
    }

}

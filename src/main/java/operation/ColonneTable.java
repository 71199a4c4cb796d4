/*
 * Runtime field annotation giving the column name used for inserts, updates and column lists.
 */
package operation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColonneTable {
    String colonneTab();
}

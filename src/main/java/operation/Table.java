/*
 * Runtime annotation giving a class its table name and primary-key column.
 */
package operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String nomTabe();
	String primaryKey();
}

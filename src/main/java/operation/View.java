/*
 * Runtime annotation naming the view that find reads instead of the table.
 */
package operation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface View {
	String view();
}

// Stand-in for afinal's ViewInject annotation (the afinal library is not served here).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that FinalActivity fills with the view of the given id, optionally
 * binding a click and a long-click method by name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";

	String longClick() default "";
}

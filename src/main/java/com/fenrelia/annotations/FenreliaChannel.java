/*
 * Type annotation with three required strings, value, time and version; SOURCE retention removes
 * it from compiled classes.
 */
package com.fenrelia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface FenreliaChannel {
    String value();
    String time();
    String version();
}

/*
 * Marker annotation for types; SOURCE retention keeps it out of compiled classes, so only
 * compile-time tooling can read it.
 */
package com.fenrelia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface FenreliaBaseHandler {}

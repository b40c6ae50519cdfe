/*
 * Type-level marker annotation with SOURCE retention, so the compiler drops it and reflection can
 * never see it.
 */
package com.fenrelia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface FenreliaBaseChannel {}

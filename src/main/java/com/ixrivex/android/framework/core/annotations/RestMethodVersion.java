/*
 * Marks a request class with the version of its server action, kept at runtime for reflection on
 * the class.
 */
package com.ixrivex.android.framework.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Version of the server action (logged only).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestMethodVersion {
	/**
	 * The version text of that action, as written.
	 */
	String value();
}

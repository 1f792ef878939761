/*
 * Marks a test request class with its whole URL, kept at runtime for reflection on the class.
 */
package com.ixrivex.android.framework.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Complete URL used by test requests.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestHttpTestUrl {
	/**
	 * The complete URL the test request is sent to.
	 */
	String value();
}

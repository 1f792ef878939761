/*
 * Marks a request class whose static JSON file is one per star, kept at runtime for reflection on
 * the class.
 */
package com.ixrivex.android.framework.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Static JSON path: value/{starid}_html.json.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RestHttpStaticUrlStarHomePage {
	/**
	 * The leading segment, placed before the star id and suffix.
	 */
	String value();
}

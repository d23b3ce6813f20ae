/*
 * Field annotation kept at runtime for reflective lookup; value holds the query parameter name, as
 * used on GetHighestScoresInput's fields.
 */
package com.jalvevio.biblejourney.rest.input;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface QueryParam {

    String value();
}

/*
 * Field annotation kept at runtime so reflection can read it; value gives the name of the path
 * parameter tied to the field.
 */
package com.jalvevio.biblejourney.rest.input;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PathParam {

    String value();
}

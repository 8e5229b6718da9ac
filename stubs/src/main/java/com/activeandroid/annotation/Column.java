/* Stand-in for ActiveAndroid's @Column annotation, written for this project from the apps' calls; not the original library. */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Model subclass as stored in the column of the given name. Supported field
 * types: String, Date, Integer, Long and Boolean.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    String name();
}

/* Stand-in for Firebase Realtime Database's @IgnoreExtraProperties: database keys with no matching
 * property are skipped without a warning when mapping onto the annotated class. */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {}

/* Stand-in for Firebase Realtime Database's @PropertyName: the name a field, getter or setter has in
 * the database, read by DataSnapshot.getValue(Class) and by setValue of an object. */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}

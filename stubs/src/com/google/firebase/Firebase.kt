/* Stand-in for the Firebase Kotlin entry point `Firebase` (com.google.firebase.Firebase). */
package com.google.firebase

object Firebase

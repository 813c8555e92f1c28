/* Stand-in for ML Kit Text Recognition's TextRecognizerOptionsInterface. */
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {}

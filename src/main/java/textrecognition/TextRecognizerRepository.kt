package textrecognition

import javax.inject.Inject
import javax.inject.Singleton

/** Finds the text on a page image (the viewer-tools issue gives it its work). */
@Singleton
class TextRecognizerRepository @Inject constructor()

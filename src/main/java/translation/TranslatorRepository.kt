package translation

import javax.inject.Inject
import javax.inject.Singleton

/** Translates a page's text (the viewer-tools issue gives it its work). */
@Singleton
class TranslatorRepository @Inject constructor()

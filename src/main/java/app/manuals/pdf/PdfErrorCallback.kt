package app.manuals.pdf

/**
 * A PDF download failed at stage [kind]: 0 no external files folder, 1 the folder could not be
 * made, 2 no URL, 3 the download.
 */
class PdfErrorCallback(private val onError: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = onError()
}

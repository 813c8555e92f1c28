/*
 * Sets the decoder's target size so the image fits inside the requested box with its aspect ratio
 * kept, and never scales up. It also asks for a mutable bitmap in software memory.
 */
package app.imagecache

import android.graphics.ImageDecoder

class DownsampleListener(
    private val requestedWidth: Int,
    private val requestedHeight: Int
) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source
    ) {
        val w = info.size.width
        val h = info.size.height
        // Requested sizes below 1 are treated as 1, so the scale stays positive.
        val safeReqW = if (requestedWidth >= 1) requestedWidth else 1
        val safeReqH = if (requestedHeight >= 1) requestedHeight else 1
        val scaleX = safeReqW / w.toFloat()
        val scaleY = safeReqH / h.toFloat()
        // Example: a 4000x3000 image into 1000x1000 gives scaleX 0.25 and scaleY 0.333; the
        // smaller value, 0.25, yields 1000x750.
        val scale = minOf(scaleX, scaleY)
        if (scale < 1f) {
            val targetW = (w * scale).toInt().coerceAtLeast(1)
            val targetH = (h * scale).toInt().coerceAtLeast(1)
            decoder.setTargetSize(targetW, targetH)
        }
        // Hardware bitmaps are immutable, so software allocation is needed for the mutable
        // request.
        decoder.isMutableRequired = true
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
    }
}

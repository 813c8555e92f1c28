package app.cbor.encode

import app.descriptors.ElementDescriptor
import app.descriptors.NullableMarker
import app.descriptors.PairMarker
import app.descriptors.TypeMarkerBase
import app.serialization.Encoder
import bytebuilder.ByteBuilder
import cborconfig.CborConfiguration
import cborwriter.CborByteWriter
import descriptorutils.DescriptorUtils

/**
 * A [CborEncoderBase] that writes indefinite-length collections directly to a streaming byte array
 * buffer.
 *
 * Indefinite-length collections allow the encoder to write elements as they arrive, no header
 * containing the length is needed, but require an end-of-structure marker byte. Since the total
 * number of elements is not required upfront, elements can be appended to [buffer] immediately.
 * [beginStructure] writes the appropriate start byte to the buffer, which is an array marker
 * byte for list-like types or a map marker byte for map-like types, and [endStructure] appends
 * the end-of-structure byte, indicating the end of the collection.
 */
public class IndefiniteCborEncoder(
    cbor: CborConfiguration,
    buffer: ByteBuilder
) : CborEncoderBase(cbor, buffer) {

    /**
     * Elements go directly into the output; nothing is buffered.
     */
    override fun getBuffer(): ByteBuilder {
        return buffer
    }

    /**
     * No length header is written, so there is nothing to count.
     */
    override fun incrementCount() {
        // no-op
    }

    override fun beginStructure(descriptor: ElementDescriptor): Encoder {
        // Tags are written before the start byte, so they wrap the whole collection.
        if (cbor.options.encodeTags) {
            DescriptorUtils.getSerialTags(descriptor)?.forEach { tag ->
                // 192: tag header
                CborByteWriter.writeHeader(buffer, tag.toLong(), 192)
            }
        }
        // 159: indefinite-length array start, 191: indefinite-length map start
        if (DescriptorUtils.isInline(descriptor)) {
            // Inline descriptors always open an array, whatever their kind.
            buffer.appendByte(159)
            return this
        }
        when (descriptor.getKind()) {
            PairMarker.LIST,
            is TypeMarkerBase -> {
                buffer.appendByte(159)
            }
            is NullableMarker -> {
                buffer.appendByte(191)
            }
            else -> {
                buffer.appendByte(191)
            }
        }
        return this
    }

    /**
     * This writes one 255 for each beginStructure. Every begin must be paired with an end, or the
     * collection is never closed.
     */
    override fun endStructure(descriptor: ElementDescriptor) {
        // 255: end-of-structure marker
        buffer.appendByte(255)
    }
}

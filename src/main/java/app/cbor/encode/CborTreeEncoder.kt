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
 * A [CborEncoderBase] that buffers definite-length collections in a stack of [StructureState] nodes
 * before writing them to the enclosing buffer.
 *
 * Buffering is required for definite-length collections because the CBOR header that
 * contains the element count must precede the elements themselves. Since the number of elements is
 * not known until the structure is fully traversed, encoded elements must first be buffered so
 * that the count can be written into the header before the elements are flushed to the output.
 */
public class CborTreeEncoder(cbor: CborConfiguration, buffer: ByteBuilder) :
    CborEncoderBase(cbor, buffer) {

    /**
     * The bottom entry writes straight into the output buffer; its count is never used for a
     * header.
     */
    val states = arrayListOf(StructureState(buffer, -1))

    override fun getBuffer(): ByteBuilder {
        return states.last().buffer
    }

    override fun incrementCount() {
        states.last().count += 1
    }

    override fun beginStructure(descriptor: ElementDescriptor): Encoder {
        // Each nested structure gets its own buffer, because its header needs the element count,
        // which is only known at endStructure.
        val parent = StructureState(buffer = ByteBuilder(), count = 0)
        states.add(parent)
        return this
    }

    override fun endStructure(descriptor: ElementDescriptor) {
        // Pop first so that getBuffer returns the parent's buffer; the tags and header go there,
        // before the child's bytes.
        val current = states.removeAt(states.lastIndex)
        val buffer = getBuffer()
        val count = current.count
        if (cbor.options.encodeTags) {
            DescriptorUtils.getSerialTags(descriptor)?.forEach { tag ->
                // 192: tag header
                CborByteWriter.writeHeader(buffer, tag.toLong(), 192)
            }
        }
        // 128: array header, 160: map header
        if (DescriptorUtils.isInline(descriptor)) {
            CborByteWriter.writeHeader(buffer, count.toLong(), 128)
        } else {
            when (descriptor.getKind()) {
                PairMarker.LIST, is TypeMarkerBase -> {
                    CborByteWriter.writeHeader(buffer, count.toLong(), 128)
                }
                is NullableMarker -> {
                    // For these kinds keys and values are counted separately, so 6 counted
                    // elements become a map header of 3 entries.
                    val entities = count / 2
                    CborByteWriter.writeHeader(buffer, entities.toLong(), 160)
                }
                else -> {
                    CborByteWriter.writeHeader(buffer, count.toLong(), 160)
                }
            }
        }
        // The child's buffered elements follow the header just written.
        buffer.append(current.buffer.bytes, count = current.buffer.size)
    }
}

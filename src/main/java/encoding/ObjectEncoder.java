/*
 * Contract for writing an object through a given encoder context, possibly failing with
 * IOException.
 */
package encoding;

import java.io.IOException;

public interface ObjectEncoder {
  void encode(Object obj, Object objectEncoderContext) throws IOException;
}

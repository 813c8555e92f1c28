/*
 * Declares a read method for each primitive type and String. It adds methods for enums, inline
 * values, null marks, nested structures and whole values read through a deserializer, each taking
 * a g_2 descriptor where one is needed.
 */
package app.serialization;

import P9.g_2;

import L9.a_2;

public interface Decoder {
    c_2 beginStructure(g_2 descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    int decodeEnum(g_2 enumDescriptor);

    float decodeFloat();

    Decoder decodeInline(g_2 descriptor);

    int decodeInt();

    long decodeLong();

    boolean decodeNotNullMark();

    Void decodeNull();

    Object decodeSerializableValue(a_2 deserializer);

    short decodeShort();

    String decodeString();
}

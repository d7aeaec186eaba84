// Stand-in for the MiPush service's payload serializer (not served by any registry): Java
// serialization of a Serializable payload.
package com.xiaomi.push;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class PushSerializer {
    /** The bytes of payload, or null when it can't be serialized. */
    public static byte[] toBytes(Object payload) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(payload);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }
}

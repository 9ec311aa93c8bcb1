package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Serves /img/NAME: an uploaded picture, else a plain placeholder, one solid colour taken from its name. */
final class Images {

    /** Pictures the app uploaded (avatars, photos), by name. */
    private static final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();

    private Images() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/img", request -> {
            String name = request.arg == null ? "" : request.arg;
            // A name never uploaded, the empty one included, still gets a picture in this stub: a
            // generated 32x32 one-colour PNG whose colour comes from the name's hash, rather than
            // a stored file.
            return uploaded.containsKey(name) ? uploaded.get(name) : png(name);
        });
    }

    static void put(String name, byte[] picture) {
        uploaded.put(name, picture);
    }

    static byte[] png(String name) {
        int hash = name.hashCode();
        byte[] rgb = {(byte) (64 + (hash & 0x7f)), (byte) (64 + ((hash >> 8) & 0x7f)), (byte) (64 + ((hash >> 16) & 0x7f))};
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = rgb[0];
                raw[i++] = rgb[1];
                raw[i++] = rgb[2];
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[raw.length + 64];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

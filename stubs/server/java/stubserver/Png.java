// Replacement for the app's server: draws the small PNG pictures it serves (adverts, photos).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** A plain RGB PNG: a vertical gradient whose colours come from the name asked for. */
public final class Png {
    private Png() {
    }

    public static byte[] picture(String name, int width, int height) {
        int seed = name.hashCode();
        int top = 0x0D79FF;                    // the app's blue0d79ff
        int bottom = 0x40A0FF ^ (seed & 0x3F3F3F);
        byte[] raw = new byte[height * (1 + width * 3)];
        int k = 0;
        for (int y = 0; y < height; y++) {
            raw[k++] = 0; // filter: none
            double t = height <= 1 ? 0 : (double) y / (height - 1);
            int r = mix(top >> 16, bottom >> 16, t);
            int g = mix(top >> 8, bottom >> 8, t);
            int b = mix(top, bottom, t);
            boolean band = (y / Math.max(1, height / 8)) % 2 == 0;
            for (int x = 0; x < width; x++) {
                boolean stripe = band && x > width / 8 && x < width * 7 / 8 && y % Math.max(1, height / 8) < 3;
                raw[k++] = (byte) (stripe ? 255 : r);
                raw[k++] = (byte) (stripe ? 255 : g);
                raw[k++] = (byte) (stripe ? 255 : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) {
                z.write(buf, 0, def.deflate(buf));
            }
            def.end();
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int mix(int a, int b, double t) {
        a &= 0xff;
        b &= 0xff;
        return (int) Math.round(a + (b - a) * t);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}

package app.sticker;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a sticker image over its file as a 512 by 512 WEBP, as StickerPackItem does for the tray
 * at 256.
 */
public class StickerWebpConverter {

    public static void convert(String path, Bitmap bitmap) throws IOException {
        // Always 512 by 512, whatever the source size; another aspect ratio is stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
        OutputStream out = new FileOutputStream(path);
        try {
            // Quality 20 of 100.
            scaled.compress(Bitmap.CompressFormat.WEBP, 20, out);
        } finally {
            // Runs even when compress throws, so the file handle is always released.
            out.close();
        }
    }
}

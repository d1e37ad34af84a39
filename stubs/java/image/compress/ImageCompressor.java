// Stand-in for the image compressor library the app used (no registry serves it): a small
// replacement that really shrinks and re-encodes the picture.
package image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes a picture at a power-of-two reduction that brings its longer side to at most 1280 px and
 * writes it as a JPEG at quality 60 into a new file in the cache dir.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Context context;

    public ImageCompressor(Context context) {
        this.context = context;
    }

    /**
     * Returns the compressed copy, or null when the file cannot be decoded as a picture.
     */
    public File compress(File file) throws IOException {
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        File out = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}

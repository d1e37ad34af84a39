// Stand-in for glide-transformations' BlurTransformation (served only for other Glide versions):
// a small replacement for Glide 3.7.0 that blurs in plain Java, since RenderScript does not run
// under Robolectric.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the bitmap down by sampling, then box-blurs it with the given radius (a horizontal and a
 * vertical pass, edge pixels repeated). The result stays at the reduced size; the view scales it.
 */
public class BlurTransformation extends BitmapTransformation {

    private int radius;
    private int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, radius);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (scaled != toTransform) {
            scaled.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(rows, pixels, x, width, height, radius);
        }
    }

    /**
     * Averages each ARGB channel over a sliding window of 2 * radius + 1 pixels along one line of
     * count pixels, starting at start and step apart.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int count, int radius) {
        int window = radius * 2 + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int p = in[start + clamp(i, count) * step];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
            int add = in[start + clamp(i + radius + 1, count) * step];
            int sub = in[start + clamp(i - radius, count) * step];
            a += (add >>> 24) - (sub >>> 24);
            r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
            g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
            b += (add & 0xff) - (sub & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}

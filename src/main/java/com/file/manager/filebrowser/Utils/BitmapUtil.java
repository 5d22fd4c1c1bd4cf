package com.file.manager.filebrowser.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /** Context */
    private final Context context;

    /** Image quality 1 - 100 */
    private int quality = 0;

    public BitmapUtil(Context context) {
        this.context = context;
    }

    /**
     * Decodes a drawable resource downsampled toward roughly 200x200 pixels; the PNG output stream
     * is discarded and the decoded bitmap returned.
     */
    public Bitmap CompressImage(int resId) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Calculate inSampleSize
        options.inJustDecodeBounds = true;
        // With only bounds decoded, this fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeResource(this.context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, 200, 200);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inTempStorage = new byte[16384];
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId, options);

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(
                Bitmap.CompressFormat.PNG,
                (this.quality == 0) ? 50 : this.quality,
                out);

        return bitmap;
    }

    /**
     * Set image quality
     *
     * @param quality Quality
     */
    public void setImageQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Calculate inSampleSize
     *
     * @param options Options
     * @param reqWidth Width
     * @param reqHeight Height
     * @return Calculated inSampleSize
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Picks the smaller ratio, so the result can remain larger than the request on one side.
        if (height > reqHeight || width > reqWidth) {
            // Use the smaller of the two ratios
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // Raises the sample size until the pixel count is at most twice the requested area; for a
        // 4000x3000 image the start is 15, the cap is 80000 pixels, and
        // 15 gives about 53333, so it stays 15.
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) inSampleSize++;
        return inSampleSize;
    }
}

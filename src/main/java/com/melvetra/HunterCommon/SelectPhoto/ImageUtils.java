/*
 * Decodes image files at a reduced sample size and writes them as JPEG at quality 80, either over
 * the source file or to a separate destination. calculateSampleSize and computeSampleSize turn
 * target bounds into a sample size. compressImageTo reads only the image bounds first, then
 * applies that size on a second decode.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /*
     * Compress Image In-Place*
     */
    @Deprecated
    public static Bitmap compressImageInPlace(String path, int maxWidth, int maxHeigth) {
        // Any exception, including division by zero when a maximum is 0, is swallowed, and the
        // bitmap decoded so far, or null, is returned.
        Bitmap bitmap = null;
        try {
            double scale;
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(path, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            if (imgWidth > imgHeight) {
                // Integer division picks the scale from the longer side: 2000 wide with maxWidth
                // 480 gives 4, and so an inSampleSize of 5 below.
                scale = imgWidth / maxWidth;
                imgHeight = (int) (imgHeight / scale);
                imgWidth = maxWidth;
            }
            else {
                scale = imgHeight / maxHeigth;
                imgWidth = (int) (imgWidth / scale);
                imgHeight = maxHeigth;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = (int) scale + 1;
            options.inJustDecodeBounds = false;
            options.outWidth = imgWidth;
            options.outHeight = imgHeight;
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            FileOutputStream outStream = new FileOutputStream(path);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)) {
                outStream.flush();
                outStream.close();
            }
        }
        catch (Exception e) {
        }
        return bitmap;

    }

    /*
     * Compress Image To
     */
    public static Bitmap compressImageTo(String path, int maxWidth, int maxHeigth, String dest) throws IOException {
        // Returns null for a missing source. When either maximum is not positive, the options stay
        // null and the image is decoded at full size.
        File file = new File(path);
        if ((file == null) || !file.exists()) {
            return null;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;
        if ((maxWidth > 0) && (maxHeigth > 0)) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // By first decode bounds data
            BitmapFactory.decodeFile(file.getPath(), options);
            // maxWidth times maxHeigth caps the pixel count and the shorter maximum caps each
            // side; both feed computeSampleSize.
            int originalSize = maxWidth * maxHeigth;
            int minSideLength = Math.min(maxWidth, maxHeigth);
            options.inSampleSize = calculateSampleSize(options, minSideLength, originalSize);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        FileUtils.ensureFile(dest);
        FileOutputStream outStream = new FileOutputStream(dest);

        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)) {
            outStream.flush();
            outStream.close();
        }
        return bitmap;
    }

    /**
     * Rounds the computed size up to a power of two when it is at most 8, and otherwise up to a
     * multiple of 8: 3 becomes 4, and 13 becomes 16.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int originalSize) {
        int initialSize = computeSampleSize(options, minSideLength, originalSize);
        int sampleSize;
        if (initialSize <= 8) {
            sampleSize = 1;
            while (sampleSize < initialSize) {
                sampleSize <<= 1;
            }
        }
        else {
            sampleSize = (initialSize + 7) / 8 * 8;
        }
        return sampleSize;
    }

    /**
     * A value of -1 for either limit means no limit. The lower bound keeps the pixel count under
     * originalSize, and the upper bound keeps each side at least minSideLength. For example,
     * 3000x2000 with limits 384000 and 480 gives a lower bound of 4 and an upper bound of min(6,
     * 4) = 4, so 4 is returned.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int originalSize) {
        int roundedSize;
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = originalSize == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / originalSize));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((originalSize == -1) && (minSideLength == -1)) {
            roundedSize = 1;
        }
        else if (minSideLength == -1) {
            roundedSize = lowerBound;
        }
        else {
            roundedSize = upperBound;
        }
        return roundedSize;

    }
}

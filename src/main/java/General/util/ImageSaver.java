/*
 * Saves bitmaps into the shared image collection. saveBitmapToAlbum first turns the image URL into
 * a description key with sanitizeFileName. It deletes earlier media-store rows and files that
 * carry that description, then inserts the bitmap. On SDK 16 it uses insertImageIntoMediaStore,
 * and elsewhere the platform's insertImage. It then resolves the new row's file path with
 * getImagePathFromUri and asks the media scanner to index the file. The description column
 * therefore acts as the dedup key, so saving the same URL twice replaces the earlier copy.
 * scaleAndCropBitmap and getThumbnailBitmap are standalone helpers.
 */
package General.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.general.lib.R;

import com.melvetra.HunterCommon.util.DeviceInfo;

import java.io.File;
import java.io.OutputStream;

public class ImageSaver
{

    /**
     * Returns the saved file's path, or "" when the bitmap is null, storage is not mounted, the
     * insert fails or the path can't be resolved. Callers should treat "" as failure.
     */
    public static String saveBitmapToAlbum(Context mContext, Bitmap bitmap, String mImageUrl)
    {
        if (bitmap == null)
        {
            LogUtils.debugLog(ImageSaver.class, "bitmap is null,mImageUrl:" + mImageUrl );
            return "";
        }

        // Shows the usb_busy toast so the user learns why nothing was saved.
        if (!StorageUtils.isExternalStorageMounted(mContext))
        {
            LogUtils.showToastResource(mContext, R.string.usb_busy);
            return "";
        }
        // The sanitized name doubles as the description key used to find and replace earlier saves
        // of the same URL.
        String description = ImageSaver.sanitizeFileName(mImageUrl, ".jpg");
        LogUtils.debugLog(ImageSaver.class,"bitmap width:" + bitmap.getWidth() + " height:"
                + bitmap.getHeight() + " description:" + description);

        boolean bDeled = false;
        
        // The description is passed as a bound selection argument, so characters in it need no SQL
        // escaping.
        String sw = "description = ?";
        String[] swArgs = { description };
        String[] proj = {   MediaStore.Images.ImageColumns.DESCRIPTION,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATA};

        Cursor cursor = MediaStore.Images.Media.query(
                mContext.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, sw, swArgs, null);
        
        // Each matching row's file is deleted from disk here. The rows themselves are removed in a
        // single delete after the cursor is closed.
        while (cursor != null && cursor.moveToNext())
        {
            bDeled = true;
            String des = cursor.getString(cursor.getColumnIndexOrThrow(
                    MediaStore.Images.ImageColumns.DESCRIPTION));
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));

            String mPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

            File f = new File(mPath);
            if (f != null && f.exists())
            {
                f.delete();
            }

            LogUtils.debugLog(ImageSaver.class, "is have been des= " + des
                    + " size:" + size + " mPath:" + mPath);
        }

        if (cursor != null)
        {
            cursor.close();
        }

        // bDeled only records that at least one match existed, and the row delete runs only in
        // that case.
        if (bDeled)
        {
            LogUtils.debugLog(ImageSaver.class, "del db ");
            mContext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    sw,
                    swArgs);
        }


        if (mContext.getContentResolver() == null)
        {
            LogUtils.debugLog(ImageSaver.class,"getContentResolver is null");
            return "";
        }
        else
        {
            String uriStr;
            
            // Both insert paths receive the current millis as the title and the sanitized name as
            // the description. The SDK 16 path writes a JPEG at quality 50 through
            // insertImageIntoMediaStore.
            if (DeviceInfo.getSdkInt() == 16)
            {
                uriStr = insertImageIntoMediaStore(mContext.getContentResolver(), 
                        bitmap, 
                        System.currentTimeMillis() + "",
                        description);
                
            } else
            {
                uriStr = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), 
                        bitmap, 
                        System.currentTimeMillis() + "",
                        description);
            }
            
            if (uriStr == null)
            {
                return "";
            }
            
            LogUtils.debugLog(ImageSaver.class, "begin to add to album, picture uriStr = " + uriStr);

            // Maps the returned content URI back to a filesystem path through the DATA column.
            String filePath = getImagePathFromUri(mContext,Uri.parse(uriStr));
            LogUtils.debugLog(ImageSaver.class, "begin to add to album, picture path = " + filePath);

            if (filePath == null)
            {
                return "";
            }

            String model = DeviceInfo.getModel();
            LogUtils.debugLog(ImageSaver.class, "model:" + model);
                        
            // When the model name contains either of the checked substrings, the code also inserts
            // an extra row pointing at the same file, stamped with the current time as the date
            // taken.
            if (model != null && 
                    (model.toLowerCase().indexOf("xiaomi") != -1
                    || model.toLowerCase().indexOf("miui") != -1))
            {
                // Xiaomi/MIUI devices: also insert an explicit media store record for the file
                ContentResolver localContentResolver = mContext.getContentResolver();
                ContentValues localContentValues = new ContentValues(4);
                long l1 = System.currentTimeMillis();
                localContentValues.put("datetaken", Long.valueOf(l1));
                localContentValues.put("mime_type", "image/png");
                localContentValues.put("orientation", Integer.valueOf(0));
                localContentValues.put("_data", filePath);

                localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            }
                      
            // The scan request is sent after every successful save, whatever the device model.
            notifyMediaScanner(mContext, filePath);

            return filePath;
        }
    }
    
    public static void notifyMediaScanner(Context mContext, String fileUrl)
    {
        try
        {
            if (DeviceInfo.getSdkInt() < 19)
            {
                Intent send_Intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + fileUrl));
                mContext.sendBroadcast(send_Intent);
            } else
            {
                MediaScannerConnection.scanFile(mContext, new String[]
                        {
                            fileUrl
                        },
                        null, new MediaScanListener());
            }
        } catch (Exception e)
        {
            LogUtils.debugLog(ImageSaver.class,"sendScanFile error:" + e.getMessage());
        }
    }

    /**
     * Inserts a row holding the title, the description and the image/jpeg MIME type, then writes
     * the bitmap as a JPEG at quality 50 into the new URI's stream. Returns the URI string, or
     * null when the bitmap is null or any step throws. In both of those cases the newly created
     * row is deleted, so no empty entry remains.
     */
    public static final String insertImageIntoMediaStore(final ContentResolver cr,
            final Bitmap source, final String title, final String description)
    {
        Uri url = null;
        String stringUrl = null;    

        final ContentValues initialValues = new ContentValues();
        initialValues.put(MediaStore.Images.ImageColumns.TITLE, title);
        initialValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        initialValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        try
        {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, initialValues);

            if (source != null) {
                final OutputStream imageOut = cr.openOutputStream(url);
                try {
                    source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
                    
                } finally {
                    // Closed in finally so the stream is released even if compress throws. That
                    // exception then reaches the outer catch, which removes the row.
                    imageOut.close();
                }
            } else
            {
                LogUtils.debugLog(ImageSaver.class,"Failed to create thumbnail, removing original");
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e)
        {
            LogUtils.debugLog(ImageSaver.class,"Failed to insert image");
            if (url != null)
            {
                cr.delete(url, null, null);
                url = null;
            }
        }

        if (url != null)
        {
            stringUrl = url.toString();
        }

        return stringUrl;
    }

    /**
     * Fetches the media store's MICRO_KIND thumbnail for an image row id, decoded as ARGB_8888
     * without dithering.
     */
    public static Bitmap getThumbnailBitmap(ContentResolver contentResolver, final long id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
    }

    public static String sanitizeFileName(String decode, String suffix)
    {
        String fileName = decode;

        if (fileName != null && fileName.length() > 0)
        {
            try
            {
                int pointPos = fileName.lastIndexOf(".");

                if (pointPos != -1)
                {
                    String fileSuffix = fileName.substring(pointPos);

                    if (fileSuffix != null && fileSuffix.length() > 1 && fileSuffix.length() < 6)
                    {
                        suffix = fileSuffix;

                    }
                }
            } catch (Exception e)
            {
            }

            if (fileName.lastIndexOf("/") != -1)
            {
                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            }

            decode = (fileName.replace('&', '_').replace('?', '_').replace('=', '_')
                    .replace('.', '_').replace('>', '_').replace('<', '_').replace('\'', '_')
                    .replace('"', '_').replace(';', '_'));
            decode = decode + suffix;

        }

        return decode;
    }        

    /**
     * Throws IllegalArgumentException when the query returns no cursor. Returns null for a null
     * URI, and also returns null unless exactly one row matches.
     */
    private static String getImagePathFromUri(final Context context, final Uri uri) {
        String result = null;
        if (uri != null) {
            final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }
            try {
                if ((cursor.getCount() == 1)  && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Produces a size x size square by scaling so the shorter side equals size, then cropping the
     * centre. For 400x300 with size 100, target is 400*100/300 = 133, so the bitmap is scaled to
     * 133x100 and cropped from x = (133-100)/2 = 16, y = 0. Returns null for a null source, for
     * size <= 0 or when scaling or cropping throws. Returns the source itself when either side is
     * already at most size.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap src, int size) {
        Bitmap result = null;
        if (src != null && size > 0) {
            // bitmaps not larger than the target size in both dimensions are returned unchanged
            result = src;
            int w = src.getWidth();
            int h = src.getHeight();
            if (w > size && h > size) {
                int target = Math.max(w, h) * size / Math.min(w, h);
                int scaleW = size;
                int scaleH = target;
                if (w > h) {
                    scaleW = target;
                    scaleH = size;
                }
                try {
                    Bitmap scaled = Bitmap.createScaledBitmap(src, scaleW, scaleH, true);
                    try {
                        result = Bitmap.createBitmap(scaled, (scaleW - size) / 2, (scaleH - size) / 2, size, size);
                        scaled.recycle();
                    } catch (Exception ie) {
                        result = null;
                    }
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        return result;
    }
}

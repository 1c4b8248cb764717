package com.melvetra.HunterCommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.HashMap;

public class BitmapUtils {


	/**
	 * host may hold "views" as ImageView[] and "images" as Bitmap[]; views are cleared before
	 * bitmaps are recycled. Null entries are skipped, and other types throw ClassCastException.
	 */
	public static void recycleImages(HashMap<String, Object> host){
		//检测imageviews
        if(host.get("views") != null){
			ImageView[] views = (ImageView[])host.get("views");
        	for(ImageView view : views){
        		if(view != null){
        			view.setImageDrawable(null);
        		}
        	}
        }

        if(host.get("images") != null){
			Bitmap[] bmps = (Bitmap[])host.get("images");
        	for(Bitmap bmp : bmps){
        		if(bmp != null){
        			bmp.recycle();
        		}
        	}
        }        
	}

    public static Bitmap decodeSampledBytes(byte[] bytes, int reqWidth, int reqHeight) {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // Calculate inSampleSize from the smaller ratio
            final float widthRatio = (float)options.outWidth / reqWidth;
            final float heightRatio = (float)options.outHeight / reqHeight;
            // The smaller ratio, truncated, keeps both sides at or above the request: 4000x3000
            // for 1000x1000 gives ratios 4 and 3, so 3, which the decoder rounds down to 2. Ratios
            // below 1 truncate to 0, reset to 1 below.
            options.inSampleSize = (int)((widthRatio > heightRatio) ? heightRatio : widthRatio);

            if(options.inSampleSize == 0){
                options.inSampleSize = 1;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);	
    }
    
    //解码图像文件
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize from the smaller ratio
            final float widthRatio = (float)options.outWidth / reqWidth;
            final float heightRatio = (float)options.outHeight / reqHeight;
            // Same sampling rule as decodeSampledBytes.
            options.inSampleSize = (int)((widthRatio > heightRatio) ? heightRatio : widthRatio);

            if(options.inSampleSize == 0){
                options.inSampleSize = 1;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);	
    }
    
    //解码图像文件
    public static Bitmap decodeScaledFile(String path, long totalSize) {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            final long imageSize = options.outWidth * options.outHeight;
            
            // Subsampling only when the pixel count exceeds totalSize: 8,000,000 pixels over
            // 2,000,000 gives 4.
            if(imageSize > totalSize){
            	options.inSampleSize = (int)(imageSize / totalSize);
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);	
    }    
    
	
}

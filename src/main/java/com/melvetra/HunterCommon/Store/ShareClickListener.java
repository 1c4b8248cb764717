package com.melvetra.HunterCommon.Store;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener {
    final ImagePagerActivity activity;
    
    ShareClickListener(ImagePagerActivity act){
        activity=act;
    }
    
    @Override
    public void onClick(View v) {

        ArrayList<Bitmap> bitmaps = (ArrayList<Bitmap>) com.nostra13.universalimageloader.utils.MemoryCacheUtils.findCachedBitmapsForImageUri(activity.bigImageUrls.get(activity.currentPosition), activity.imageLoader.getMemoryCache());
        if (bitmaps.isEmpty()) {
            return;
        }
        // Only the image is shared. The link is cleared and the title and text are blank. The
        // bitmap is the first one returned for the big image at currentPosition.
        activity.shareDialog.link = null;
        activity.shareDialog.title = "";
        activity.shareDialog.text = "";
        activity.shareDialog.image = bitmaps.get(0);
        activity.shareHelper.showSharePanel(activity.shareDialog, android.R.id.content);
    }
}

/*
 * A share panel whose onMeasure decides, on each measure pass, which share buttons show, which get
 * gray icons and which get click listeners. It decides from the server third-party settings,
 * AppBasic flags, installed packages and the static ShareContent fields. The file also holds the
 * helpers those actions use. shareLinkToTencent builds a Weixin webpage message with a thumbnail
 * made by cropThumbnail. saveImageToAlbum removes gallery entries with the same sanitized
 * description, inserts the bitmap, resolves its file path through getRealPathFromUri and asks the
 * media scanner to index it.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.System.ThirdApiSetting;
import com.melvetra.HunterCommon.Third.Weibo.ShareContent;
import com.melvetra.HunterCommon.util.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import General.util.LogUtils;

import java.io.File;
import java.io.OutputStream;

public class UmengShareToLayout extends LinearLayout {
	
	/**
	 * Kept for the package-installed checks in onMeasure and for creating the Weixin API in
	 * shareLinkToTencent.
	 */
	Context context;

	public UmengShareToLayout(Context context) {
		super(context);
		this.context = context;
	}

	public UmengShareToLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	   * 剪裁图片，注意如果图片非常大，可能会出现OOM
	   * 
	   * @param s
	   *            源图片
	   * @return 裁剪后的图片，小图原样返回
	   */
	  private static Bitmap cropThumbnail(Bitmap s) {
	    Bitmap dest = null;
	    if (s == null) {
	      return dest;
	    }
	    int w = s.getWidth();
	    int h = s.getHeight();
	    // The bitmap is only cut when both sides exceed 150. The short side is scaled to 150, the
	    // long side keeps the ratio, and a centred 150x150 square is taken. For 600x300, longSide
	    // is 600*150/300 = 300, giving a 300x150 intermediate.
	    if (w > 150 && h > 150) {
	      int max = Math.max(w, h);
	      int min = Math.min(w, h);
	      int x = 150;
	      int y = 150;
	      // 计算缩放比例
	      int longSide = max * x / min;
	      int scaleW;
	      int scaleH;
	      // 按长边缩放
	      if (w > h) {
	        scaleW = longSide;
	        scaleH = y;
	      } else {
	        scaleH = longSide;
	        scaleW = x;
	      }
	      Bitmap scaled = null;
	      try {
	        // 按最优算法缩放，注意某些平台的实现可能会导致OOM
	        scaled = Bitmap.createScaledBitmap(s, scaleW, scaleH, true);
	      } catch (Exception e) {
	        return dest;
	      }
	      // 按中心裁剪
	      int startX = (scaleW - x) / 2;
	      int startY = (scaleH - y) / 2;
	      // Continuing 600x300: startX = (300-150)/2 = 75 and startY = 0, so the square comes from
	      // the middle of the wide side. The intermediate bitmap is recycled because only the crop
	      // is returned.
	      try {
	        dest = Bitmap.createBitmap(scaled, startX, startY, x, y);
	        // recycling
	        scaled.recycle();
	      } catch (Exception ex) {
	        return null;
	      }
	      return dest;
	    }
	    // When either side is 150 or less, the input object itself is returned, not a copy, so the
	    // caller gets back the same bitmap it passed in.
	    return s;
	  }
  
  /**
   * Inserts the bitmap as a JPEG into the media store with the given title and
   * description. Returns the new content URI as a string, or null on failure.
   */
  private static String saveBitmapToMediaStore(ContentResolver cr, Bitmap source,
      String title, String description) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, title);
    values.put(MediaStore.Images.Media.DESCRIPTION, description);
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

    Uri url = null;
    String stringUrl = null; /* value to be returned */

    try {
      // The row is inserted first to obtain a URI, and the JPEG bytes are written through that URI
      // at quality 50.
      url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

      if (source != null) {
        OutputStream imageOut = cr.openOutputStream(url);
        try {
          source.compress(Bitmap.CompressFormat.JPEG, 50, imageOut);
        } finally {
          imageOut.close();
        }
      } else {
        LogUtils.debugLog(UmengShareToLayout.class, "Failed to create thumbnail, removing original");
        // With no bitmap, the empty row just created is removed and null is returned, so no
        // gallery entry is left without pixels.
        cr.delete(url, null, null);
        url = null;
      }
    } catch (Exception e) {
      LogUtils.debugLog(UmengShareToLayout.class, "Failed to insert image");
      // On any failure after the insert, the partly written row is deleted and null is returned.
      if (url != null) {
        cr.delete(url, null, null);
        url = null;
      }
    }

    if (url != null) {
      stringUrl = url.toString();
    }

    return stringUrl;
  }
  
  private static String getRealPathFromUri(final Context context, final Uri uri) {
		
		String ret = null;
		if (uri != null) {
      // Returns null for a null URI. A null cursor raises IllegalArgumentException, and the cursor
      // is closed in every other case.
      Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
      if (cursor == null) {
        throw new IllegalArgumentException("Query on " + uri + " returns null result.");
      }
      try {
        // The file path is read only when the query yields exactly one row; zero or several rows
        // give null.
        if ((cursor.getCount() == 1) && cursor.moveToFirst()) {
          ret = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        }
      } finally {
        cursor.close();
      }
    }
		
		return ret;
	}
  
  private static String makeSafeFileName(String name, String backupExt)
  {
    if (name != null && name.length() > 0) {
      try {
        String ext;
        int pos = name.lastIndexOf(".");
        if (pos != -1) {
          ext = name.substring(pos);
          // A trailing extension is kept only if it is 2 to 5 characters long including the dot;
          // otherwise backupExt is used.
          if (ext == null || ext.length() <= 1 || ext.length() >= 6)
            ext = backupExt;
        } else {
          ext = backupExt;
        }
      
        // Only the part after the last "/" is kept, so directory names never reach the result.
        int lastPos=name.lastIndexOf("/");
        if (lastPos != -1) {
          name=name.substring(lastPos + 1);
        }
        
       // The old dot is replaced too and the extension is appended again. For example,
       // "dir/photo.png" becomes "photo_png.png" and "report" becomes "report.jpg". Null or empty
       // names are returned as given.
       return name.replace('&','_').replace('?', '_').replace('=', '_').replace('.', '_')
            .replace('>', '_').replace('<', '_').replace('\'', '_').replace('"', '_').replace(';', '_')
            + ext;
      } catch (Exception e) {
        return name;
      }
    }

    return name;
  }
  
  private void setSaveButtonVisibility(int vis)
  {
    // INVISIBLE is passed by onMeasure when saving is unavailable, so the button keeps its space
    // in the row.
    this.findViewById(R.id.btnToSave).setVisibility(vis); 
  }
  
  // Shares the current link to Weixin; toTimeline selects the moments scene instead of a chat.
  void shareLinkToTencent(boolean toTimeline)
  {
    LogUtils.debugLog(UmengShareToLayout.class, "shareLinkToTencent link");
    WXWebpageObject webpage = new WXWebpageObject();
    // Link, title and thumbnail all come from the static ShareContent fields, which must be filled
    // before the Weixin button is tapped.
    webpage.webpageUrl = ShareContent.linkUrl;
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = ShareContent.title;
    if (ShareContent.description != null && ShareContent.description.length() > 0) {
      msg.description = ShareContent.description;
    } else {
      msg.description = ShareContent.title;
    }
    msg.description = "";
    if (ShareContent.thumbBitmap != null) {
      Bitmap thumb = cropThumbnail(ShareContent.thumbBitmap);
      LogUtils.debugLog(UmengShareToLayout.class, "width:" + thumb.getWidth() + " height:" + thumb.getHeight());
      msg.thumbData = Utility.bitmapToJpeg(thumb, false);
      LogUtils.debugLog(UmengShareToLayout.class, "size:" + msg.thumbData.length + " KB:" + msg.thumbData.length / 1024);
      // Integer division means re-encoding starts at 40960 bytes. The thumbnail is then cropped
      // again and encoded at quality 80 to shrink it.
      if (msg.thumbData.length / 1024 >= 40) {
        msg.thumbData = Utility.bitmapToJpegQuality(cropThumbnail(ShareContent.thumbBitmap), false, 80);
      }
      LogUtils.debugLog(UmengShareToLayout.class, "end size:" + msg.thumbData.length + " KB:" + msg.thumbData.length / 1024);
    } else {
      // Without a thumbnail in ShareContent, the app icon is sent as the preview instead.
      msg.thumbData = Utility.bitmapToJpeg(BitmapFactory.decodeResource(getResources(), R.drawable.icon), false);
    }
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // Appending the current milliseconds gives each request its own transaction string.
    req.transaction = "webpage" + System.currentTimeMillis();
    req.message = msg;
    req.scene = toTimeline ? 1 : 0;
    LogUtils.debugLog(UmengShareToLayout.class, "shareLinkToTencent link end");
    LogUtils.debugLog(UmengShareToLayout.class, "shareLinkToTencent link end finish:"
        + WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID").sendReq(req));
  }
  
	/**
	 * 保存图片到图库
	 * 
	 * @param bitmap
	 */
	public static boolean saveImageToAlbum(Context context, Bitmap bitmap, String description) {
		boolean ret = true;
		
    // check if the same file is cached
    String desc = UmengShareToLayout.makeSafeFileName(description, ".jpg");
    
    // exist, then delete it from db
    String[] proj = { MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA };

    // makeSafeFileName turns single quotes into underscores, so desc cannot end the quoted literal
    // in this where clause.
    String where = MediaStore.Images.Media.DESCRIPTION + " = '" + desc + "'";
    Cursor cur = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, where, null);
    boolean needDel=false;
    // Each earlier entry with the same description has its file deleted from disk here. Its
    // database rows are removed afterwards in one delete with the same where clause.
    while (cur != null && cur.moveToNext()) {
        String sDescription = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION));
        long sSize = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
        String sPath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        File sf = new File(sPath);
        if (sf.exists()) { sf.delete();}
        LogUtils.debugLog(UmengShareToLayout.class, "is have been des= " + sDescription + " size:" + sSize + " mPath:" + sPath);
        needDel = true;
    }
    
    if (cur != null)
        cur.close();
    
    if (needDel){
        LogUtils.debugLog(UmengShareToLayout.class, "del db ");
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, null);
    }
    
    String newUrl=null;
    // For Android 4.1
		if (Build.VERSION.SDK_INT == 16) {
			// API level 16 uses the local saveBitmapToMediaStore. Every other level uses
			// MediaStore.Images.Media.insertImage; both return the new content URI as a string, or
			// null.
			newUrl = UmengShareToLayout.saveBitmapToMediaStore(context.getContentResolver(), bitmap, "", desc);
		} else {
			newUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", desc);
		}
		
		// false is returned when the insert fails or, below, when the new URI maps to no single
		// file path. Every other path reaches the final return with ret still true.
		if (newUrl == null) {
      return false;
    } else {
        LogUtils.debugLog(UmengShareToLayout.class, "begin to add to album, picture uriStr = " + newUrl);
        String path = getRealPathFromUri(context, Uri.parse(newUrl));
        
        LogUtils.debugLog(UmengShareToLayout.class, "begin to add to album, picture path = " + path);
        
        if (path == null)
        {
            return false;
        }
        
		    String manufacturer = android.os.Build.MANUFACTURER;
	
		    LogUtils.debugLog(UmengShareToLayout.class, "model:" + manufacturer);
		    // On devices whose manufacturer string contains "xiaomi" or "miui" in any case, a
		    // second media row pointing at the same file path is inserted.
		    if (manufacturer!=null && (manufacturer.toLowerCase().indexOf("xiaomi") != -1 || manufacturer.toLowerCase().indexOf("miui") != -1)) 
		    {
		        ContentResolver crh = context.getContentResolver();
		        //保存时间，时间为当前时间毫秒数
		        ContentValues values = new ContentValues(4);
		        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
		        //保存图片类型
		        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
		        //保存图片方式
		        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		        //保存图片路径
		        values.put(MediaStore.Images.ImageColumns.DATA, path);
		        //加入数据库列表
		        crh.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		    }
		      
		    // Sends ACTION_MEDIA_SCANNER_SCAN_FILE with the saved file's URI after every successful save.
		    final Uri uri = Uri.parse("file://" + path);
		    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
      }
		
		// Always true here, because the failure cases return false earlier.
		return ret;
	}
	  
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		        
	    // The settings are read again on every measure pass, so a changed setting takes effect the
	    // next time the panel is measured.
	    ThirdApiSetting cfg = HunterServerSetting.getIntance().getSystem().getThirdApiSetting(); 
		if (cfg.getSinaWeiboSetting().isAppEnable())
		{
			this.findViewById(R.id.btnToSina).setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.btnToSina).setVisibility(View.GONE);
		}
		if (cfg.getRenrenWeiboSetting().isAppEnable())
		{
		  this.findViewById(R.id.btnToRenR).setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.btnToRenR).setVisibility(View.GONE);
		}
		if (cfg.getQQWeiboSetting().isAppEnable())
		{
		  this.findViewById(R.id.btnToTenc).setVisibility(View.VISIBLE);
		}
		else
		{
		  this.findViewById(R.id.btnToTenc).setVisibility(View.GONE);
		}
		
		// Weixin and moments buttons get click listeners only when both the server setting and
		// AppBasic.weixinEnabled allow it.
		if (cfg.getWeixinShare().isAppEnable() && AppBasic.weixinEnabled)
		{
      this.findViewById(R.id.btnToWeixin).setVisibility(View.VISIBLE);
      this.findViewById(R.id.btnToWeixin).setOnClickListener(new WeixinShareListener(this));
      this.findViewById(R.id.btnToPyq).setVisibility(View.VISIBLE);
      this.findViewById(R.id.btnToPyq).setOnClickListener(new PyqShareListener(this));
		}
		else
		{
		  // When Weixin is disabled, both buttons stay visible with gray icons but receive no
		  // listener here.
		  this.findViewById(R.id.btnToWeixin).setVisibility(View.VISIBLE);
		  ImageView img = (ImageView)findViewById(R.id.imageViewWeixin);
		  img.setBackgroundResource(R.drawable.share_logo_weixin_gray);
	    this.findViewById(R.id.btnToPyq).setVisibility(View.VISIBLE);
	    img = (ImageView)findViewById(R.id.imageViewPyq);
	    img.setBackgroundResource(R.drawable.share_logo_pyq_gray);
		}
				
		if (!AppBasic.yixinEnabled)
		{
		  this.findViewById(R.id.btnToYiXin).setVisibility(View.GONE);
		}
		else
		{
      // When Yixin is enabled, the button is shown even if the package is missing. Its icon is
      // grayed, and the listener receives the installed flag to decide what a tap does.
      boolean bInstalledYixin = Utility.isPackageInstalled(context, "im.yixin");
      if (!bInstalledYixin)
      {
        ImageView img = (ImageView)findViewById(R.id.imageViewYiXin);
        img.setBackgroundResource(R.drawable.share_logo_yixin_gray);
      }
      this.findViewById(R.id.btnToYiXin).setVisibility(View.VISIBLE);
      this.findViewById(R.id.btnToYiXin).setOnClickListener(new YixinShareListener(this,bInstalledYixin));
		}
		
    boolean bDisable = true;
    // Laiwang counts as configured when either ShareContent.appKey or ShareContent.laiwangKey is
    // non-empty. It is shown only if AppBasic.laiwangEnabled is also set.
    if (((ShareContent.appKey != null) && (ShareContent.appKey.length()!=0)) ||
    ((ShareContent.laiwangKey != null)&&(ShareContent.laiwangKey.length()!=0))) { bDisable = false; }
    
		if (AppBasic.laiwangEnabled && !bDisable) 
    {
      boolean bInstalledLai = Utility.isPackageInstalled(context, "com.alibaba.android.babylon");
      if (!bInstalledLai)
      {
        ImageView img = (ImageView)findViewById(R.id.imageViewLaiWang);
        img.setBackgroundResource(R.drawable.share_logo_laiwang_gray);
      }	    
      
	    this.findViewById(R.id.btnToLaiWang).setVisibility(View.VISIBLE);
	    this.findViewById(R.id.btnToLaiWang).setOnClickListener(new LaiwangShareListener(this,bInstalledLai));
    }
		else 
		{
      this.findViewById(R.id.btnToLaiWang).setVisibility(View.GONE);
		}
		
		this.findViewById(R.id.btnToSave).setOnClickListener(new SaveClickListener(this));
    // The save listener is attached regardless, but the button is hidden when there is no
    // thumbnail to save, no context, or saving is turned off.
    if (ShareContent.thumbBitmap == null || (context == null ) || ShareContent.saveDisabled)
    {
      this.setSaveButtonVisibility(View.INVISIBLE); 
    }
    else
    {
      this.setSaveButtonVisibility(View.VISIBLE);
    }
		
		// The parent measure runs last, so the visibility changes above are counted in this pass's
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

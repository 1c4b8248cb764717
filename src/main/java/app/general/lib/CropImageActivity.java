/*
 * Activity that loads an image from a file path passed by start(), shows it in a crop view, and
 * returns the saved crop's path to the caller. onCreate reads layout and orientation from the
 * requested style, then initViews decodes a screen-sized, rotation-corrected bitmap and hands it
 * to an ImageCropper together with the CropHandler. Button clicks cancel, save or rotate through
 * that cropper; a save returns the path under the "path" extra with RESULT_OK. The progress bar
 * the handler toggles is added over the content after the image loads.
 */
package app.general.lib;

import General.CropPic.View.CropImageView;
import General.CropPic.BitmapRotation;
import General.CropPic.ImageCropper;
import General.util.LogUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;

public class CropImageActivity extends Activity implements View.OnClickListener
{
	/**
	 * Message codes for handler: CropHandler shows the progress bar on SHOW_PROGRESS and hides it
	 * on HIDE_PROGRESS.
	 */
	public static final int SHOW_PROGRESS = 2000;
	public static final int HIDE_PROGRESS = 2001;

	/**
	 * Intent extra keys written by start() and read back in onCreate and initViews.
	 */
	private static final String KEY_PATH = "key_path";
	private static final String KEY_STYLE_ID = "key_style_id";

	private String imagePath = CropImageActivity.class.getSimpleName();
	
	private CropImageView cropView;
	private Bitmap bitmap;
	private ImageCropper cropper;
	private View saveButton, cancelButton, rotateLeftButton, rotateRightButton;
	/**
	 * Package-private so CropHandler can change its visibility; null until createProgressBar runs
	 * at the end of initViews.
	 */
	ProgressBar progressBar;

	//默认的宽和高
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	public int layoutId = R.layout.photograph;
	public int styleId = R.style.DivPhotoGraph;
	public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	
	
	/**
	 * Passed to ImageCropper in showImage; CropHandler also uses it to cancel pending
	 * SHOW_PROGRESS messages.
	 */
	Handler handler = new CropHandler(this);

	public static void start(Activity act, File imageFile, int callBackReq) {

		start(act, imageFile.getAbsolutePath(), callBackReq, R.style.DivPhotoGraph);

	}

	public static void start(Activity act, String imagePath, int callBackReq) {

		start(act, imagePath, callBackReq, R.style.DivPhotoGraph);

	}

	public static void start(Activity act, File imageFile, int callBackReq, int styleResId) {

		start(act, imageFile.getAbsolutePath(), callBackReq, styleResId);

	}

	/**
	 * Every other start overload ends here; callBackReq comes back in the caller's
	 * onActivityResult, with the cropped file's path in the "path" extra when saved.
	 */
	public static void start(Activity act, String imagePath, int callBackReq, int styleResId) {

		Intent intent = new Intent(act, CropImageActivity.class);
		intent.putExtra(KEY_PATH, imagePath);
		intent.putExtra(KEY_STYLE_ID, styleResId);
		act.startActivityForResult(intent, callBackReq);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// 取得类型id
		styleId = getIntent().getIntExtra(KEY_STYLE_ID, R.style.DivPhotoGraph);
		// Layout and orientation come from the PhotoGraph attributes of the chosen style, falling
		// back to R.layout.photograph and portrait when the style sets none.
		TypedArray typedarry = obtainStyledAttributes(null, R.styleable.PhotoGraph, R.style.DivPhotoGraph, styleId);
		
		layoutId = typedarry.getResourceId(R.styleable.PhotoGraph_graph_layout_id, R.layout.photograph);
		orientation = typedarry.getInteger(R.styleable.PhotoGraph_graph_orientation, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The layout must be set before initViews looks up the pg_ views inside it.
		setContentView(layoutId);
		setRequestedOrientation(orientation);

		initViews();
	
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();

		if(bitmap != null )
			bitmap = null;
	}

	private void initViews() {
		
		readScreenSize();

		imagePath = getIntent().getStringExtra(KEY_PATH);
		
		LogUtils.debugLog(CropImageActivity.class, "come form path:"+imagePath);
		
		cropView = (CropImageView) findViewById(R.id.pg_image);
		saveButton = findViewById(R.id.pg_save);
		cancelButton = findViewById(R.id.pg_cancel);
		rotateLeftButton = findViewById(R.id.pg_rotate_left);
		rotateRightButton = findViewById(R.id.pg_rotate_right);

		// Each button may be absent from a custom layout, so missing ones are skipped.
		if (saveButton != null)
			saveButton.setOnClickListener(this);

		if (cancelButton != null)
			cancelButton.setOnClickListener(this);

		if (rotateLeftButton != null)
			rotateLeftButton.setOnClickListener(this);

		if (rotateRightButton != null)
			rotateRightButton.setOnClickListener(this);

		try {
			// 默认的图片大小，为了提高效率，避免oom (可修改)
			bitmap = decodeScaledBitmap(imagePath, screenWidth, screenHeight);
			// 针对用户选择相册里的图片判断是否旋转
			bitmap = BitmapRotation.rotate(BitmapRotation.readDegree(imagePath), bitmap);
			// decodeScaledBitmap returns null instead of throwing, so both a null bitmap and any
			// exception end the activity with a toast.
			if (bitmap == null) {
				LogUtils.showToastResource(this, R.string.photograph_img_null);
				finish();
			} else
				showImage(bitmap);
		} catch (Exception e) {
			LogUtils.showToastResource(this, R.string.photograph_img_null);
			finish();
		}
		createProgressBar();

	}
	
	private void readScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	private void showImage(Bitmap bitmap) {

		// The view is reset and fitted before the cropper is built on it; onClick relies on
		// cropper having been set here.
		cropView.reset();
		cropView.setImageBitmap(bitmap);
		cropView.fitBitmap(bitmap, true);
		cropper = new ImageCropper(this, cropView, handler, styleId);
		cropper.setBitmap(bitmap);

	}
	
	@Override
	public void onClick(View v) {

		// Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no data.
		if (v.getId() == R.id.pg_cancel) {
			finish();
		} else if (v.getId() == R.id.pg_save) {
			String path = cropper.save(cropper.crop());

			LogUtils.debugLog(CropImageActivity.class, "clip to path:"+path);

			Intent data = new Intent();
			data.putExtra("path", path);
			setResult(Activity.RESULT_OK, data);

			finish();
		} else if (v.getId() == R.id.pg_rotate_left) {
			// Left passes 270 and right passes 90, so the two buttons turn a quarter turn in
			// opposite directions.
			cropper.rotate(270f);
		} else if (v.getId() == R.id.pg_rotate_right) {
			cropper.rotate(90f);
		}
	}
	

	protected void createProgressBar() {
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addContentView(progressBar, layoutParams);
		// Stays hidden until a SHOW_PROGRESS message reaches CropHandler.
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	public Bitmap decodeScaledBitmap(String imagePath, int dstWidth, int dstHeight) {

		Bitmap bitmap = null;
		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels.
			opt.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(imagePath, opt);

			int w = opt.outWidth;
			int h = opt.outHeight;
			double scale = 0;
			int desWidth = w;
			int desHeight = h;

			// Scales only when both sides reach the screen size, by the longer side; e.g.
			// 4000x3000 on 1080x1920 gives scale about 3.70, target 1080x810.
			if (w >= dstWidth && h >= dstHeight) {

				if (w > h) {
					scale = (double) w / dstWidth;
					desWidth = dstWidth;
					desHeight = (int) (h / scale);
				} else {
					scale = (double) h / dstHeight;
					desWidth = (int) (w / scale);
					desHeight = dstHeight;
				}
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Scale 3.70 becomes a sample size of 4; an image smaller than the screen keeps scale
			// 0 and decodes at sample size 1.
			options.inSampleSize = (int) scale + 1;
			options.inJustDecodeBounds = false;

			options.outHeight = desHeight;
			options.outWidth = desWidth;

			bitmap = BitmapFactory.decodeFile(imagePath, options);
		} catch (Exception e) {

		}
		// Null when the file cannot be decoded or any exception was swallowed above.
		return bitmap;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The isRecycled check avoids recycling the same bitmap twice.
		if(bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		System.gc();
	}
}

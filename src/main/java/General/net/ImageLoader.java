package General.net;

import General.h.b.e_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * Every engine callback is forwarded to whichever listener is stored at that moment. There is only
 * one slot per listener kind, so when loads overlap, all of them report to the listener assigned
 * last.
 */
public class ImageLoader implements General.h.b.f.a_2, General.h.b.f.b_2 {
	private General.h.b.d_2 engine;
	private General.h.b.c_2 displayOptions;

	private General.h.b.f.a_2 loadListener;
	private General.h.b.f.b_2 progressListener;

	public ImageLoader(Context context) {
		this(context, -1);
	}

	/**
	 * The same width goes into three option setters. The one-argument constructor passes -1.
	 */
	public ImageLoader(Context context, int width) {
		displayOptions = new General.h.b.c_2.a_2().b(width).c(width)
				.d(width).b(true).d(true).e(true)
				.a(General.h.b.a.d_2.EXACTLY).d();

		engine = General.h.b.d_2.a();
		engine.a(e_2.a(context));
	}

	/**
	 * Builds the same options as the two-argument constructor, plus one component built from
	 * cacheSize.
	 */
	public ImageLoader(Context context, int width, int cacheSize) {
		displayOptions = new General.h.b.c_2.a_2().b(width).c(width)
				.d(width).b(true).d(true).e(true)
				.a(new General.h.b.c.c_2(cacheSize))
				.a(General.h.b.a.d_2.EXACTLY).d();

		engine = General.h.b.d_2.a();
		engine.a(e_2.a(context));
	}

	private BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	public void setLoadListener(General.h.b.f.a_2 listener) {
		loadListener = listener;
	}

	public void setProgressListener(General.h.b.f.b_2 listener) {
		progressListener = listener;
	}

	public void display(String url) {
		engine.a(url, this);
	}

	/**
	 * This replaces the shared load listener, so loads started earlier also report here from now
	 * on. No view and no progress listener are passed.
	 */
	public void loadImage(String url, General.h.b.f.a_2 listener) {
		loadListener = listener;
		engine.a(url, (General.h.b.a.e) null, displayOptions, (General.h.b.f.a_2) this, (General.h.b.f.b_2) null);
	}

	public void displayImage(String url, ImageView target) {
		engine.a(url, target, displayOptions, this, this);
	}

	public void displayImageWithListener(String url, ImageView target,
			General.h.b.f.a_2 listener) {
		this.loadListener = listener;
		engine.a(url, target, displayOptions, this, this);
	}

	public void displayImageWithListeners(String url, ImageView target,
                                          General.h.b.f.a_2 loading, General.h.b.f.b_2 progress) {
		this.loadListener = loading;
		this.progressListener = progress;
		engine.a(url, target, displayOptions, this, this);
	}

	public void release() {
		engine.g();
		engine.h();
		engine.d();
	}

	@Override
	public void a(String uri, View imageView, int current, int total) {
		if (progressListener != null) {
			progressListener.a(uri, imageView, current, total);
		}
	}

	@Override
	public void a(String imageUri, View view) {
		if (loadListener != null) {
			loadListener.a(imageUri, view);
		}
	}

	@Override
	public void a(String imageUri, View view, General.h.b.a.b_2 failReason) {
		if (loadListener != null) {
			loadListener.a(imageUri, view, failReason);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadListener != null) {
			loadListener.a(imageUri, view, loadedImage);
		}
	}

	@Override
	public void b(String imageUri, View view) {
		if (loadListener != null) {
			loadListener.b(imageUri, view);
		}
	}

	public General.h.b.d_2 getEngine() {
		return engine;
	}
}

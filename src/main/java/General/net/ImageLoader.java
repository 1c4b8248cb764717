/*
 * Wraps the shared Universal Image Loader singleton. Each instance holds its own display options
 * and a pair of listeners, and registers itself as the engine's listener, so callbacks go to
 * whatever listeners are set at that moment. The constructors initialise the engine on first use
 * and count live instances; release lowers the count, and only the last release clears, stops and
 * destroys the engine.
 */
package General.net;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader implements ImageLoadingListener, ImageLoadingProgressListener {
	private com.nostra13.universalimageloader.core.ImageLoader engine;
	private DisplayImageOptions displayOptions;

	private ImageLoadingListener loadListener;
	private ImageLoadingProgressListener progressListener;
	// Instances that share the engine and have not released it.
	private static final AtomicInteger instances = new AtomicInteger();

	public ImageLoader(Context context) {
		this(context, 0);
	}

	/**
	 * The same width goes into three option setters. The one-argument constructor passes 0.
	 */
	public ImageLoader(Context context, int width) {
		// The library's int setters take a drawable resource id, so this value is the image shown
		// while loading, for a null or empty URI, and on failure; 0 shows no such image.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(width).showImageForEmptyUri(width)
				.showImageOnFail(width).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		engine = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Only the first instance's context configures the engine; later contexts are ignored
		// while it stays initialised.
		if (!engine.isInited())
			engine.init(ImageLoaderConfiguration.createDefault(context));
		instances.incrementAndGet();
	}

	public ImageLoader(Context context, int width, int cacheSize) {
		// Same options as the two-argument constructor plus a FadeInBitmapDisplayer, which takes
		// cacheSize as its fade-in duration in milliseconds.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(width).showImageForEmptyUri(width)
				.showImageOnFail(width).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(cacheSize))
				.imageScaleType(ImageScaleType.EXACTLY).build();

		engine = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!engine.isInited())
			engine.init(ImageLoaderConfiguration.createDefault(context));
		instances.incrementAndGet();
	}

	private BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	public void setLoadListener(ImageLoadingListener listener) {
		loadListener = listener;
	}

	public void setProgressListener(ImageLoadingProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Uses the engine's default options rather than displayOptions and registers no progress
	 * listener, so only the load listener hears about this load.
	 */
	public void display(String url) {
		engine.loadImage(url, this);
	}

	/**
	 * The given listener replaces any earlier one, so loads still running on this instance also
	 * report to it.
	 */
	public void loadImage(String url, ImageLoadingListener listener) {
		loadListener = listener;
		// Progress is not reported for this load.
		engine.loadImage(url, (ImageSize) null, displayOptions, (ImageLoadingListener) this, (ImageLoadingProgressListener) null);
	}

	/**
	 * Registers this instance for both load and progress callbacks, which it passes on to the
	 * listeners set on it.
	 */
	public void displayImage(String url, ImageView target) {
		engine.displayImage(url, target, displayOptions, this, this);
	}

	public void displayImageWithListener(String url, ImageView target,
			ImageLoadingListener listener) {
		this.loadListener = listener;
		engine.displayImage(url, target, displayOptions, this, this);
	}

	public void displayImageWithListeners(String url, ImageView target,
                                          ImageLoadingListener loading, ImageLoadingProgressListener progress) {
		this.loadListener = loading;
		this.progressListener = progress;
		engine.displayImage(url, target, displayOptions, this, this);
	}

	/**
	 * The engine is shared, so only the last instance to release it destroys it.
	 */
	public void release() {
		// Once destroyed, the engine is no longer initialised, so the next constructor initialises
		// it again.
		if (instances.decrementAndGet() > 0)
			return;
		engine.clearMemoryCache();
		engine.stop();
		engine.destroy();
	}

	@Override
	public void onProgressUpdate(String uri, View imageView, int current, int total) {
		if (progressListener != null) {
			progressListener.onProgressUpdate(uri, imageView, current, total);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (loadListener != null) {
			loadListener.onLoadingStarted(imageUri, view);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (loadListener != null) {
			loadListener.onLoadingFailed(imageUri, view, failReason);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadListener != null) {
			loadListener.onLoadingComplete(imageUri, view, loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (loadListener != null) {
			loadListener.onLoadingCancelled(imageUri, view);
		}
	}

	/**
	 * Returns the shared singleton, so changes made through it affect every instance.
	 */
	public com.nostra13.universalimageloader.core.ImageLoader getEngine() {
		return engine;
	}
}

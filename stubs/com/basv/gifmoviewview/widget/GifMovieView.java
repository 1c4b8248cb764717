// Stand-in for the GifMovieView widget library: a view that plays a GIF through android.graphics.Movie.
package com.basv.gifmoviewview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifMovieView extends View {
	private Movie movie;
	private long movieStart;

	public GifMovieView(Context context) {
		super(context);
	}

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Plays the GIF of a raw or drawable resource. */
	public void a(int resId) {
		InputStream stream = getResources().openRawResource(resId);
		try {
			setMovie(Movie.decodeStream(stream));
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}

	/** Plays a decoded GIF from its start; null shows nothing. */
	public void setMovie(Movie movie) {
		this.movie = movie;
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null)
			return;
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0)
			movieStart = now;
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		float scale = Math.min(movie.width() > 0 ? getWidth() / (float) movie.width() : 1f, movie.height() > 0 ? getHeight() / (float) movie.height() : 1f);
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (duration > 0 && getVisibility() == VISIBLE)
			postInvalidateOnAnimation();
	}
}

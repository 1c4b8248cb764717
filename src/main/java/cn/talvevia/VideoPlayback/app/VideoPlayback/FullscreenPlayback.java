/*
 * Playback runs through a MediaPlayer whose life follows the surface and the activity.
 * surfaceCreated opens it and prepares it asynchronously; onPrepared seeks, makes the controller
 * and maybe starts; onPause or onDestroy release it. The activity is also the controller's
 * MediaPlayerControl, so every control call takes the same lock and checks that the player exists
 * and is prepared. finish is overridden so every exit, completion and errors included, sets the
 * same result.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Plays a target's movie full screen with a media controller that a tap shows or hides. Started by
 * MoviePlayer for a result: on the way back it returns the movie's name, its position and whether
 * it was playing, so the movie goes on where it stopped.
 */
public class FullscreenPlayback extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MediaController.MediaPlayerControl {

	private static final String LOGTAG = "FullscreenPlayback";

	/**
	 * Keys shared by the starting intent and the result; the movie name and seek position travel
	 * both ways.
	 */
	static final String EXTRA_MOVIE_NAME = "movieName";
	static final String EXTRA_SEEK_POSITION = "currentSeekPosition";
	static final String EXTRA_PLAY_IMMEDIATELY = "shouldPlayImmediately";
	static final String EXTRA_ORIENTATION = "requestedOrientation";
	static final String EXTRA_PLAYING = "playing";

	/** Guards the player and the controller, which the tap listener reaches from its own calls. */
	final ReentrantLock playerLock = new ReentrantLock();
	MediaController mediaController;

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private GestureDetector gestureDetector;
	private String movieName;
	private int seekPosition;
	private boolean playImmediately;
	/**
	 * True only between onPrepared and releasePlayer. The control methods check it so they never
	 * start, seek or query an unprepared player.
	 */
	private boolean prepared = false;
	/**
	 * Set by onCompletion so finish reports position 0 and not playing, letting the movie start
	 * over next time.
	 */
	private boolean reachedEnd = false;
	private int bufferPercentage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		movieName = intent.getStringExtra(EXTRA_MOVIE_NAME);
		seekPosition = intent.getIntExtra(EXTRA_SEEK_POSITION, 0);
		// Missing extras mean play at once, from 0, in landscape.
		playImmediately = intent.getBooleanExtra(EXTRA_PLAY_IMMEDIATELY, true);
		setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));

		FrameLayout layout = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		layout.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		surfaceView.getHolder().addCallback(this);

		// SimpleOnGestureListener only supplies the base listener; taps are handled by
		// FullscreenTapListener.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
		gestureDetector.setOnDoubleTapListener(new FullscreenTapListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the detector, whose result decides whether the touch
		// is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/** The movie is opened once the surface to show it exists. */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		playerLock.lock();
		try {
			// A player is created only the first time. When the surface comes back after being
			// destroyed, the existing player just gets the new display.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				// The movie name is parsed as a URI and handed straight to the player.
				mediaPlayer.setDataSource(this, Uri.parse(movieName));
				mediaPlayer.setDisplay(holder);
				// prepareAsync returns at once, and onPrepared finishes the setup when the player
				// is ready.
				mediaPlayer.prepareAsync();
			} else {
				mediaPlayer.setDisplay(holder);
			}
		} catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
			Log.e(LOGTAG, "Cannot open movie " + movieName + ": " + e);
			// Any failure releases the player, leaving it null and prepared false, so the control
			// methods then do nothing.
			releasePlayer();
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		playerLock.lock();
		try {
			if (mediaPlayer != null) {
				// Only the display is detached; the player and its position are kept for when a
				// surface is created again.
				mediaPlayer.setDisplay(null);
			}
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerLock.lock();
		try {
			prepared = true;
			// The controller is created only now, so it can never drive an unprepared player.
			mediaController = new MediaController(this);
			mediaController.setMediaPlayer(this);
			mediaController.setAnchorView(surfaceView);
			mediaController.setEnabled(true);
			// Seeking comes before start, so a movie handed over at 12000 ms plays on from there
			// rather than from 0.
			if (seekPosition > 0) {
				mp.seekTo(seekPosition);
			}
			// With playImmediately false, the prepared player waits for the controller's start.
			if (playImmediately) {
				mp.start();
			}
		} finally {
			playerLock.unlock();
		}
	}

	/** At the end of the movie the target's view comes back. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Set before finish, which reads it to build the result.
		reachedEnd = true;
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(LOGTAG, "Error " + what + " (" + extra + ") playing " + movieName);
		finish();
		// Returning true marks the error as handled, so the player does not go on to call
		// onCompletion.
		return true;
	}

	/** Hands the movie's name, position and playing state back to the AR activity. */
	@Override
	public void finish() {
		Intent result = new Intent();
		result.putExtra(EXTRA_MOVIE_NAME, movieName);
		// The lock is reentrant, which matters here: getCurrentPosition and isPlaying take it
		// again while finish already holds it.
		playerLock.lock();
		try {
			// Before preparation or after a release, getCurrentPosition returns the seek position
			// that came in, so a failed open hands back where the movie was.
			result.putExtra(EXTRA_SEEK_POSITION, reachedEnd ? 0 : getCurrentPosition());
			result.putExtra(EXTRA_PLAYING, !reachedEnd && isPlaying());
		} finally {
			playerLock.unlock();
		}
		// RESULT_OK is set on every path, errors included; the extras tell the caller where to
		// resume.
		setResult(RESULT_OK, result);
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerLock.lock();
		try {
			if (mediaController != null) {
				// Hidden so the controller's popup does not outlive the paused window.
				mediaController.hide();
			}
			// A finishing activity frees the player now. A plain pause only pauses it, keeping its
			// position.
			if (isFinishing()) {
				releasePlayer();
			} else if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	protected void onDestroy() {
		playerLock.lock();
		try {
			// A second release is harmless, since releasePlayer does nothing once the player is
			// null.
			releasePlayer();
		} finally {
			playerLock.unlock();
		}
		super.onDestroy();
	}

	/**
	 * Every caller holds playerLock. Clearing prepared also makes the control methods stop using
	 * the player.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	@Override
	public void start() {
		playerLock.lock();
		try {
			if (mediaPlayer != null && prepared) {
				mediaPlayer.start();
			}
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void pause() {
		playerLock.lock();
		try {
			if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public int getDuration() {
		playerLock.lock();
		try {
			// 0 until the player is prepared.
			return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public int getCurrentPosition() {
		playerLock.lock();
		try {
			// Falls back to the incoming seek position, for example 12000 while the player is
			// still preparing.
			return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : seekPosition;
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void seekTo(int position) {
		playerLock.lock();
		try {
			if (mediaPlayer != null && prepared) {
				mediaPlayer.seekTo(position);
			}
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public boolean isPlaying() {
		playerLock.lock();
		try {
			return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
		} finally {
			playerLock.unlock();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// A single int write, read without the lock by getBufferPercentage.
		bufferPercentage = percent;
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public boolean canPause() {
		// Pausing and seeking both ways are always allowed, so the controller enables all its
		// buttons.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		playerLock.lock();
		try {
			// 0 when there is no player.
			return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
		} finally {
			playerLock.unlock();
		}
	}
}

/*
 * Keeps two layers of state: the PlaybackState that callers read, and the flags opened, prepared,
 * playWhenPrepared and seekWhenPrepared that bridge the asynchronous prepare. A play or seek asked
 * for before onPrepared is stored and applied when onPrepared runs. The listener methods act only
 * for the current MediaPlayer, so a player that unload has dropped cannot change the state. Every
 * entry point is synchronized, so the flags and the state always change together under one lock.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one movie for a target with Android's MediaPlayer, or hands it to FullscreenPlayback.
 * load() readies the player; start(movieName, ...) opens a movie (a URL or a file path) and plays
 * it once it is prepared; start(fullscreen, position) plays the opened movie, or opens it full
 * screen. Calls come from the main thread and the GL thread, so each one holds the player's lock.
 */
public class MoviePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private static final String LOGTAG = "MoviePlayer";

	/** The request code FullscreenPlayback is started with; VideoPlayback reads its result. */
	static final int FULLSCREEN_REQUEST_CODE = 1;

	public enum PlaybackState {
		REACHED_END, PAUSED, STOPPED, PLAYING, READY, NOT_READY, ERROR
	}

	/** Where a movie may play: only on the target, only full screen, or both. */
	public enum TextureMode {
		ON_TEXTURE, FULLSCREEN, ON_TEXTURE_FULLSCREEN
	}

	private Activity activity;
	private MediaPlayer mediaPlayer;
	private String movieName;
	private TextureMode textureMode = TextureMode.ON_TEXTURE_FULLSCREEN;
	/**
	 * NOT_READY before load and while a newly opened movie prepares; ERROR stays until load,
	 * unload or a successful open replaces it.
	 */
	private PlaybackState state = PlaybackState.NOT_READY;

	/** A movie has been given to the MediaPlayer, and prepared is set once it can play. */
	private boolean opened = false;
	private boolean prepared = false;
	/**
	 * Set by a start call made before preparation ends; cleared by pause, unload, onError, or by
	 * onPrepared once it has acted on it.
	 */
	private boolean playWhenPrepared = false;
	/**
	 * Milliseconds to seek to in onPrepared, and -1 for none; only a positive value seeks, so 0
	 * and -1 both start from the beginning.
	 */
	private int seekWhenPrepared = -1;

	public void attach(Activity activity) {
		this.activity = activity;
	}

	/** Readies the player; it is then READY for a movie. */
	public synchronized void load() {
		// A second load keeps the existing player and its opened movie; it only sets the state
		// back to READY.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		}
		state = PlaybackState.READY;
	}

	/** Releases the player and the opened movie. */
	public synchronized void unload() {
		if (mediaPlayer != null) {
			// Dropping the reference turns isLoaded false, and any later callback fails the mp ==
			// mediaPlayer checks.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		opened = false;
		prepared = false;
		playWhenPrepared = false;
		state = PlaybackState.NOT_READY;
	}

	public synchronized boolean isLoaded() {
		return mediaPlayer != null;
	}

	/** A movie is known, so it can at least be played full screen. */
	public synchronized boolean canStart() {
		// Needs neither a loaded player nor a prepared movie, because full-screen playback needs
		// only the name.
		return movieName != null && state != PlaybackState.ERROR;
	}

	public synchronized PlaybackState getState() {
		return state;
	}

	/** The playing position in milliseconds; 0 before a movie is prepared. */
	public synchronized int getPosition() {
		// Until the movie is prepared it reports 0, so switching to full screen during preparation
		// starts the full-screen movie at 0.
		if (mediaPlayer == null || !prepared) {
			return 0;
		}
		return mediaPlayer.getCurrentPosition();
	}

	/**
	 * Opens the named movie and plays it from seekPosition once it is prepared. In fullscreen, or
	 * when the mode allows only fullscreen, it opens FullscreenPlayback instead. Returns false
	 * when the player is not loaded or the movie cannot be opened.
	 */
	public synchronized boolean start(String movieName, TextureMode mode, boolean fullscreen, int seekPosition) {
		// The name and mode are stored before any check, so when the player is not loaded a later
		// start(true, ...) can still open the movie full screen.
		this.movieName = movieName;
		this.textureMode = mode;
		// For example, mode FULLSCREEN with fullscreen false still goes to FullscreenPlayback.
		if (fullscreen || mode == TextureMode.FULLSCREEN) {
			return start(true, seekPosition);
		}
		if (mediaPlayer == null || movieName == null) {
			return false;
		}
		try {
			// reset returns the player to its idle state so that setDataSource may be called
			// again; the flags are cleared first, so a failure leaves nothing marked as opened.
			mediaPlayer.reset();
			opened = false;
			prepared = false;
			mediaPlayer.setDataSource(activity, Uri.parse(movieName));
			opened = true;
			playWhenPrepared = true;
			seekWhenPrepared = seekPosition;
			state = PlaybackState.NOT_READY;
			// prepareAsync returns at once; onPrepared later seeks and starts, because
			// playWhenPrepared is set.
			mediaPlayer.prepareAsync();
			return true;
		} catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
			// Any of these exceptions sets ERROR, which makes canStart false until the next load
			// or successful open.
			Log.e(LOGTAG, "Cannot open movie " + movieName + ": " + e);
			state = PlaybackState.ERROR;
			return false;
		}
	}

	/**
	 * Plays the opened movie from seekPosition (a negative position keeps the current one). A movie
	 * still being prepared plays as soon as it is ready, and false is returned. In fullscreen the
	 * movie opens in FullscreenPlayback, and this player pauses.
	 */
	public synchronized boolean start(boolean fullscreen, int seekPosition) {
		if (fullscreen) {
			// ON_TEXTURE rules out full screen; activity is null when attach was never called.
			if (!canStart() || textureMode == TextureMode.ON_TEXTURE || activity == null) {
				return false;
			}
			// For example, seekPosition -1 with the movie on the target at 12000 ms passes 12000
			// to FullscreenPlayback.
			int position = seekPosition >= 0 ? seekPosition : getPosition();
			// Pausing also clears playWhenPrepared, so a movie still being prepared will not start
			// behind the full-screen one.
			pause();
			Intent intent = new Intent(activity, FullscreenPlayback.class);
			intent.putExtra(FullscreenPlayback.EXTRA_MOVIE_NAME, movieName);
			intent.putExtra(FullscreenPlayback.EXTRA_SEEK_POSITION, position);
			intent.putExtra(FullscreenPlayback.EXTRA_PLAY_IMMEDIATELY, true);
			intent.putExtra(FullscreenPlayback.EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.startActivityForResult(intent, FULLSCREEN_REQUEST_CODE);
			return true;
		}
		if (mediaPlayer == null || !opened || state == PlaybackState.ERROR) {
			return false;
		}
		// A negative seekPosition keeps the seek stored when the movie was opened.
		if (!prepared) {
			playWhenPrepared = true;
			if (seekPosition >= 0) {
				seekWhenPrepared = seekPosition;
			}
			return false;
		}
		if (seekPosition >= 0) {
			mediaPlayer.seekTo(seekPosition);
		}
		mediaPlayer.start();
		state = PlaybackState.PLAYING;
		return true;
	}

	/** Pauses a playing movie; one still being prepared will not start on its own. */
	public synchronized void pause() {
		playWhenPrepared = false;
		// Only PLAYING is paused; READY, REACHED_END and the other states stay as they are.
		if (mediaPlayer != null && state == PlaybackState.PLAYING) {
			mediaPlayer.pause();
			state = PlaybackState.PAUSED;
		}
	}

	/** Pauses while the activity is away; the movie stays open for when it comes back. */
	public synchronized void suspend() {
		pause();
	}

	@Override
	public synchronized void onPrepared(MediaPlayer mp) {
		if (mp != mediaPlayer) {
			return;
		}
		prepared = true;
		state = PlaybackState.READY;
		// The stored seek is cleared after use, so a later prepare does not apply it again.
		if (seekWhenPrepared > 0) {
			mediaPlayer.seekTo(seekWhenPrepared);
		}
		seekWhenPrepared = -1;
		if (playWhenPrepared) {
			playWhenPrepared = false;
			mediaPlayer.start();
			state = PlaybackState.PLAYING;
		}
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		if (mp == mediaPlayer) {
			// From REACHED_END, start(false, ...) calls MediaPlayer.start, which plays the movie
			// again from its beginning.
			state = PlaybackState.REACHED_END;
		}
	}

	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(LOGTAG, "Error " + what + " (" + extra + ") playing " + movieName);
		if (mp == mediaPlayer) {
			prepared = false;
			playWhenPrepared = false;
			state = PlaybackState.ERROR;
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}
}

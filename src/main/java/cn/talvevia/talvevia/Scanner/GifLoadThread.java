/*
 * Background thread that loads the current target's cached GIF as a Movie and hands it to the UI
 * thread. It looks up the cached file path for the target URL and first decodes from a buffered
 * stream. If that yields no movie or a zero duration, it rereads the whole file into bytes and
 * decodes from memory. A movie that decodes is passed to SetMovieRunnable on the UI thread; on any
 * failure the GIF view is left untouched.
 */
package cn.talvevia.talvevia.Scanner;

import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import th.ellazo.service2.dto.FileDto;

class GifLoadThread extends Thread {
  final ScannerMainActivity activity;

  GifLoadThread(ScannerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (this.activity.mCurTarget.url == null) {
      return;
    }

    // A null cached path ends the thread with nothing shown.
    String gifPath = this.activity.mDownloader.getCachedPath(new FileDto(this.activity.mCurTarget.url, null, Integer.valueOf(0)));

    if (gifPath == null)
      return;
    BufferedInputStream stream = null;
    try {
      stream = new BufferedInputStream(
          new FileInputStream(gifPath), 16384);
      stream.mark(16384);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    }

    try {
      Movie movie = Movie.decodeStream(stream);
      // A zero duration is treated like a failed decode, so both cases take the byte-array
      // fallback.
      if ((movie == null) || (movie.duration() == 0)) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

        // fall back to decoding the whole file from memory
        byte[] bytes = ScannerMainActivity.streamToBytes(new FileInputStream(gifPath));
        if (bytes != null) {
          movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        }
      }
      if (movie != null) {
        // The view must only be touched on the UI thread, so the movie is posted there rather than
        // set here.
        this.activity.runOnUiThread(new SetMovieRunnable(this).setMovie(movie));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

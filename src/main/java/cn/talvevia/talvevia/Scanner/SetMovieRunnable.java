/*
 * UI-thread step of GifLoadThread that installs the decoded Movie in the activity's GIF view and
 * makes the view visible; setMovie returns this so it can be posted directly.
 */
package cn.talvevia.talvevia.Scanner;

import android.graphics.Movie;

class SetMovieRunnable implements Runnable {
  SetMovieRunnable(GifLoadThread owner) {
    this.owner = owner;
  }

  Movie movie;

  @Override
  public void run() {
    owner.activity.mGifView.setMovie(this.movie);
    owner.activity.mGifView.setVisibility(android.view.View.VISIBLE);
  }

  public Runnable setMovie(Movie movie) {
    this.movie = movie;
    return this;
  }

  final GifLoadThread owner;
}

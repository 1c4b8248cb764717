/*
 * Runs the album query off the UI thread while dialog 0 is shown; onPostExecute hands off to
 * onLoadDone, which is empty here, so nothing happens on completion unless a subclass overrides
 * it.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.os.AsyncTask;

class BackgroundLoadTask extends AsyncTask<Void, Void, Void>{

	final SelectFromPhotoAlbumActivity activity; 
	BackgroundLoadTask(SelectFromPhotoAlbumActivity $){ activity = $; }
	@Override
	protected void onPreExecute()
	{
		activity.showDialog(0);
		super.onPreExecute();
		
	}
	@Override
	protected Void doInBackground(Void... params)
	{
		return loadInBackground(params);
	}
	@Override
	protected void onPostExecute(Void result)
	{
		onLoadDone(result);
	}
	protected Void loadInBackground(Void... params)
	{
		activity.queryAlbums();
		return null;
	}
	protected void onLoadDone(Void ignored)
	{
	
	}
}

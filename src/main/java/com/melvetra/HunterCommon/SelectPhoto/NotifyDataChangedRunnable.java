/*
 * Lets the loader thread refresh the adapter by running notifyDataSetChanged on the handler's
 * thread.
 */
package com.melvetra.HunterCommon.SelectPhoto;

class NotifyDataChangedRunnable implements Runnable{
	final ThumbnailLoaderThread loader; 
	NotifyDataChangedRunnable(ThumbnailLoaderThread $){ loader = $; }
	@Override
	public void run() {
		loader.adapter.notifyDataSetChanged();
        }
}

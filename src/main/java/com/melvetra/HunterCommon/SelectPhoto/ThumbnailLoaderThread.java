/*
 * Background loop that drains the adapter's pending ids newest first and fetches each micro
 * thumbnail from MediaStore into the shared cache. It then posts a refresh and waits until
 * requestThumbnail or stopLoader notifies it.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.provider.MediaStore;

class ThumbnailLoaderThread extends Thread
{
	final PhotoGridAdapter adapter; 
	ThumbnailLoaderThread(PhotoGridAdapter $){ adapter = $; }
	
	@Override
	public void run() {
        while (!adapter.stopped) {
                while (adapter.pendingIds.size() > 0) {
                    String id;
                    synchronized (adapter.pendingIds) {
                        id = adapter.pendingIds.remove(adapter.pendingIds.size() - 1);
                    }
                    adapter.thumbnails.put(id, 
                            MediaStore.Images.Thumbnails.getThumbnail(adapter.context.getContentResolver(), Integer.valueOf(id), MediaStore.Images.Thumbnails.MICRO_KIND, null));
                }
                adapter.handler.post(new NotifyDataChangedRunnable(this));
                synchronized (this) {
                        try {
                        		// Waiting only when the queue is empty avoids sleeping through an
                        		// id queued after the inner loop finished.
                        		if (adapter.pendingIds.size() == 0) wait(); 
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                }
        }
	}
	
}

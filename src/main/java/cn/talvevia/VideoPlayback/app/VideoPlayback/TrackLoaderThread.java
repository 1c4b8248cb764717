/*
 * Runs the owner's loadTrackDataset on a separate thread, so dataset loading stays off the
 * caller's thread.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

class TrackLoaderThread extends Thread
{
	final VideoPlayback owner;
	
	TrackLoaderThread(VideoPlayback owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		owner.loadTrackDataset();
	}
}

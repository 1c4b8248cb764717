/*
 * Starts an item's movie from position 0 with its texture mode and fullscreen flag;
 * VideoPlayItem.play queues it on the GL view.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

class PlayStartTask implements Runnable
{
	final VideoPlayItem item;
	
	PlayStartTask(VideoPlayItem item){
		this.item = item;
	}

	@Override
	public void run(){
		item.player.start(item.getMovieName(), item.textureMode, item.fullscreen, 0);
	}
}

/*
 * Callback that receives a captured screenshot as a pixel array, with its width, height and pixel
 * format.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

public interface ScreenshotListener {
 	public enum PixelFormat{COLOR_ARGB,COLOR_RGB};
    
	void onScreenshotImage(int[] pixels,int width,int height,PixelFormat format);
}

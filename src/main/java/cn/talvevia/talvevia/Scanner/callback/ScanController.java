/*
 * Declares the control calls for scanning: pick a ScanType, drive movie playback, start and stop
 * TV and QR scans, and set or read the flash flag.
 */
package cn.talvevia.talvevia.Scanner.callback;

public interface ScanController {
	
	void setActiveModel(final ScanType type);
	
	void setMoviePath(final String path);
	
	void startMovie(final boolean isRepeat);
	
	void pauseMovie();
	
	void setTrunkingConfig(final String uid);
	
    void startTVScan();
    
    void stopTVScan();

    void startQRScan();
    
    void stopQRScan();
    boolean setFlashFlag(final boolean isOn);
    boolean getFlashFlag();

}

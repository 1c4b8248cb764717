/*
 * Carries one of six failure codes together with its message. ApplicationSession throws it from
 * startAR and stopAR, or passes it to onInitARDone. Callers tell the kinds apart with getCode and
 * log getErrorMessage.
 */
package cn.talvevia.VideoPlayback.application;

/**
 * A failed step of the AR session: the code tells which step, the message what went wrong.
 */
public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain int codes from 0 to 5, each naming the step that raised the exception.
	 */
	public static final int INITIALIZATION_FAILURE = 0;
	public static final int TRACKERS_INITIALIZATION_FAILURE = 1;
	public static final int LOADING_TRACKERS_FAILURE = 2;
	public static final int UNLOADING_TRACKERS_FAILURE = 3;
	public static final int TRACKERS_DEINITIALIZATION_FAILURE = 4;
	public static final int CAMERA_INITIALIZATION_FAILURE = 5;

	private final int code;
	private final String errorMessage;

	public ApplicationException(int code, String errorMessage) {
		super(errorMessage);
		this.code = code;
		// Kept separately and always equal to getMessage, because the same text is passed to
		// super.
		this.errorMessage = errorMessage;
	}

	public int getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

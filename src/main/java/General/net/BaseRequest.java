/*
 * Holds the state of one network request: paging counters, status, error and result fields, cache
 * name and display mode. execute clears the per-run fields and starts an OnlineCheckTask on a new
 * Thread. cancelRequest and finishRequest set status to 3 or 2, hide progress and drop the task.
 * handleJson, handleXml and handleText store the parsed response in result, and onStageChanged(1)
 * hands the request to its ResponseHandler, whose message handler calls the on...Result method
 * that matches result's type.
 */
package General.net;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseRequest implements Request2 {

	public Context context;
	public ResponseHandler responseHandler;
	/**
	 * 0 after execute, 2 after finishRequest and 3 after cancelRequest, matching the STATE_
	 * constants in ByteArrayUtils.
	 */
	public int status;
	public int errorCode;
	public String errorMessage;
	public Object result;

	private OnlineCheckTask worker = null;
	/**
	 * Copied from execute's showProgress argument; while it is false, showError and the other show
	 * methods do nothing.
	 */
	private boolean callbacksEnabled = true;

	private DialogController dialogController = null;

	private String cacheName = "";
	private boolean aborted = false;
	private boolean initialized = false;
	private boolean completed = false;
	public static final String CACHE_SUFFIX = ".cache";
	
	public int phase;
	public boolean loading;
	
	/**
	 * Read by ResponseMessageHandler when an error message is set: MODE_DIALOG shows a dialog,
	 * MODE_TOAST a toast and MODE_SILENT nothing.
	 */
	protected int displayMode;
	
	protected static final int MODE_SILENT = 0;
	protected static final int MODE_DIALOG = 1;
	protected static final int MODE_TOAST = 2;

	private boolean enabled;
	
	public int currentPage;
	public int totalPages;

	
	public BaseRequest(Context context, ResponseHandler handler) {
		status = 0;
		errorCode = 0;
		errorMessage = "";
		displayMode = MODE_TOAST;
		this.enabled = true;
		currentPage = 1;
		totalPages = 1;
		phase = 0;
		loading = true;
		this.context = context;
		this.responseHandler = handler;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void disable() {
		this.enabled = false;
	}

	/**
	 * Sets page 1 of 2, so hasNextPage is true until totalPages is changed.
	 */
	public void beginPaging() {
		phase = 1;
		currentPage = 1;
		totalPages = currentPage + 1;
	}


	/**
	 * Ends with phase 0 and page 1 of 1, so hasNextPage and nextPage return false.
	 */
	public void resetPaging() {
		phase = 1;
		totalPages = 1;
		currentPage = 1;
		phase = 0;
	}

	public void clearPaging() {
		phase = 0;
		totalPages = 0;
		currentPage = 0;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}
	
	public int getPhase() {
		return phase;
	}
	
	public boolean hasNextPage() {
		return currentPage < totalPages && currentPage > 0;
	}

	/**
	 * Advances only when no load is running or the request was cancelled (status 3), and the
	 * current page is in 1..totalPages-1. Example: after beginPaging and onStageChanged, page 1 of
	 * 2 becomes page 2 and the call returns true; a second call returns false. Setting loading
	 * makes further calls fail until onStageChanged clears it.
	 */
	public boolean nextPage() {
		if (!loading || status == 3) {
			if (currentPage < totalPages && currentPage > 0) {
				currentPage++;
				loading = true;
				return true;
			}
		}
		return false;
	}
	
	public boolean isLoading() {
		return loading;
	}

	public void setCacheNameFromClass(Class clazz) {
		if (clazz != null) {
			cacheName = new StringBuilder(clazz.getSimpleName()).append(CACHE_SUFFIX).toString();
		}
	}
	
	public String getCacheName() {
		return cacheName;
	}
	
	public boolean canCache() {
		return (cacheName != null && cacheName.length() > 0) && context != null;
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public void markInitialized() {
		initialized = true;
	}

	public boolean isAborted() {
		return aborted;
	}
	
	public void markAborted() {
		aborted = true;
	}
	
	public boolean isCompleted() {
		return completed;
	}
	
	public void markCompleted() {
		completed = true;
	}

	public void useDialogMode() {
		displayMode = MODE_DIALOG;
	}
	
	public void useToastMode() {
		displayMode = MODE_TOAST;
	}
	
	public void useSilentMode() {
		displayMode = MODE_SILENT;
	}
	
	public BaseRequest(Context context) {
		this(context, null);
	}
	
	public Context getContext() {
		return this.context;
	}
	
	public void showError(String message) {
		if (callbacksEnabled && dialogController != null) {
			dialogController.showAlert(message);
		}
	}

	public void showAlertWithIntent(String message, Intent intent) {
	    if (callbacksEnabled && dialogController != null) {
	    	dialogController.showAlertWithIntent(message, intent);
	    }
	}
	
	public void showAlertWithType(String message, int type) {
		if (callbacksEnabled && dialogController != null) {
			dialogController.showAlertWithType(message, type);
		}

	}
	
	/**
	 * The DialogController is built on the first call and reused. Its handler comes from the
	 * no-argument Handler constructor, so that first call must run on a thread with a Looper. The
	 * same task object is reused unless cancelRequest or finishRequest cleared it, and each call
	 * starts a new Thread on it.
	 */
	public void execute(boolean showProgress) {
		callbacksEnabled = showProgress;

		if (dialogController == null) {
			dialogController = new DialogController(this);
		}
		
		dialogController.showProgress(showProgress);

		// Cleared before the thread starts, so this run does not report the previous run's status,
		// error or result.
		status = 0;
		errorCode = 0;
		errorMessage = "";
		result = null;
		loading = true;

		if (worker == null) {
			worker = new OnlineCheckTask(this);
		}

		new Thread(worker).start();
	}

	/**
	 * Only marks the request and hides progress; the thread already running the task is not
	 * interrupted.
	 */
	public void cancelRequest() {
		status = 3;
		if (dialogController != null) {
			dialogController.hideProgress();
		}
		
		worker = null;
	}

	public void finishRequest() {
		status = 2;
		if (dialogController != null) {
			dialogController.hideProgress();
		}

		worker = null;
	}

	@Override
	public String getUrl() {
		return "";
	}

	@Override
	public Map<String, File> getFiles() {
		return null;
	}

	@Override
	public String getContent() {
		return "";
	}

	public String encodeParam(String param) {
		return UrlEncoder.encode(param, "UTF-8");
	}

    /**
     * Returns 0 when the key is missing or null, because isNull is true for both, and also when
     * getInt throws, for example on a non-numeric string. The other opt helpers work the same way
     * with their own defaults.
     */
    public static int optInt(JSONObject json, String name) throws Exception {
	    try {
            if (!json.isNull(name)) {
                return json.getInt(name);
            }
        } catch (Exception e) {
	    }

        return 0;
    }

	public static float optFloat(JSONObject json, String name) throws Exception {
		try {
			if (!json.isNull(name)) {
				return Float.parseFloat(json.getString(name));
			}
		} catch (Exception e) {}

		return 0;
	}

    public static String optString(JSONObject json, String name) throws Exception {
        try {
            if (!json.isNull(name)) {
                return json.getString(name);
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static long optLong(JSONObject json, String name) throws Exception {
        try {
            if (!json.isNull(name)) {
                return json.getLong(name);
            }
        } catch (Exception e) {
        }

        return 0;
    }

    public static boolean optBoolean(JSONObject json, String name) throws Exception {
        try {
            if (!json.isNull(name)) {
                return json.getBoolean(name);
            }
        } catch (Exception e) {
        }

        return false;

    }


    public static JSONArray optJSONArray(JSONObject json, String name) throws Exception {


        try {
            if (!json.isNull(name)) {
                return json.getJSONArray(name);
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static JSONObject optJSONObject(JSONObject json, String name) throws Exception {

        try {
            if (!json.isNull(name)) {
                return json.getJSONObject(name);
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void onJsonResult(JSONObject json) {
	}

    @Override
    public int handleJson(JSONObject json) {
        // Storing the value in result is what makes ResponseMessageHandler call onJsonResult
        // later; handleXml and handleText do the same for their types.
        result = json;
        return 1;
    }

    @Override
    public void onXmlResult(org.ksoap2.serialization.SoapSerializationEnvelope xml) {

    }
    @Override
    public int handleXml(org.ksoap2.serialization.SoapSerializationEnvelope xml) {
        result = xml;
        return 1;
    }

    @Override
    public void onTextResult(String text) {
	}

	@Override
    public int handleText(String text) {
        result = text;
	    return 1;
    }

    @Override
	public void onStageChanged(int stage) {
		// Only stage 1 starts the response handler, creating a DefaultResponseHandler when none
		// was given. Every stage, unknown ones included, clears loading, which lets nextPage
		// advance.
		switch (stage) {
			case 1: {
				if (responseHandler == null) {
					responseHandler = new DefaultResponseHandler(this);
				}

				if (responseHandler != null) {
					responseHandler.start(this);
				}
				break;
			}
		}

		loading = false;
	}
	
}

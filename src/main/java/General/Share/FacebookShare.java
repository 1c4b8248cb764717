/*
 * Posts a name, message, link and optional picture to Facebook through the Facebook SDK session.
 * shareWithImage stores the data, lazily builds the UiLifecycleHelper and LoginButton, shows a
 * progress dialog and requests publish_actions. Session changes then come back through
 * FacebookStatusCallback and FacebookUserInfoCallback, which lead to shareToFacebook, and
 * FacebookRequestCallback reports the upload's 200 or 404. The shareReady flag, set before each
 * permission request and cleared before uploading, keeps repeated callbacks from posting twice.
 * The host Activity must forward its lifecycle calls and onActivityResult here.
 */
package General.Share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.general.lib.R;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.umeng.socialize.controller.listener.SocializeListeners;

import General.ThirdLogin.facebook.FacebookManager;
import General.util.BitmapHelper;
import General.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * facebook的分享实现
 * 
 * 可以支持分享文字，图片，链接。
 */
public class FacebookShare extends ShareBase {

	private static final String KEY_NAME = "name";
	private static final String KEY_CAPTION = "caption";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_LINK = "link";
	private static final String KEY_PICTURE = "picture";

	/**
	 * Checked on the session before every upload; without it the flow goes back to
	 * requestPublishPermissions instead of posting.
	 */
	private static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";
	
	private UiLifecycleHelper lifecycleHelper;

	private Session.StatusCallback statusCallback = new FacebookStatusCallback(this);

	private ProgressDialog progressDialog;
	private LoginButton loginButton;

	// 待分享数据
	private String shareName;
	private String shareMessage;
	private String shareLink;
	/**
	 * Boxed flag that is true while a post is pending; shareToFacebook clears it before uploading,
	 * so callbacks that arrive later do not post again until it is set anew.
	 */
	private Boolean shareReady;
	private Object shareImage;


	// Facebook分享的回调接口
	SocializeListeners.SnsPostListener listener;

	public FacebookShare() {
	}

	public FacebookShare(Activity context) {
		super(context);
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.umeng_div_shareing));
		}
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void shareWithImage(String subject, String body, String fileUri, Object image, SocializeListeners.SnsPostListener listener) {
		this.shareName = subject;
		this.shareMessage = body;
		this.shareLink = fileUri;
		this.shareImage = image;
		this.listener = listener;

		// The helper and login button are built on the first share only and reused afterwards;
		// onResume, onPause, onDestroy and onActivityResult stay inert until this has run.
		if (lifecycleHelper == null) {
			lifecycleHelper = new UiLifecycleHelper(activity, statusCallback);
			lifecycleHelper.a(activity.getIntent().getExtras());
		}

		if (loginButton == null) {
			loginButton = new LoginButton(activity);
		}
		
		showProgress();

		shareReady = true;

		requestPublishPermissions();
	}

	/**
	 * Common handler for session changes, reached from FacebookStatusCallback, onResume and
	 * requestPublishPermissions. An exception hides the dialog and ends the share with 404; when
	 * state.a() holds it posts if publish_actions is granted and asks for it otherwise.
	 */
	void handleSessionState(Session session, SessionState state, Exception exception) {
		if (exception != null) {
			LogUtils.debugLog(FacebookManager.class, "exception...");
			dismissProgress();
			if (listener != null) {
				int errcode = 404;
				listener.a(com.umeng.socialize.bean.g.FACEBOOK, errcode, null);
			}
		} else if (state != null && state.a()) {
			LogUtils.debugLog(FacebookManager.class, "Logged in...");
			if (session != null) {
				List<String> permissions = session.i();
				for (int i = 0; i < permissions.size(); i++) {
					LogUtils.debugLog(FacebookManager.class, "==========>session:" + permissions.get(i));
				}
			}
			// 已有发布权限时直接分享，否则先申请权限
			if (session.a(PERMISSION_PUBLISH_ACTIONS)) {
				shareToFacebook();
			} else {
				requestPublishPermissions();
			}
		} else if (state.b()) {
			LogUtils.debugLog(FacebookManager.class, "logged out...");
		}
	}

	final void shareToFacebook() {
		LogUtils.debugLog(FacebookManager.class, "shareToFacebook...");
		// A post runs only while shareReady is true, and the flag is cleared first so a second
		// callback during the upload returns without posting.
		if (shareReady) {
			shareReady = false;

			Session session = Session.n();

			if (session.a(PERMISSION_PUBLISH_ACTIONS)) {
				Bundle postParams = new Bundle();
				if (shareImage != null) {
					Bitmap bitmap = BitmapHelper.loadBitmap(activity, shareImage);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The image object is first loaded through BitmapHelper.loadBitmap, then sent
					// as JPEG bytes at quality 100 under the picture key; the message text later
					// fills both the message and caption keys.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					postParams.putByteArray(KEY_PICTURE, stream.toByteArray());
				}

				if (shareName != null && shareName.length() > 0) {
					postParams.putString(KEY_NAME, shareName);
				}

				if (shareMessage != null && shareMessage.length() > 0) {
					postParams.putString(KEY_MESSAGE, shareMessage);
					postParams.putString(KEY_CAPTION, shareMessage);
				}

				if (shareLink != null && shareLink.length() > 0) {
					postParams.putString(KEY_LINK, shareLink);
				}
				
				Request.Callback callback = new FacebookRequestCallback(this);
				
				// The upload is a POST to me/photos run on a RequestAsyncTask, so this method
				// returns before the result and FacebookRequestCallback finishes the flow.
				Request request = new Request(session, "me/photos", postParams, HttpMethod.POST, callback, null);
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();

			} else {
				LogUtils.debugLog(FacebookManager.class, "requestNewPublishPermissions...");
				// Without publish_actions the flow loops back to a permission request, which sets
				// shareReady again so the next session callback can post.
				requestPublishPermissions();
			}
		}
	}

	@Override
	public void onResume() {
		LogUtils.debugLog(FacebookManager.class, "onResume...");
		if (lifecycleHelper != null) {
			Session session = Session.n();
			if (session != null && (session.b() || session.c())) {
				handleSessionState(session, session.d(), null);
			}
			lifecycleHelper.a();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results must reach both the current session and the helper, which needs the
		// host Activity to forward its own onActivityResult here.
		if (lifecycleHelper != null) {
			Session session = Session.n();
			session.a(activity, requestCode, resultCode, data);
			lifecycleHelper.a(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		LogUtils.debugLog(FacebookManager.class, "onPause...");
		if (lifecycleHelper != null) {
			lifecycleHelper.b();
		}
	}

	@Override
	public void onDestroy() {
		LogUtils.debugLog(FacebookManager.class, "onDestroy...");
		if (lifecycleHelper != null) {
			lifecycleHelper.d();
		}
	}
	
	/**
	 * Picks one of three paths from the current session. A session still in SessionState.CREATED
	 * is replaced by a new one opened with a publish_actions request. Otherwise an already granted
	 * permission goes straight to handleSessionState, and the login button gets a
	 * FacebookUserInfoCallback; loginButton is only created in shareWithImage, so this last branch
	 * needs a share to have started first.
	 */
	public void requestPublishPermissions() {
		LogUtils.debugLog(FacebookManager.class, "requestPublishPermissions...");
		shareReady = true;
		Session session = Session.n();
		if (session == null) {
			session = new Session(activity.getApplicationContext());
			new Session.OpenRequest(activity);
		} else if (session.d().equals(SessionState.CREATED)) {
			LogUtils.debugLog(FacebookManager.class, "SessionState.CREATED PERMISSION...");
			session = new Session(activity);
			Session.a(session);
			session.b(new Session.OpenRequest(activity).b(statusCallback).b(new String[] { "publish_actions" }));
		} else {
			LogUtils.debugLog(FacebookManager.class, "SessionState. onSessionStateChange...");
			if (session.a(PERMISSION_PUBLISH_ACTIONS)) {
				handleSessionState(session, session.d(), null);
			} else if (session.b()) {
				session.b(new Session.OpenRequest(activity).b(statusCallback).b(new String[] { PERMISSION_PUBLISH_ACTIONS }));
			}
			loginButton.a(new FacebookUserInfoCallback(this));
			loginButton.j();
		}
		Session.a(session);
	}
}

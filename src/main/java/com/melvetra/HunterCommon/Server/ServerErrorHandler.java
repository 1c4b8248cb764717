/*
 * Central point for server access and error display. Its static accessors load the API host and
 * port from preferences before returning a CityConfig service. The login methods keep a static
 * session flag in line with the login result. handleErrorWithResId, handleErrorWithMessage and
 * handleApiError turn an exception either into a dialog or into an integer code the caller must
 * act on: 1 for unauthorized, 2 for a required phone number, 3 for an account that needs binding,
 * and 0 otherwise. handleApiError also stores its activity in currentActivity, which this
 * package's button listeners read later, so the buttons act on the activity from the most recent
 * error.
 */
package com.melvetra.HunterCommon.Server;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Preferences;

import java.util.Date;
import java.util.List;

import th.ellazo.ApiConfig;
import th.ellazo.ApiError;
import th.ellazo.net.error.NetworkException;
import th.ellazo.user.OrderApi;
import th.ellazo.user.PhoneApi;
import th.ellazo.service2.ActivityWs;
import th.ellazo.service2.AdWs;
import th.ellazo.service2.AuthApi;
import th.ellazo.service2.CategoryApi;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.CodeApi;
import th.ellazo.service2.CommentApi;
import th.ellazo.service2.ExchangeApi;
import th.ellazo.service2.FootprintApi;
import th.ellazo.service2.FriendWs;
import th.ellazo.service2.GameWs;
import th.ellazo.service2.GuildMemberWs;
import th.ellazo.service2.GuildNewsWs;
import th.ellazo.service2.GuildVideoWs;
import th.ellazo.service2.GuildWs;
import th.ellazo.service2.HomePageWs;
import th.ellazo.service2.ImageScanWs;
import th.ellazo.service2.InboxWs;
import th.ellazo.service2.ItemSpecWs;
import th.ellazo.service2.LiveClassWs;
import th.ellazo.service2.LiveWs;
import th.ellazo.service2.MessageGroupWs;
import th.ellazo.service2.MessageWs;
import th.ellazo.service2.PaymentApi;
import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.SettingApi;
import th.ellazo.service2.SignInApi;
import th.ellazo.service2.StoreApi;
import th.ellazo.service2.TaskApi;
import th.ellazo.service2.TimeApi;
import th.ellazo.service2.TopicApi;
import th.ellazo.service2.TvCaptureApi;
import th.ellazo.service2.VersionApi;
import th.ellazo.service2.VoteApi;
import th.ellazo.service2.dto.ClientInfoDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.VersionDto;

public class ServerErrorHandler {

	/**
	 * Button callback for the error dialogs. CallbackClickListener calls it with fromUser set to
	 * true, and FinishActivityClickListener implements it to close the current activity.
	 */
	public static interface ErrorCallback {
		public void onClick(DialogInterface dialog, int which, boolean fromUser);
	}

	/**
	 * Request and status codes shared with callers. Some pairs share a number (LOGIN_CODE and
	 * REGISTER_CODE are both 21, PHOTO_CODE and PHOTO_ALT_CODE are both 25), so a comparison
	 * against either name matches the same value.
	 */
	public static final int LOGIN_CODE = 21;

	public static final int REGISTER_CODE = 21;

	public static final int BIND_CODE = 22;

	public static final int SETTING_CODE = 23;

	public static final int PROFILE_CODE = 24;

	public static final int PHOTO_CODE = 25;

	/**
	 * Return codes of handleApiError and handleErrorWithMessage. TYPE_ONE means the session is
	 * unauthorized, TYPE_TWO means the error carries REQUIRE_TEL_KEY, and TYPE_THREE means
	 * sso.needBind. A result of 0 means the error was shown or handled here.
	 */
	public final static int TYPE_ONE = 1;

	public final static int TYPE_TWO = 2;

	public final static int TYPE_TWENTY_EIGHT = 28;

	/**
	 * Error key that handleApiError checks before anything else; when present it returns TYPE_TWO
	 * and shows no dialog.
	 */
	public static final String REQUIRE_TEL_KEY = "global.requireTel";

	public static final int TYPE_THREE = 3;
	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_QQ_ID = "_qq_id";
	public static final String EXTRA_SINA_ID = "_sina_id";
	public static final String EXTRA_SUB_ID = "_sub_id";
	public static final String EXTRA_TYPE = "_type";
	public static final String EXTRA_NAME = "_name";
	public static final String EXTRA_ARGS = "_args";
	public static final String EXTRA_ORIENTATION = "_orientation";
	public static final String EXTRA_ZOOM = "_zoom";
	public static final String EXTRA_REQ_AUTHOR = "_req_author";
	public static final String FORMAT_ANY = "%s";
	public static final String EXTRA_GUILD_URL = "_guild_url";

	public static final int DELAY_MS = 1000;
	public static final int CACHE_TTL_MS = 60 * 1000;
	public static final int REFRESH_INTERVAL_MS = 60 * 1000;
	public static final int ERROR_CODE_26 = 26;
	public static final String EXTRA_GUILD_TYPE = "guild_type";
	/**
	 * Set by handleApiError before it builds any dialog, and read by AddStaminaClickListener and
	 * FinishActivityClickListener when their buttons are clicked. It is static, so a later error
	 * on another activity replaces it.
	 */
	static Activity currentActivity;
	public static final int ERROR_CODE_27 = 27;
	public static final int STATUS_ZERO = 0;
	public static final int STATUS_DEFAULT = STATUS_ZERO;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;
	public static final int STATUS_FOUR = 4;
	public static final int STATUS_FIVE = 5;
	public static final int STATUS_SIX = 6;
	public static final int STATUS_SEVEN = 7;
	public static final int STATUS_EIGHT = 8;
	public static final int STATUS_NINE = 9;
	public static final int STATUS_TEN = 10;
	public static final int STATUS_ELEVEN = 11;
	public static final int STATUS_TWELVE = 12;
	public static final int STATUS_THIRTEEN = 13;
	public static final int STATUS_FOURTEEN = 14;
	public static final int STATUS_FIFTEEN = 15;
	public static final int STATUS_THIRTY = 30;
	public static final int PHOTO_ALT_CODE = 25;
	public static final int STATUS_SIXTEEN = 16;
	public static final int STATUS_SEVENTEEN = 17;
	public static final int STATUS_EIGHTEEN = 18;
	public static final int STATUS_NINETEEN = 19;
	public static final int STATUS_TWENTY = 20;
	/**
	 * One flag for the whole process. The login methods set it from whether a response came back,
	 * and handleApiError clears it on UnauthorizedException.
	 */
	private static boolean sessionValid = false;

	/**
	 * Set by the screens that change friends, chats or messages; the list screens refresh once
	 * and clear them.
	 */
	public static boolean friendsListDirty = false;
	public static boolean messageListChanged = false;
	public static boolean chatListChanged = false;
	public static boolean messagesChanged = false;

	public static boolean serverCheckEnabled = true;
	public static boolean errorDialogEnabled = true;

	/**
	 * Loads the host only while ApiConfig.host is still null; the port falls back to 80 when no
	 * port was saved. If no host was saved, host stays null and the next call reads the
	 * preferences again.
	 */
	public static void initServerHost() {
		if (ApiConfig.host == null) {
			ApiConfig.host = Preferences.getDefaultInstance().getString("_key_host", null);
			ApiConfig.port = Preferences.getDefaultInstance().getInt("_key_port", 80);
		}
	}

	/**
	 * Each CityConfig accessor below calls initServerHost first, so the host and port are in
	 * ApiConfig before CityConfig is asked for a service.
	 */
	public static AuthApi getAuthApi() {
		initServerHost();
		return CityConfig.getAuth();
	}

	public static LiveWs getLiveWs() {
		initServerHost();
		return CityConfig.getLive();
	}
	
	public static GuildVideoWs getGuildVideoWs() {
		initServerHost();
		return CityConfig.getGuildVideo();
	}

	public static TimeApi getTimeApi() {
		initServerHost();
		return CityConfig.getTime();
	}

	public static InboxWs getInboxWs() {
		initServerHost();
		return CityConfig.getInbox();
	}

	public static HomePageWs getHomePageWs() {
		initServerHost();
		return CityConfig.getHomePage();
	}

	public static SettingApi getConfigWs() {
		initServerHost();
		return CityConfig.getSetting();
	}

	public static CategoryApi getCategoryApi() {
		initServerHost();
		return CityConfig.getCategory();
	}

	public static PlayerBagWs getPlayerBagWs() {
		initServerHost();
		return CityConfig.getPlayerBag();
	}

	public static StoreApi getShopWs() {
		initServerHost();
		return CityConfig.getStore();
	}

	/**
	 * getProfileWs, getPlayerWs, getPlayerWsInstance and getShareWs all call
	 * CityConfig.getPlayer().
	 */
	public static PlayerWs getProfileWs() {
		initServerHost();
		return CityConfig.getPlayer();
	}

	public static PlayerWs getPlayerWs() {
		initServerHost();
		return CityConfig.getPlayer();
	}

	public static FootprintApi getFootprintApi() {
		initServerHost();
		return CityConfig.getFootprint();
	}


	public static PhoneApi getPhoneApi() {
		initServerHost();
		return CityConfig.getPhone();
	}

	public static TaskApi getTaskApi() {
		initServerHost();
		return CityConfig.getTask();
	}

	public static CodeApi getCodeApi() {
		initServerHost();
		return CityConfig.getCode();
	}

	public static ItemSpecWs getItemSpecWs() {
		initServerHost();
		return CityConfig.getItemSpec();
	}

	public static AdWs getAdWs() {
		initServerHost();
		return CityConfig.getAd();
	}

	public static CommentApi getCommentApi() {
		initServerHost();
		return CityConfig.getComment();
	}

	public static ActivityWs getActivityWs() {
		initServerHost();
		return CityConfig.getActivity();
	}

	public static TvCaptureApi getTvCaptureApi() {
		initServerHost();
		return CityConfig.getTvCapture();
	}

	public static GameWs getGameWs() {
		initServerHost();
		return CityConfig.getGame();
	}

	public static VersionApi getVersionApi() {
		initServerHost();
		return CityConfig.getVersion();
	}

	public static MessageWs getMessageWs() {
		initServerHost();
		return CityConfig.getMessage();
	}

	public static MessageGroupWs getMessageGroupWs() {
		initServerHost();
		return CityConfig.getMessageGroup();
	}

	public static FriendWs getFriendWs() {
		initServerHost();
		return CityConfig.getFriend();
	}

	public static PlayerWs getPlayerWsInstance() {
		initServerHost();
		return CityConfig.getPlayer();
	}

	public static ExchangeApi getExchangeApi() {
		initServerHost();
		return CityConfig.getExchange();
	}

	public static GuildWs getGuildWs() {
		initServerHost();
		return CityConfig.getGuild();
	}

	public static GuildMemberWs getGuildMemberWs() {
		initServerHost();
		return CityConfig.getGuildMember();
	}

	public static OrderApi getOrderWs() {
		initServerHost();
		return CityConfig.getOrder();
	}

	public static GuildNewsWs getGuildNewsWs() {
		initServerHost();
		return CityConfig.getGuildNews();
	}

	public static SignInApi getSignWs() {
		initServerHost();
		return CityConfig.getSignIn();
	}

	public static TopicApi getTopicApi() {
		initServerHost();
		return CityConfig.getTopic();
	}

	public static VoteApi getVoteApi() {
		initServerHost();
		return CityConfig.getVote();
	}

	public static PaymentApi getPaymentApi() {
		initServerHost();
		return CityConfig.getPayment();
	}

	public static ImageScanWs getImageScanWs() {
		initServerHost();
		return CityConfig.getImageScan();
	}

	public static PlayerWs getShareWs() {
		initServerHost();
		return CityConfig.getPlayer();
	}

	public static LiveClassWs getLiveClassWs() {
		initServerHost();
		return CityConfig.getLiveClass();
	}

	/**
	 * Logs out on the player service, then reloads the server settings. A failure while reloading
	 * is only printed and does not reach the caller.
	 */
	public static void updateServerSetting() {
		initServerHost();
		ServerErrorHandler.getPlayerWs().logout();
		try {
			HunterServerSetting.updatSetting();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Date getServerTime() {
		return ApiConfig.getServerDate();
	}

	/**
	 * The version of this client, as the server's VersionDto versions are compared with it.
	 */
	public static org.osgi.framework.Version getClientVersion() {
		return ApiConfig.version;
	}

	public static void setSessionValid(boolean valid) {
		sessionValid = valid;
	}

	public static boolean isSessionValid() {
		return sessionValid;
	}

	/**
	 * The cookies held by the shared CityConfig client's cookie store, read after the host is
	 * initialised.
	 */
	public static List<java.net.HttpCookie> getCookies() {
		initServerHost();
		return CityConfig.getClient().getCookieStore().getCookies();
	}

	/**
	 * True only for a Credentials object whose value is non-null; the instanceof test already
	 * rejects null.
	 */
	private static boolean hasCredentials(Object response) {
		if (response != null && response instanceof Credentials && ((Credentials) response).getValue() != null) {
			return true;
		}
		return false;
	}

	private static boolean hasStoredInfo(Activity activity, String key) {
		return AppPrefs.getInfo(activity, key) != null;
	}

	/**
	 * A non-null response marks the session valid. A null response marks it invalid and reloads
	 * the server settings, printing any failure from that reload. The response is returned
	 * unchanged, so the caller still sees null on failure.
	 */
	public static InfoDto<PlayerDto> login(String userName, String password, ClientInfoDto clientInfo) {
		initServerHost();
		InfoDto<PlayerDto> response = getPlayerWsInstance().login(userName, password, clientInfo, null);
		if (response != null) {
			ServerErrorHandler.setSessionValid(true);
		} else {
			ServerErrorHandler.setSessionValid(false);
			try {
				HunterServerSetting.updatSetting();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * Login with a token of a third-party account (SinaWeibo, QQ, WeiXin); the session is handled
	 * as in login.
	 */
	public static InfoDto<PlayerDto> loginWithSns(String token, String from, ClientInfoDto clientInfo) {
		initServerHost();
		InfoDto<PlayerDto> response = getPlayerWsInstance().ssoLogin(token, from, clientInfo);
		ServerErrorHandler.setSessionValid(response != null);
		if (response == null) {
			try {
				HunterServerSetting.updatSetting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Same session handling as login, using ssoLoginByUid.
	 */
	public static InfoDto<PlayerDto> loginByUid(String uid, String pwd, ClientInfoDto clientInfo) {
		initServerHost();
		InfoDto<PlayerDto> response = getPlayerWsInstance().ssoLoginByUid(uid, pwd, clientInfo);
		if (response != null) {
			ServerErrorHandler.setSessionValid(true);
		} else {
			ServerErrorHandler.setSessionValid(false);
			try {
				HunterServerSetting.updatSetting();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return response;
	}

	/**
	 * Starts the login screen with request code 0. ServerRequestTabActivity.onActivityResult
	 * treats a cancelled result with that code as a sign not to reload on the next resume.
	 */
	public static void openLogin(Activity activity) {
		Intent intent = new Intent();

		intent.setClass(activity, LoginCenter.class);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Resolves the title resource to text and delegates, so both entry points return the same
	 * codes.
	 */
	public static int handleErrorWithResId(Activity activity, int titleResId,
			ErrorCallback callback, Exception exception) {
		String dialogTitle = activity.getResources().getString(titleResId);
		return handleErrorWithMessage(activity, dialogTitle, callback, exception);
	}

	/**
	 * Dispatches on the exception type. A ServerException goes to handleApiError with its ApiError
	 * and returns that method's code. A NetworkException shows the network error confirm dialog
	 * with the caller's callback. Anything else is only printed and shows no dialog. In the last
	 * two cases the result is 0.
	 */
	public static int handleErrorWithMessage(Activity activity, String dialogTitle,
			ErrorCallback callback, Exception exception) {
		int retCode = 0;
		if (exception instanceof ApiError.ServerException) {
			exception.printStackTrace();
			retCode = handleApiError(activity, dialogTitle, callback, ((ApiError.ServerException) exception)
					.getApiError());
		} else if (exception instanceof NetworkException) {
			exception.printStackTrace();
			DialogHelper.showCallbackConfirm(activity, activity.getResources().getString(
					R.string.network_err_title), activity.getResources().getString(
					R.string.network_err), false, callback);
		} else {
			exception.printStackTrace();
		}
		return retCode;
	}

	/**
	 * Checks the error key first, then the status type and status name, and returns early for the
	 * cases that need their own dialog or no dialog. Every other error ends in the generic confirm
	 * dialog. For example, a ClientException with status UnauthorizedException clears sessionValid
	 * and returns TYPE_ONE (1) without a dialog; ServerRequestTabActivity then opens the login
	 * screen.
	 */
	public static int handleApiError(Activity activity, String dialogTitle,
			ErrorCallback callback, th.ellazo.ApiError err) {
		// Stored before any dialog is built so the listeners created below act on this activity.
		currentActivity = activity;
		int retCode = 0;
		// The require-tel key takes precedence over every status, so such an error returns 2 even
		// when its status type is ClientException or Fail.
		if (err.getError(REQUIRE_TEL_KEY) != null) {
			return TYPE_TWO;
		} else if (ApiError.ErrorType.ClientException == err.getStatusType()) {
			// BadRequestException, ForbiddenException and RepeatedLoginException have empty
			// branches and fall through to the generic dialog.
			if (("BadRequestException".compareTo(err.getStatus())) == 0) {

			} else if ("UnauthorizedException".compareTo(err.getStatus()) == 0) {
				ServerErrorHandler.setSessionValid(false);
				return TYPE_ONE;
			} else if ("ForbiddenException".compareTo(err.getStatus()) == 0) {

			} else if ("ClientNeedUpgradeException".compareTo(err.getStatus()) == 0) {
				// The update dialog reads the title and download url from the VersionDto carried
				// in the error. The right button starts the download and the left button shows the
				// exit dialog.
				VersionDto version = err.getData(VersionDto.class);
				PopupDialog2 popupDialog = new PopupDialog2(activity).setTitleText(version.infoTitle)
						.setRightButtonRes(R.string.now_update,
								new OpenUrlClickListener().setUrl(activity, version.newVersionUrl))
						.setLeftButtonRes(R.string.cancle_update,
								new OpenHelpClickListener().setActivity(activity))
						.setMessageText(err.getInfo());
				// Not cancelable, so the user has to pick one of the two buttons; the method
				// returns 0 without reaching the generic dialog.
				popupDialog.setCancelable(false);
				popupDialog.show();
				return retCode;
			} else if ("RepeatedLoginException".compareTo(err.getStatus()) == 0) {
			}
		} else if (ApiError.ErrorType.Fail == err.getStatusType()) {

			// Only a Fail status with the name "Fail" and a non-empty error list gets a special
			// case. Anything else of this type uses the generic dialog.
			if ("Fail".compareTo(err.getStatus()) == 0) {
				List<ApiError.ErrorDto> eDtos = err.getErrors();
				if (eDtos != null && eDtos.size() > 0) {

					// Only the first ErrorDto is examined; later entries never affect the outcome.
					ApiError.ErrorDto eDto = eDtos.get(0);
					if (eDto.getKey().equals("global.requireStamina")) {
						// OK passes the click to the caller's callback, and the second button
						// opens the stamina tab on currentActivity.
						DialogHelper.showCustomButtonsDialog(activity, activity.getResources()
								.getString(R.string.error_title), eDto.getMessage(), activity
								.getResources().getString(android.R.string.ok),
								new CallbackClickListener(callback), activity.getResources()
										.getString(R.string.add_stamina),
								new AddStaminaClickListener(), null);
						return retCode;
					} else if (eDto.getKey().equals("item.notFound")) {
						// A missing item closes the activity silently and returns 0.
						activity.finish();
						return retCode;
					} else if (eDto.getMessage().equals("NotExistGroup")) {
						DialogHelper.showCallbackConfirm(activity, dialogTitle, err.getInfo(),
								err.isOk(), new FinishActivityClickListener());
						return retCode;
					} else if (eDto.getKey().equals("sso.needBind")) {
						return TYPE_THREE;
					}
				}
			}
		}
		// The fallback shows the server's info text and isOk flag, and passes the caller's
		// callback to DialogHelper.showCallbackConfirm.
		DialogHelper.showCallbackConfirm(activity, dialogTitle, err.getInfo(), err.isOk(), callback);
		return retCode;
	}
}

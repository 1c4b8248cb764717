/*
 * Wraps the player endpoints under /Player: login and single sign-on, registration, profile and
 * password updates, lookups, device notifications, daily awards and share settings. Each public
 * method starts a request with apiRequest(), adds parameters and sends it with get or post. It
 * then parses the reply with a class or TypeToken, or, in void methods, ignores it. login,
 * register, ssoLogin and ssoLoginByUid call addClientInfo after adding their own parameters, so
 * the device fields and the app name and version from ApiConfig follow them on the same builder.
 * RegisterForm and ProfileForm carry the form fields that register and updateProfile flatten into
 * player.* parameters.
 */
package th.ellazo.service2;

import java.io.File;
import java.lang.reflect.Type;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.ClientInfoDto;
import th.ellazo.service2.dto.DeviceNotificationDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.PromptingMessageDto;
import th.ellazo.service2.dto.ShareLinkDto;
import th.ellazo.service2.dto.enums.DtoShareType;
import th.ellazo.url.request.RequestBuilder;

/**
 * 玩家。
 */
public class PlayerWs extends BaseApi {
	/**
	 * Credentials and from go on first; addClientInfo then appends the device fields to the same
	 * builder before the post.
	 */
	public InfoDto<PlayerDto> login(String loginName, String password, ClientInfoDto info, String from) {
		RequestBuilder request = apiRequest().path("/Player/login")
			.param("loginName", loginName)
			.param("password", password)
			.param("from", from);
		addClientInfo(request, info);

		return request.post()
			.parse(new LoginType().getType());
	}

	/**
	 * Flattens info into info.* parameters. appName and version come from ApiConfig, not from
	 * info. version must be set, because toString() is called on it. info must be non-null,
	 * since every one of its fields is read.
	 */
	private RequestBuilder addClientInfo(RequestBuilder request, ClientInfoDto info) {
		// The check runs first, so a missing version fails with this message rather than with a
		// NullPointerException at toString() below.
		th.common.util.lang.assertion.Assert.notNull(ApiConfig.version, "请设置版本号");
		return request.param("info.imei", info.imei)
			.param("info.imsi", info.imsi)
			.param("info.ipAdd", info.ipAdd)
			.param("info.macAdd", info.macAdd)
			.param("info.downloadChannel", info.downloadChannel)
			.param("info.networkOperator", info.networkOperator)
			.param("info.appName", ApiConfig.appName)
			.param("info.appVersion", ApiConfig.version.toString())
			.param("info.deviceModel", info.deviceModel)
			.param("info.osVersion", info.osVersion)
			.param("info.cpu", info.cpu)
			.param("info.rom", info.rom)
			.param("info.ram", info.ram)
			.param("info.widthPixels", info.widthPixels)
			.param("info.heightPixels", info.heightPixels)
			.param("info.deviceSerialNumber", info.deviceSerialNumber)
			.param("info.deviceToken", info.deviceToken);
	}

	public void logout() {
		apiRequest().path("/Player/logout")
			.post();
	}

	public InfoDto<PlayerDto> register(RegisterForm form, ClientInfoDto info, String from,
		String uid) {
		// form and info must both be non-null, since each is dereferenced. Form fields left null
		// are handed to param as null.
		RequestBuilder request = apiRequest().path("/Player/register")
			.param("player._w", form.weiboSync) // 微博同步
			.param("player.password", form.password) // 密码
			.param("player.nickname", form.nickname) // 昵称
			.param("player.sex", form.sex) // 性别
			.param("player.isOpenSex", form.isOpenSex) // 是否展示性别
			.param("player.email", form.email) // 电子邮件
			.param("player.birthday", form.birthday) // 生日
			.param("player.tel", form.tel) // 手机号码
			.param("from", from)
			.param("uid", uid)
			.param("player.avatarUpload", form.avatar);

		// Client fields are appended after the form fields, on the same builder that is posted
		// below.
		addClientInfo(request, info);
		return request.post()
			.parse(new RegisterType().getType());
	}

	/**
	 * Input for register. avatar is transient, so Gson serialization of the form leaves the file
	 * out, and isOpenSex defaults to true.
	 */
	public static class RegisterForm {
		public String nickname;
		public String sex;
		public String birthday;
		public String email;
		public String password;
		public String tel;
		public Boolean weiboSync;
		public transient File avatar;
		public boolean isOpenSex = true;
	}

	/**
	 * Each ProfileForm field maps to one player.* parameter. openSex goes out as player.isOpenSex,
	 * and avatar and bgImage go out as the upload parameters.
	 */
	public InfoDto<PlayerDto> updateProfile(ProfileForm profile) {
		return apiRequest().path("/Player/update")
			.param("player.nickname", profile.nickname)
			.param("player.sex", profile.sex)
			.param("player.isOpenSex", profile.openSex)
			.param("player.birthday", profile.birthday)
			.param("player.tel", profile.tel)
			.param("player.qqWeiboAppOpen", profile.qqWeiboAppOpen)
			.param("player.sinaWeiboAppOpen", profile.sinaWeiboAppOpen)
			.param("player.avatarUpload", profile.avatar)
			.param("player.bgImageUpload", profile.bgImage)
			.post()
			.parse(new UpdateProfileType().getType());
	}

	/**
	 * Editable profile fields for updateProfile. fromPlayer fills them from a loaded PlayerDto,
	 * and avatar and bgImage stay null unless set.
	 */
	public static class ProfileForm {
		public static ProfileForm fromPlayer(PlayerDto player) {
			ProfileForm profile = new ProfileForm();
			profile.nickname = player.nickname;
			profile.sex = player.sex;
			// player.user must be non-null, since openSex, tel and birthday are read from it.
			profile.openSex = player.user.isOpenSex;
			profile.tel = player.user.tel;
			profile.birthday = player.user.birthday;
			// isValid is checked before DtoShareType.valueOf, and of the valid links only
			// QQWeiboApp and SinaWeiboApp set a field. If one type appears twice the later link
			// wins, and a type with no link leaves its field null. shareLinks must be non-null.
			for (ShareLinkDto share : player.user.shareLinks)
				if (DtoShareType.isValid(share.type)) {
					DtoShareType dtoType = DtoShareType.valueOf(share.type);
					if (dtoType == DtoShareType.QQWeiboApp)
						profile.qqWeiboAppOpen = share.isOpen;
					else if (dtoType == DtoShareType.SinaWeiboApp)
						profile.sinaWeiboAppOpen = share.isOpen;
				}
			return profile;
		}

		public String nickname;
		public String sex;
		/**
		 * Defaults to true, but fromPlayer overwrites it with the user's isOpenSex.
		 */
		public Boolean openSex = true;
		public String tel;
		public String birthday;
		public Boolean qqWeiboAppOpen;
		public Boolean sinaWeiboAppOpen;
		public transient File avatar;
		public transient File bgImage;
	}

	public void updatePassword(String oldPassword, String newPassword) {
		apiRequest().path("/Player/updatePassword")
			.param("oldPassword", oldPassword)
			.param("newPassword", newPassword)
			.post();
	}

	public PlayerDto getMyInfo() {
		return apiRequest().path("/Player/getMyInfo")
			.get()
			.parse(PlayerDto.class);
	}

	/**
	 * GetPlayerType captures plain PlayerDto, so this parses the same as PlayerDto.class.
	 */
	public PlayerDto getPlayer(String id) {
		Type requestType = new GetPlayerType().getType();

		return apiRequest().path("/Player/get")
			.param("id", id)
			.get()
			.parse(requestType);
	}

	public PlayerDto quotePlayer(String nickname) {
		Type requestType = new QuotePlayerType().getType();

		return apiRequest().path("/Player/quote")
			.param("nickname", nickname)
			.get()
			.parse(requestType);
	}

	public PageDto<PlayerDto> findPlayers(String keyword, Integer start) {
		Type requestType = new FindPlayersType().getType();

		return apiRequest().path("/Player/find")
			.param("keyword", keyword)
			.param("start", start)
			.get()
			.parse(requestType);
	}

	public void registerAppleDevice(String deviceSerialNumber, String deviceToken) {
		apiRequest().path("/Player/registerAppleDevice")
			.param("deviceSerialNumber", deviceSerialNumber)
			.param("deviceToken", deviceToken)
			.post();
	}

	public DeviceNotificationDto getNotificationMessage(String deviceSerialNumber) {
		return apiRequest().path("/Player/getNotificationMessageForAndroid")
			.param("deviceSerialNumber", deviceSerialNumber)
			.post()
			.parse(DeviceNotificationDto.class);
	}

	public void sendNotificationMessage(String content, String deviceType) {
		apiRequest().path("/Player/sendNotificationMessage")
			.param("content", content)
			.param("deviceType", deviceType)
			.post();
	}

	public PromptingMessageDto getPromptingMessage() {
		return apiRequest().path("/Player/getPromptingMessage")
			.post()
			.parse(PromptingMessageDto.class);
	}

	public InfoDto<Void> requestResetPassword(String loginName) {
		Type requestType = new RequestResetPasswordType().getType();

		return apiRequest().path("/Player/requestResetPassword")
			.param("loginName", loginName)
			.post()
			.parse(requestType);
	}

	/**
	 * An anonymous TypeToken subclass captures InfoDto<Boolean> inline, the same type that
	 * IsDayAwardedType names.
	 */
	public InfoDto<Boolean> checkNickname(String nickname) {
		Type requestType = new com.google.gson.reflect.TypeToken<InfoDto<Boolean>>() {
		}.getType();

		return apiRequest().path("/Player/checkNickname")
			.param("nickname", nickname)
			.get()
			.parse(requestType);
	}

	public boolean existsEmail(String email) {
		Type requestType = new com.google.gson.reflect.TypeToken<InfoDto<Boolean>>() {
		}.getType();

		// The cast to InfoDto<Boolean> is unchecked. Unboxing data to boolean throws
		// NullPointerException when the reply carries no data.
		return ((InfoDto<Boolean>) apiRequest().path("/Player/existsEmail")
			.param("email", email)
			.get()
			.parse(requestType)).data;
	}

	public boolean isConnected() {
		// The Boolean reply is unboxed, so a null result throws NullPointerException.
		return apiRequest().path("/Player/isConnected")
			.get()
			.parse(Boolean.class);
	}

	public InfoDto<Void> claimDayAward() {
		Type requestType = new ClaimDayAwardType().getType();

		return apiRequest().path("/Player/dayAward")
			.get()
			.parse(requestType);
	}

	public boolean isDayAwarded() {
		Type requestType = new IsDayAwardedType().getType();

		// Unboxes data as existsEmail does: a reply with null data throws NullPointerException
		// rather than returning false.
		return ((InfoDto<Boolean>) apiRequest().path("/Player/isDayAwarded")
			.get()
			.parse(requestType)).data;
	}

	/**
	 * shareType is the enum constant name, so type must be non-null. uid and username go out as
	 * th3uid and th3username.
	 */
	public void updateShare(DtoShareType type, String uid, String username, Boolean isOpen) {
		apiRequest().path("/Player/updateShare")
			.param("shareType", type.name())
			.param("th3uid", uid)
			.param("th3username", username)
			.param("open", isOpen)
			.post();
	}

	public void setCurrentCity(String city) {
		apiRequest().path("/Player/setCurrentCity")
			.param("city", city)
			.post();
	}

	public InfoDto<Void> updateDisplayName(String friendId, String displayNme) {
		return apiRequest().path("/Player/updateDisplayName")
			.param("friendId", friendId)
			.param("displayName", displayNme)
			.post()
			.parse(new UpdateDisplayNameType().getType());
	}

	/**
	 * Follows the same flow as login: accessToken and from go on first, then the client fields.
	 */
	public InfoDto<PlayerDto> ssoLogin(String accessToken, String from, ClientInfoDto info) {
		Type requestType = new SsoLoginType().getType();

		RequestBuilder request = apiRequest().path("/Player/ssoLogin")
			.param("accessToken", accessToken)
			.param("from", from);
		addClientInfo(request, info);

		return request.post()
			.parse(requestType);
	}

	/**
	 * Posts to /Player/ssoLogin2 with uid in place of accessToken; otherwise identical to
	 * ssoLogin.
	 */
	public InfoDto<PlayerDto> ssoLoginByUid(String uid, String from, ClientInfoDto info) {
		Type requestType = new SsoLoginByUidType().getType();

		RequestBuilder request = apiRequest().path("/Player/ssoLogin2")
			.param("uid", uid)
			.param("from", from);
		addClientInfo(request, info);

		return request.post()
			.parse(requestType);
	}

	/**
	 * Parses with InfoDto<Object>, so data deserializes as whatever Gson's default mapping for
	 * Object produces.
	 */
	public InfoDto<Object> unbindSso(String from) {
		Type requestType = new UnbindSsoType().getType();

		return apiRequest().path("/Player/unbindSso")
			.param("from", from)
			.post()
			.parse(requestType);
	}
}

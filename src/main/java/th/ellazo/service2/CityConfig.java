/*
 * Keeps a process-wide current city code and one shared instance of each service API wrapper, and
 * hands them out through static getters. Every wrapper is built when the class is initialized, so
 * each getter returns the same object for the life of the class. getClient builds one ApiClient on
 * first use and caches it in a static field. That client gets its settings from CityConfigFactory,
 * which reads currentCity, so callers must set currentCity before the client asks for settings.
 * Apart from that first getClient call, no getter creates or replaces an object.
 */
package th.ellazo.service2;

import org.springframework.http.HttpHeaders;

import th.ellazo.ApiConfig;
import th.ellazo.url.ApiClient;
import th.ellazo.url.UrlEncoder;
import th.ellazo.user.OrderApi;
import th.ellazo.user.PhoneApi;

public class CityConfig {

    /**
     * 城市编码
     */
    public static String currentCity = null;

    /**
     * Static initializers run in declaration order the first time CityConfig is used. If any
     * wrapper constructor throws, the whole class fails to initialize and none of these getters
     * can be reached.
     */
    private static PlayerWs player = new PlayerWs();
    private static ShowApi show = new ShowApi();
    private static StoreApi store = new StoreApi();
    private static PlayerBagWs playerBag = new PlayerBagWs();
    private static TaskSpecApi taskSpec = new TaskSpecApi();
    private static TaskApi task = new TaskApi();
    private static CodeApi code = new CodeApi();
    private static ItemSpecWs itemSpec = new ItemSpecWs();
    private static AdWs ad = new AdWs();
    private static VersionApi version = new VersionApi();
    private static MessageWs message = new MessageWs();
    private static MessageGroupWs messageGroup = new MessageGroupWs();
    private static ExchangeApi exchange = new ExchangeApi();
    private static FriendWs friend = new FriendWs();
    private static CommentApi comment = new CommentApi();
    private static SignInApi signIn = new SignInApi();
    private static GuildWs guild = new GuildWs();
    private static GuildMemberWs guildMember = new GuildMemberWs();
    private static TaskLinkApi taskLink = new TaskLinkApi();
    private static ActivityWs activity = new ActivityWs();
    private static SettingApi setting = new SettingApi();
    /**
     * OrderApi and PhoneApi are imported from the th.ellazo.user package, while every other
     * wrapper listed here lives in this package.
     */
    private static OrderApi order = new OrderApi();
    private static ImageScanWs imageScan = new ImageScanWs();
    private static PhoneApi phone = new PhoneApi();
    private static TopicApi topic = new TopicApi();
    private static PaymentApi payment = new PaymentApi();
    private static PushApi push = new PushApi();
    private static FootprintApi footprint = new FootprintApi();
    private static VoteApi vote = new VoteApi();
    private static QRCodeCalendarApi qrCodeCalendar = new QRCodeCalendarApi();
    private static TvApi tv=new TvApi();
    private static CategoryApi category=new CategoryApi();
    private static GuildNewsWs guildNews = new GuildNewsWs();
    private static SlideApi slide = new SlideApi();
    private static InboxWs inbox = new InboxWs();
    private static HomePageWs homePage = new HomePageWs();
    private static PostbarApi postbar = new PostbarApi();
    private static TvCaptureApi tvCapture=new TvCaptureApi();
    private static GameWs game = new GameWs();
    private static TimeApi time = new TimeApi();
    private static AuthApi auth = new AuthApi();
    private static GuildVideoWs guildVideo = new GuildVideoWs();
    private static LiveWs live = new LiveWs();
    private static LiveClassWs liveClass = new LiveClassWs();

    /**
     * Each getter returns the shared field itself, so any state a wrapper holds is seen by every
     * caller that reaches it through CityConfig.
     */
    public static TimeApi getTime() {
		return time;
	}

    public static InboxWs getInbox() {
		return inbox;
	}

    public static HomePageWs getHomePage() {
        return homePage;
    }

    public static GuildNewsWs getGuildNews() {
        return guildNews;
    }

    public static VoteApi getVote() {
        return vote;
    }

    public static ShowApi getShow() {
        return show;
    }

    public static PaymentApi getPayment() {
        return payment;
    }

    public static PushApi getPush() {
        return push;
    }

    public static PhoneApi getPhone() {
    	return phone;
    }

    public static OrderApi getOrder() {
    	return order;
    }

    public static GuildMemberWs getGuildMember() {
    	return guildMember;
    }

	public static GuildWs getGuild() {
		return guild;
	}

	public static FriendWs getFriend() {
		return friend;
	}

	public static ExchangeApi getExchange() {
		return exchange;
	}

	public static MessageWs getMessage() {
		return message;
	}

	public static MessageGroupWs getMessageGroup() {
		return messageGroup;
	}

	public static PlayerWs getPlayer() {
        return player;
    }

    public static StoreApi getStore() {
        return store;
    }

    public static PlayerBagWs getPlayerBag() {
    	return playerBag;
    }

    public static TaskSpecApi getTaskSpec() {
        return taskSpec;
    }

    public static TaskApi getTask() {
        return task;
    }

    public static CodeApi getCode() {
        return code;
    }

    public static ItemSpecWs getItemSpec() {
        return itemSpec;
    }

    public static AdWs getAd() {
        return ad;
    }

	public static SignInApi getSignIn() {
		return signIn;
	}

	public static VersionApi getVersion() {
		return version;
	}

    public static AuthApi getAuth() {
        return auth;
    }

    /**
     * Builds the client on the first call and returns that same client afterwards. The city is not
     * captured here. CityConfigFactory reads CityConfig.currentCity whenever it creates settings.
     */
    public static ApiClient getClient() {
        // The null check is the only trigger for building. client is assigned nowhere else, so
        // once set it stays in place for the life of the class.
        if (client == null) {
                HttpHeaders settings = new HttpHeaders();
                settings.add("wn-city", UrlEncoder.encode(currentCity));
                // A factory is passed instead of fixed settings. The wn-city value is therefore
                // taken from currentCity when the client requests settings, not at this first
                // call.
                client = ApiConfig.createClient(new CityConfigFactory());
        }
        // Every call after the first returns this identical object.
        return client;
    }

    /**
     * Starts as null. Declaring it below getClient makes no difference, because static fields hold
     * their defaults before any static method runs.
     */
    private static ApiClient client;

	public static CommentApi getComment() {
		return comment;
	}

	public static TaskLinkApi getTaskLink() {
		return taskLink;
	}

	public static ActivityWs getActivity() {
		return activity;
	}

	public static SettingApi getSetting() {
		return setting;
	}

    public static ImageScanWs getImageScan() {
        return imageScan;
    }

    public static TopicApi getTopic() {
		return topic;
	}

    public static FootprintApi getFootprint() {
    	return footprint;
    }

    public static QRCodeCalendarApi getQrCodeCalendar(){
        return qrCodeCalendar;
    }

    public static TvApi getTv() {
    	return tv;
    }

    public static CategoryApi getCategory(){
        return category;
    }

    public static SlideApi getSlide() {
        return slide;
    }

    public static PostbarApi getPostbar() {
        return postbar;
    }

    public static TvCaptureApi getTvCapture() {
        return tvCapture;
    }

    public static GameWs getGame() {
        return game;
    }

    public static LiveClassWs getLiveClass() {
        return liveClass;
    }

    public static GuildVideoWs getGuildVideo() {
        return guildVideo;
    }

    public static LiveWs getLive() {
        return live;
    }
}

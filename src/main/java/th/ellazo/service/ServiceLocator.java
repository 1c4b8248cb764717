/*
 * Holds one shared instance of each service plus the API client, reached through static getters.
 * The services are created when the class is first loaded, while the client is built only on first
 * use, from ApiConfig with the default client config. Every service builds its requests from that
 * same client.
 */
package th.ellazo.service;

import th.ellazo.ApiConfig;
import th.ellazo.service2.VersionApi;
import th.ellazo.url.ApiClient;

public class ServiceLocator {

    private static ApiClient apiClient;
    private static StoreUserService storeUser = new StoreUserService();
    private static ItemSpecService itemSpec = new ItemSpecService();
    private static ItemService item = new ItemService();
    private static Code2Service code2 = new Code2Service();
    private static TaskSpecService taskSpec = new TaskSpecService();
    private static VersionApi version = new VersionApi();
    private static SignInService signIn = new SignInService();
    private static CommentService comment = new CommentService();
    private static AdService ad = new AdService();

    public static AdService getAd() {
        return ad;
    }

    public static SignInService getSignIn() {
        return signIn;
    }

    public static CommentService getComment() {
        return comment;
    }

    public static StoreUserService getStoreUser() {
        return storeUser;
    }

    public static ItemSpecService getItemSpec() {
        return itemSpec;
    }

    public static ItemService getItem() {
        return item;
    }

    public static Code2Service getCode2() {
        return code2;
    }

    public static TaskSpecService getTaskSpec() {
        return taskSpec;
    }

    public static VersionApi getVersion() {
        return version;
    }

    public static ApiClient getApiClient() {
        // Built once on the first call; every later call reuses that same client instead of
        // creating a new one.
        if (apiClient == null) {
            apiClient = ApiConfig.createClient(ApiClient.DEFAULT_CONFIG);
        }
        return apiClient;
    }
}

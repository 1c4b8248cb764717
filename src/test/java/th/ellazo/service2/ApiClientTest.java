/*
 * Starts a GameServer on a free port before each test and points the static ApiConfig and
 * CityConfig settings at it, so every CityConfig service call goes there; the server is stopped
 * after each test. The tests cover login and the session later calls carry, a failed login, a
 * store page, a comment read back, many requests at once, and a stopped server.
 */
package th.ellazo.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Version;

import gameserver.GameServer;
import th.ellazo.ApiConfig;
import th.ellazo.ApiError;
import th.ellazo.net.error.NetworkException;
import th.ellazo.service2.dto.ClientInfoDto;
import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;
import th.ellazo.service2.dto.enums.DtoShelfStatus;

/**
 * The API client through CityConfig's services, against the stand-in game server.
 */
public class ApiClientTest {

	private GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
		ApiConfig.host = "127.0.0.1";
		// start(0) lets the system choose a free port, which is returned here and used by every
		// later call.
		ApiConfig.port = server.start(0);
		ApiConfig.appName = "talvevia";
		ApiConfig.version = new Version(2, 0, 0);
		// These settings are static, so each test sets them again; the store listing is for this
		// current city.
		CityConfig.currentCity = "Shanghai";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private PlayerDto login(String loginName, String password) {
		// The ClientInfoDto is left empty and the last argument is null; only the reply's data,
		// the player, is returned.
		return CityConfig.getPlayer().login(loginName, password, new ClientInfoDto(), null).data;
	}

	@Test
	public void loginStartsASessionThatLaterCallsCarry() {
		assertEquals("Alice", login("alice", "alice123").nickname);

		// No credentials are passed here; the session from the login above is what makes this p1
		// and isMe true.
		PlayerDto me = CityConfig.getPlayer().getMyInfo();
		assertEquals("p1", me.id);
		assertTrue(me.relation.isMe);
	}

	@Test
	public void wrongPasswordComesBackAsTheServersFailure() {
		ApiError.FailException e = assertThrows(ApiError.FailException.class, () -> login("alice", "wrong"));

		// The key of the first error is the server's own failure key, passed through unchanged.
		assertEquals("player.loginFailed", e.getApiError().getErrors().get(0).getKey());
	}

	@Test
	public void storeListIsAPageOfTheCurrentCityNearestFirst() {
		PageDto<StoreDto> page = CityConfig.getStore().findStoreList(new PointDto(31.2400, 121.4900), null, null, 0);

		// total counts all matching stores, and the records run nearest first, which is checked on
		// the first two.
		assertEquals(3, page.total);
		assertEquals("s1", page.records.get(0).id);
		assertTrue(page.records.get(0).distance < page.records.get(1).distance);
	}

	@Test
	public void postedCommentIsFirstOnTheNextRead() {
		// bob must be logged in to post, and that login is what lets isMe be checked on the read.
		login("bob", "bob123");
		InfoDto<Void> posted = CityConfig.getComment().insertComment(DtoCommentTargetType.Topic, "t1", "宝藏在钟楼下");

		PageDto<CommentDto> page = CityConfig.getComment().getComments(DtoCommentTargetType.Topic, "t1",
				DtoQueryDirection.Next, null);
		assertEquals("评论成功", posted.info);
		assertEquals("宝藏在钟楼下", page.records.get(0).comment);
		assertTrue(page.records.get(0).isMe);
	}

	@Test
	public void eachExchangeRequestCarriesItsOwnSignatureBesideOtherRequests() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(6);
		List<Future<?>> calls = new ArrayList<>();
		// 30 rounds of two calls, 60 in all, on six threads, so exchange listings overlap with
		// other requests.
		for (int i = 0; i < 30; i++) {
			calls.add(pool.submit(() -> CityConfig.getExchange().listExchangeItems(0, null, DtoShelfStatus.All, null, null, "key")));
			calls.add(pool.submit(() -> CityConfig.getPlayer().isConnected()));
		}
		for (Future<?> call : calls) {
			// get rethrows any failure inside a call as ExecutionException, which fails the test.
			call.get();
		}
		pool.shutdown();
	}

	@Test
	public void stoppedServerIsANetworkFailure() {
		// With the server stopped nothing answers on the port, so the call fails as a
		// NetworkException and not as an API failure.
		server.stop();

		assertThrows(NetworkException.class, () -> CityConfig.getPlayer().isConnected());
	}
}

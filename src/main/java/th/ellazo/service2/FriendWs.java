/*
 * Friend-list calls built on apiRequest(): list players or display names, read a list hash, add
 * one friend and delete several. Each reading method gets its Gson type from a matching TypeToken
 * subclass in this package. Adding and deleting are posted, and no reply is read.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.FriendDto;
import th.ellazo.service2.dto.FriendListHashDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.url.request.RequestBuilder;

public class FriendWs extends BaseApi {

	public List<PlayerDto> listPlayers(String playerIdOrNickname, String filterType) {
		Type type = new FriendPlayerListType(this).getType();
		// The filterType argument goes out under the parameter name "keyword".
		return apiRequest().path("/Friend/list2")
		.param("playerId", playerIdOrNickname)
		.param("keyword", filterType)
		.get().parse(type);
	}

	public List<FriendDto> listDisplayNames() {
		Type type = new FriendDisplayNameListType(this).getType();
		return apiRequest().path("/Friend/displayNameList")
		.get().parse(type);
	}

	/**
	 * Delegates to listPlayers with the id as the first argument, so the given id goes out under
	 * "playerId".
	 */
	public List<PlayerDto> listPlayersById(String playerId) {
		return listPlayers(playerId, null);
	}

	public void addFriend(String id) {
		apiRequest().path("/Friend/add")
		.param("id", id)
		.post();
	}

	public FriendListHashDto getListHash() {
		Type type = new FriendListHashType(this).getType();
		return apiRequest().path("/Friend/getListHash")
		.get().parse(type);
	}

	public void deleteFriends(String... ids) {
		RequestBuilder rb = apiRequest().path("/Friend/del");
		// Each id adds another "ids" parameter, so three ids give three "ids" entries; with no ids
		// the request is still posted, carrying no ids.
		for (int i = 0; i < ids.length; i++) {
			rb.param("ids", ids[i]);
		}
		rb.post();
	}

}

/*
 * Wraps the Show endpoints for reading a player's show, clearing it, fetching a tip and paging
 * through all show items. Single-object replies are parsed straight into their class. The generic
 * InfoDto and PageDto replies go through TypeToken subclasses instead.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.ShowDto;
import th.ellazo.service2.dto.ShowItemDto;
import th.ellazo.url.request.RequestBuilder;

public class ShowApi extends BaseApi {

    /**
     * 已抛弃
     */
	@Deprecated
	public ShowDto getShow(String playerId) {
		RequestBuilder rb = apiRequest().path("/Show/get")
				.param("playerId", playerId);
		return rb.post().parse(ShowDto.class);
	} 
	
	public ShowDto getShow2(String playerId) {
		// Same request as getShow apart from the /Show/get2 path. Both send playerId by POST and
		// parse a ShowDto.
		RequestBuilder rb = apiRequest().path("/Show/get2")
				.param("playerId", playerId);
		return rb.post().parse(ShowDto.class);
	} 
	
	public InfoDto<String> cleanAll() {
		Type type = new ShowInfoStringType(this).getType();
		RequestBuilder rb = apiRequest().path("/Show/cleanAll");
		return rb.post().parse(type);
	}
    public GameDto getTip() {
        return apiRequest().path("/Show/getTip").get().parse(GameDto.class);
    }

	/**
	 * 获取展柜所有的展示信息
	 */
	public PageDto<ShowItemDto> findAllShowItems(String queryDirectionType, String lastNumber) {
		Type type = new ShowPageType(this).getType();
		// queryDirectionType and lastNumber are strings passed through unchanged as GET
		// parameters.
		RequestBuilder rb = apiRequest().path("/Show/findAllShowItems")
				.param("queryDirectionType", queryDirectionType)
				.param("lastNumber", lastNumber);
		return rb.get().parse(type);
	}
}

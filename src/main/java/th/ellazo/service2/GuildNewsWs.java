/*
 * Guild message reads in two shapes: parsed lists of GuildNewsDto, and the same requests returned
 * as raw JSON text through getJson().toString(). getNews and getNewsJson share a path and
 * parameters. The two by-category methods also share theirs, and they send no guild id.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

public class GuildNewsWs extends BaseApi {

	public List<GuildNewsDto> getNews(String guildId, String category, String lastNumber) {
		Type type = new GuildNewsType(this).getType();
		return apiRequest().path("/guildMessage/get")
		.param("id", guildId)
		.param("category", category)
		.param("lastNumber", lastNumber)
		.get().parse(type);
	}

	public List<GuildNewsDto> getNewsByCategory(String category, String lastNumber) {
		Type type = new GuildNewsByCategoryType(this).getType();
		return apiRequest().path("/guildMessage/getByCategory")
		.param("category", category)
		.param("lastNumber", lastNumber)
		.get().parse(type);
	}


	/**
	 * Builds the same request as getNews, but returns the reply as JSON text instead of parsing
	 * it.
	 */
	public String getNewsJson(String guildId, String category, String lastNumber) {
		return apiRequest().path("/guildMessage/get")
		.param("id", guildId)
		.param("category", category)
		.param("lastNumber", lastNumber)
		.getJson().toString();
	}

	/**
	 * Builds the same request as getNewsByCategory, returned as JSON text.
	 */
	public String getNewsByCategoryJson(String category, String lastNumber) {
		return apiRequest().path("/guildMessage/getByCategory")
		.param("category", category)
		.param("lastNumber", lastNumber)
		.getJson().toString();
	}



}

/*
 * Gson type token for List<GuildNewsDto>, used by GuildNewsWs.getNews.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildNewsDto;

class GuildNewsType extends TypeToken<List<GuildNewsDto>> {
    GuildNewsType(GuildNewsWs guildnewsws) {
    }
}

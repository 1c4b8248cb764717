/*
 * Gson type token for List<GuildNewsDto>, used by GuildNewsWs.getNewsByCategory.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.GuildNewsDto;

class GuildNewsByCategoryType extends TypeToken<List<GuildNewsDto>> {
    GuildNewsByCategoryType(GuildNewsWs guildnewsws) {
    }
}

/*
 * Gson type token capturing List<TopicDto> for getAllTopics; the owner is unused.
 */
package th.ellazo.service2;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import th.ellazo.service2.dto.TopicDto;

@SuppressWarnings("unused")
class TopicListType extends TypeToken<List<TopicDto>> {
    TopicListType(TopicApi owner) {}
}

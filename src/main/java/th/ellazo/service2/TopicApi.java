/*
 * Looks up one topic by id, or all topics, both by GET.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.TopicDto;

public class TopicApi extends BaseApi {

    /**
     * 根据专题id查找专题详情。
     *
     * @param topicId 专题的 id。
     * @return 满足条件的专题实例。
     */
    public TopicDto getTopic(String topicId) {
        // A single TopicDto is decoded from its class directly.
        return apiRequest().setPath("/topic/get")
                    .addParam("topicId", topicId)
                    .get().execute(TopicDto.class);
    }

    /**
     * 遍历所有专题信息。
     *
     * @return 专题实例列表。
     */
    public List<TopicDto> getAllTopics() {
        // The list needs TopicListType because a class literal cannot carry the List<TopicDto>
        // element type.
        Type type = new TopicListType(this).getType();
        return apiRequest().setPath("/topic/findAll")
                    .get().execute(type);
    }

}

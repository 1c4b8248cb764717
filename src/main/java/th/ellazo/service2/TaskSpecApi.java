package th.ellazo.service2;

import th.ellazo.service2.dto.TaskSpecDto;

public class TaskSpecApi extends BaseApi {

    /**
     * 查找简单活动信息
     *
     * @param taskSpecId 简单活动id
     * @return 简单活动信息
     */
    public TaskSpecDto getTaskSpec(String taskSpecId) {
        return apiRequest().setPath("/TaskSpec/findById")
                .addParam("taskSpecId", taskSpecId)
                .get().execute(TaskSpecDto.class);
    }
}

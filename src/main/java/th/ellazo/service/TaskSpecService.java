/*
 * Queries task specs: the caller's own specs as a list, one spec by id, and a page of recommended
 * specs from a start page. The list and page results are decoded through Gson type tokens, while
 * the single spec uses its plain class.
 */
package th.ellazo.service;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskSpecDto;

public class TaskSpecService extends ServiceBase {

    /**
     * 查询我的任务规格
     *
     * @return 任务规格列表
     */
    public List<TaskSpecDto> getMyTaskSpecs() {
        Type pageType = new MyTaskSpecsType(this).getType();
        return buildRequest()
                .path("/TaskSpec/getMyTaskSpecs")
                .get()
                .parseAs(pageType);
    }

    /**
     * 查询任务详情
     *
     * @param taskSpecId 任务规格id
     * @return 任务详情
     */
    public TaskSpecDto findById(String taskSpecId) {
        return buildRequest()
                .path("/TaskSpec/findById")
                .param("taskSpecId", taskSpecId)
                .get()
                .parseAs(TaskSpecDto.class);
    }

    /**
     * 根据起始页查询推荐任务列表
     *
     * @param start 起始页
     * @return 任务规格列表
     */
    public PageDto<TaskSpecDto> recommendedList(Integer start) {
        // Only a start page is sent; unlike the comment and sign-in lookups there is no lastNumber
        // variant here.
        Type pageType = new RecommendedTaskType(this).getType();
        return buildRequest()
                .path("/TaskSpec/recommendedList")
                .param("start", start)
                .get()
                .parseAs(pageType);
    }
}

/*
 * Reads, accepts, submits and deletes tasks over the Task endpoints. Reads are GETs, and changes
 * are POSTs whose replies are decoded through type token classes or plain DTO classes. submitTask
 * flattens an InputsDto into dotted parameters.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.common.util.lang.assertion.Assert;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.InputsDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.TaskDto;
import th.ellazo.service2.dto.TaskSubmitResultDto;
import th.ellazo.url.request.RequestBuilder;

public class TaskApi extends BaseApi {

    /**
     * 查找我的任务列表
     *
     * @param start 分页查询的起始位置
     */
    public PageDto<TaskDto> getMyTasks(Integer start) {
        Type type = new TaskPageType(this).getType();
        // start is the paging offset and is passed through unchanged; the page is decoded through
        // TaskPageType.
        return apiRequest().setPath("/Task/getMyTasks")
                .addParam("start", start)
                .get().execute(type);
    }

    /**
     * 根据任务id查找任务
     *
     * @param taskId 任务id
     * @return 任务对象
     */
    public TaskDto getTask(String taskId) {
        return apiRequest().setPath("/Task/findById")
                .addParam("taskId", taskId)
                .get().execute(TaskDto.class);
    }

    /**
     * 接收简单活动任务
     *
     * @param taskSpecId 简单活动id
     * @return 任务信息
     */
    @Deprecated
    public InfoDto<TaskDto> acceptTask(String taskSpecId) {
        return apiRequest().setPath("/Task/accept")
                .addParam("taskSpecId", taskSpecId)
                .post().execute(new TaskInfoType(this).getType());
    }

    /**
     * 提交任务
     *
     * @param taskId 任务id
     * @param inputs 提交所需的输入信息
     * @return 提交结果
     */
    public TaskSubmitResultDto submitTask(String taskId, InputsDto inputs) {
        // taskId is checked with Assert.notNull before the request is built; inputs may be null.
        Assert.notNull(taskId);
        // inputs 的各字段分别作为 inputs.* 参数传输
        RequestBuilder builder = apiRequest().setPath("/Task/submit").addParam("taskId", taskId);
        // Only non-null fields are sent, each as inputs.<field>. For example, inputs with text
        // "hi" and no image or selections adds only inputs.text=hi. A null inputs sends taskId
        // alone.
        if (inputs != null) {
            if (inputs.text != null) {
                builder.addParam("inputs.text", inputs.text);
            }
            if (inputs.imageUpload != null) {
                builder.addParam("inputs.imageUpload", inputs.imageUpload);
            }
            if (inputs.selections != null) {
                builder.addParam("inputs.selections", inputs.selections);
            }
        }

        return builder.post().execute(new TaskSubmitResultType(this).getType());
    }

    /**
     * 删除任务
     *
     * @param taskIds 任务ID，可以一次传多个ID
     */
    public void deleteTasks(String... taskIds) {
        RequestBuilder builder = apiRequest().setPath("/Task/delete");
        // Each id is added under the same taskId key, so three ids give three taskId parameters;
        // an empty call adds none.
        for (String taskId : taskIds) {
            builder.addParam("taskId", taskId);
        }
        builder.post();
    }
}

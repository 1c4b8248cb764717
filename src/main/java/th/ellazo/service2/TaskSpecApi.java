/*
 * Reads a simple activity spec, or submits one directly without first accepting a task. Submission
 * mirrors TaskApi.submitTask, but it is keyed by taskSpecId and decodes the reply by class rather
 * than through a type token.
 */
package th.ellazo.service2;

import th.common.util.lang.assertion.Assert;
import th.ellazo.service2.dto.InputsDto;
import th.ellazo.service2.dto.TaskSpecDto;
import th.ellazo.service2.dto.TaskSubmitResultDto;
import th.ellazo.url.request.RequestBuilder;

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

    /**
     * 直接提交简单活动（未接收任务时）
     *
     * @param taskSpecId 简单活动id
     * @param inputs 提交所需的输入信息
     * @return 提交结果
     */
    public TaskSubmitResultDto submitTask(String taskSpecId, InputsDto inputs) {
        // taskSpecId is checked with Assert.notNull; a null inputs, or null fields within it, are
        // simply not sent.
        Assert.notNull(taskSpecId);
        // inputs 的各字段分别作为 inputs.* 参数传输
        RequestBuilder builder = apiRequest().setPath("/TaskSpec/submit").addParam("taskSpecId", taskSpecId);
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

        // TaskSubmitResultDto is not generic, so passing its class gives execute the same type
        // that a token would.
        return builder.post().execute(TaskSubmitResultDto.class);
    }
}

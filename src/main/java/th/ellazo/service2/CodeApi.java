/*
 * Sends code strings or uploaded image part ids to three Code2 endpoints by POST. Each reply is
 * decoded straight into CodeResultDto by its class.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.CodeResultDto;
import th.ellazo.service2.dto.enums.DtoCode2SourceType;

public class CodeApi extends BaseApi {

    /**
     * 扫描二维码/条形码的结果上传到服务端。
     *
     * @param code 二维码（条形码）字符串。
     * @param sourceType 来源类型，为空时使用 Code2。
     * @return CodeResultDto 扫码结果。
     */
    public CodeResultDto scanCode(String code, DtoCode2SourceType sourceType) {
        // A null sourceType is sent as the name of the Code2 constant; otherwise the enum's name()
        // string is sent.
        return apiRequest().setPath("/Code2/scan2")
                .addParam("code", code)
                .addParam("sourceType", sourceType == null ? DtoCode2SourceType.Code2.name() : sourceType.name())
                .post().execute(CodeResultDto.class);
    }

    /**
     * 手动输入的二维码（条形码）。
     *
     * @param happyCode 手动输入的二维码（条形码）字符串。
     * @return CodeResultDto 扫码结果。
     */
    public CodeResultDto inputCode(String happyCode) {
        // Manual entry goes to a separate endpoint, with the value under the happyCode key rather
        // than code.
        return apiRequest().setPath("/Code2/input2")
                .addParam("happyCode", happyCode)
                .post().execute(CodeResultDto.class);
    }

    /**
     * 直接上传图片PartId，以便后台读取。
     *
     * @param partId 直接上传图片PartId。
     * @return CodeResultDto 扫码结果。
     */
    public CodeResultDto scanImageCode(String partId) {
        // Only the part id is sent here; the image itself is not part of this request.
        return apiRequest().setPath("/Code2/imageScan2")
                .addParam("partId", partId)
                .post().execute(CodeResultDto.class);
    }
}

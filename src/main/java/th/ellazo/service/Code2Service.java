/*
 * Sends a scanned code string to the parse endpoint as the code query parameter and decodes the
 * reply into a Code2Dto.
 */
package th.ellazo.service;

import th.ellazo.service2.dto.Code2Dto;

public class Code2Service extends ServiceBase {

    /**
     * 解析二维码
     *
     * @return 二维码中的业务消息
     */
    public Code2Dto parseCode2(String code2) {
        return buildRequest()
                .path("/Code2/parse")
                .param("code", code2)
                .get()
                .parseAs(Code2Dto.class);
    }
}

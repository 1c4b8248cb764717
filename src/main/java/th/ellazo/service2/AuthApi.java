/*
 * Posts a code and timestamp to auth/token and decodes the reply as an AuthDto.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.AuthDto;

public class AuthApi extends BaseApi {

    /**
     * 获取访问 Token。
     *
     * @param code 解码信息。
     * @param timestamp 时间戳。
     * @return 认证信息。
     */
    public AuthDto getAuthToken(String code, Long timestamp) {
        // AuthType's getType() supplies the AuthDto type that execute decodes the response into.
        return apiRequest().setPath("auth/token")
                .addParam("code", code)
                .addParam("timestamp", timestamp)
                .post().execute(new AuthType(this).getType());
    }

}

/*
 * Fetches the TV wall contents with one GET to TvCapture/list, decoded into a TvCaptureDto.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.TvCaptureDto;

public class TvCaptureApi extends BaseApi {

    /**
     * 列举电视墙中内容
     *
     * @return 电视墙对象实例
     */
    public TvCaptureDto getTvCaptures() {
        return apiRequest().setPath("/TvCapture/list")
                .get().execute(TvCaptureDto.class);
    }

}

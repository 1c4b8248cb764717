/*
 * Fetches the current hot ads from the server with a GET request and decodes the JSON reply into a
 * list of AdDto.
 */
package th.ellazo.service;

import java.util.List;

import th.ellazo.service2.dto.AdDto;

public class AdService extends ServiceBase {

    /**
     * 搜索热门广告
     *
     * @return 广告列表
     */
    public List<AdDto> getHotAds() {
        return buildRequest()
                .path("/Ad/findHots")
                .get()
                .parseAs(new HotAdsType(this).getType());
    }

}

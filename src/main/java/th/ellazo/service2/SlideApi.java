/*
 * Fetches the slides for one spaceKey by POST to /Slide/get and parses them into a typed list
 * through SlideListType.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;
import java.util.List;

import th.ellazo.service2.dto.SlideDto;

public class SlideApi extends BaseApi {
    /**
     * 得到幻灯片列表
     */
    public List<SlideDto> getSlides(String spaceKey) {
        Type type = new SlideListType(this).getType();
        return apiRequest().path("/Slide/get").param("spaceKey", spaceKey).post().parse(type);
    }
}

/*
 * TV-live screenshot paging and sharing: screenshots are fetched with get() by direction and
 * cursor, and a share request is posted with image ids.
 */
package th.ellazo.service2;

import java.util.List;

import th.ellazo.service2.dto.LiveImageItemDto;
import th.ellazo.service2.dto.LiveShareURLDto;

public class LiveWs extends BaseApi {

	public List<LiveImageItemDto> getScreenshots(String queryDirectionType,String lastConfigId) {
		return apiRequest()
				.path("/tvlive/getScreenshot")
				.param("queryDirectionType",queryDirectionType)
				.param("cursor",lastConfigId)
				.get()
				.parse(new LiveScreenshotType(this).getType());
	}

	public LiveShareURLDto shareLiveImages(Object... imageNames) {
		return apiRequest()
				.path("/tvlive/share")
				.param("imageIds", imageNames)
				.post()
				.parse(new LiveShareType(this).getType());
	}
}

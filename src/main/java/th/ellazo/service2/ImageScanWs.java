/*
 * Image scan lookups: two by id, posted to /ImageScan/get and /ImageScan/get2 and parsed into
 * ImageScanDto and ImageScanDto2, and a default scan fetched with get() and no parameters. Both
 * getImageScan2 and getDefaultImageScan return ImageScanDto2.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.ImageScanDto;
import th.ellazo.service2.dto.ImageScanDto2;

public class ImageScanWs extends BaseApi {

	@Deprecated
	public ImageScanDto getImageScan(String imageScanId) {
		return apiRequest().path("/ImageScan/get")
		.param("imageScanId", imageScanId)
		.post().parse(ImageScanDto.class);
	}

	public ImageScanDto2 getImageScan2(String imageScanId) {
		return apiRequest().path("/ImageScan/get2")
		.param("imageScanId", imageScanId)
		.post().parse(ImageScanDto2.class);
	}

	public ImageScanDto2 getDefaultImageScan() {
		return apiRequest().path("/ImageScan/getDefault")
		.get().parse(ImageScanDto2.class);
	}
}

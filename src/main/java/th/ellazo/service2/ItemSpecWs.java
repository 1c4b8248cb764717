/*
 * Looks up one item spec by id with a GET to /ItemSpec/findById and parses the reply into
 * ItemSpecDto.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.ItemSpecDto;

public class ItemSpecWs extends BaseApi {

	public ItemSpecDto findItemSpecById(String itemSpecId) {
		return apiRequest()
				.path("/ItemSpec/findById")
				.param("itemSpecId",itemSpecId)
				.get()
				.parse(ItemSpecDto.class);
	}



}

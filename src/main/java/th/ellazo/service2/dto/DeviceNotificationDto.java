/*
 * A notification's content plus a string-to-string customAppView map, which starts empty.
 */
package th.ellazo.service2.dto;

import java.util.HashMap;
import java.util.Map;

import th.ellazo.Dto;

public class DeviceNotificationDto extends Dto
{
	public String content;
	public Map<String, String> customAppView = new HashMap<String, String>();
}

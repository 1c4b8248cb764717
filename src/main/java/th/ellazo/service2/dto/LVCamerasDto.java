/*
 * A response whose data holds a list of cameras; errors come from the base class.
 */
package th.ellazo.service2.dto;

import java.util.List;

public class LVCamerasDto extends LVBaseDto
{
	public static class Data
	{
		public List<LVCameraDto> cameras;
	}
	
	public Data data;
}

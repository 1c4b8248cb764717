/*
 * One camera, with its stream addresses, name, ids, upload address and a boolean type.
 */
package th.ellazo.service2.dto;

public class LVCameraDto extends LVBaseDto
{	
	public String stream_flv;
	public String stream_m3u8;
	public String name;
	public String _id;
	public boolean type;
	public String uploadAddress;
	public String roomId;
}

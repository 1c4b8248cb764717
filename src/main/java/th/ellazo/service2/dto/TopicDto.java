/*
 * A topic: name, summary, share uri, nullable created time and an image list that starts empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class TopicDto extends Dto
{
	public String id;
	public String name;
	public String summary;
	public String shareUri;
	public Long createdTime;
	public List<ImageDto> images = new ArrayList<ImageDto>();
}

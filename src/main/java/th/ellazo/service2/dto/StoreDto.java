/*
 * A store's detail: identity, contact, icons, a coordinate, a nullable distance and level, gold
 * and counts, tags and images. silde lists images paired with links.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class StoreDto extends Dto
{
	public static class ImageLinkDto extends Dto
	{
		public String image;
		public String link;
	}

	public String id;
	public String code;
	public String name;
	public String description;
	public String address;
	public String tel;
	public String iconForList;
	public String iconForDetail;
	public String iconForMap;
	public String viewUri;
	/**
	 * Defaults to a PointDto at 0, 0, so a missing coordinate reads as a real point rather than
	 * null.
	 */
	public PointDto coordinate = new PointDto();
	public Long distance;
	public Integer level;
	public int gold;
	public int frozenGold;
	public int couponCount;
	public int treasureCount;
	public int taskDefinitionCount;
	public boolean enableTCodeSignIn;
	public List<String> tags = new ArrayList<String>();
	public List<String> images = new ArrayList<String>();
	public List<ImageLinkDto> silde = new ArrayList<ImageLinkDto>();
}

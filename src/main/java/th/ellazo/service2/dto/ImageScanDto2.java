/*
 * Gives the dat and xml target files as FileDto downloads, plus the BoxPartDto entries. Each entry
 * ties a target name to an icon and a url.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

/**
 * Image targets of a scan: the target data files and the parts to show on them.
 */
public class ImageScanDto2 extends Dto
{
	public static class BoxPartDto extends Dto
	{
		public BoxPartDto()
		{
		}

		/**
		 * Sets only icon, name and url. id, title and summary stay null until set.
		 */
		public BoxPartDto(String icon, String name, String url)
		{
			this.icon = icon;
			this.name = name;
			this.url = url;
		}

		public String id;
		/**
		 * Name of the image target the part belongs to.
		 */
		public String name;
		public String icon;
		/**
		 * Video or animation shown on the target.
		 */
		public String url;
		public String title;
		public String summary;
	}

	public FileDto dat;
	public FileDto xml;
	public List<BoxPartDto> parts = new ArrayList<BoxPartDto>();
}

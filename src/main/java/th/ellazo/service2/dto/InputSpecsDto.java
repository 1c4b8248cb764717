/*
 * text and image both use a plain InputSpecDto holding a description. select adds the multiple
 * flag, a minimum selection count and options, each with a text and a value.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

/**
 * What a task asks the player to submit.
 */
public class InputSpecsDto extends Dto
{
	public static class InputSpecDto extends Dto
	{
		public String description;
	}

	public static class SelectInputSpecDto extends InputSpecDto
	{
		public static class OptionDto extends Dto
		{
			public String text;
			public String value;
		}

		public boolean multiple;
		public int minSelectCount;
		public List<OptionDto> options = new ArrayList<OptionDto>();
	}

	/**
	 * None, Text, TextImage or Select.
	 */
	public String inputType;
	public InputSpecDto text;
	public InputSpecDto image;
	public SelectInputSpecDto select;
}

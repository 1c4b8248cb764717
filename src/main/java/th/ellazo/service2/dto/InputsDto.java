/*
 * Gathers user input: free text, selections kept as one comma-joined string, and an optional image
 * as a file or URI. isImage checks only the file, so an image given by URI alone reports false.
 */
package th.ellazo.service2.dto;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.util.StringUtils;

import th.ellazo.Dto;

public class InputsDto extends Dto
{
	public String text;
	public String selections;
	
	public File imageUpload;
	public String imageUri;
	

	public boolean isImage()
	{
		return imageUpload != null;
	}
	
	public void setSelections(List<String> selections)
	{
		// A null list leaves the earlier selections unchanged.
		if (selections != null)
		{
			this.selections = StringUtils.arrayToCommaDelimitedString(selections.toArray(new String[0]));
		}
	}
	
	public void setSelections(String... selections)
	{
		this.selections = StringUtils.arrayToCommaDelimitedString((Object[]) selections);
	}
	
	public List<String> getSelections()
	{
		// Splitting on commas turns "a,b" into [a, b], so a selection that holds a comma comes
		// back as two. The result of Arrays.asList is fixed-size, so callers cannot add to it.
		return this.selections == null ? new ArrayList<String>() : Arrays.asList(this.selections.split(","));
	}
}

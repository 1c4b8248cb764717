/*
 * Describes a category by source, title and page tag, with its subCategorys list starting empty.
 * The nested types repeat these fields for a sub-category and for a player's category.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import th.ellazo.Dto;

public class CategoryDto extends Dto
{
	/**
	 * Page tags the client has pages for; categories with other tags are not shown.
	 */
	public static final List<String> pageTagList = Collections.unmodifiableList(Arrays.asList("normal", "default"));

	public static class SubCategoryDto extends Dto
	{
		public String sourceId;
		public String sourceType;
		public String title;
		public String pageTag;
	}

	/**
	 * Adds parentPageTag to the fields of SubCategoryDto. The two classes share no supertype other
	 * than Dto.
	 */
	public static class PlayerCategoryDto extends Dto
	{
		public String sourceId;
		public String sourceType;
		public String title;
		public String pageTag;
		public String parentPageTag;
	}

	public String sourceId;
	public String sourceType;
	public String title;
	public String pageTag;
	public List<SubCategoryDto> subCategorys = new ArrayList<SubCategoryDto>();
}

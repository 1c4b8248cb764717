/*
 * Plain bean for one category bar entry. Gson reads and writes its private fields by field name,
 * so renaming a field changes the JSON key it maps to. parentPageTag sits next to pageTag so that
 * an entry can carry the tag of a parent page. Unset fields stay null.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One entry of the player's category bar as it is saved: the category's source, type, title and
 * page tags. Serialised with Gson when the edited bar is sent back.
 */
public class CategoryDto {
	private String sourceId;
	private String sourceType;
	private String title;
	private String pageTag;
	private String parentPageTag;

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageTag() {
		return pageTag;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	public String getParentPageTag() {
		return parentPageTag;
	}

	public void setParentPageTag(String parentPageTag) {
		this.parentPageTag = parentPageTag;
	}
}

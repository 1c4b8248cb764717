/*
 * Plain mutable record of a category's long id, name and int type; the constructor sets all three,
 * and each field has an unchecked getter and setter.
 */
package com.melvetra.HunterCommon.NavigationEdit;

public class CategoryInfo {
	private long id;
	private String name;
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CategoryInfo(long id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

}

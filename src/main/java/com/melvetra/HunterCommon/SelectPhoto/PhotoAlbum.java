/*
 * Serializable value holder for one album: its display name, a count kept as text, a bitmap id and
 * the list of its photo items. The list starts empty rather than null, but setPhotoItems can
 * replace it with any list, including null.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String count;
	private int bitmapId;
	private List<PhotoItem> photoItems = new ArrayList<PhotoItem>();
	
	public PhotoAlbum(){
		
	}
	
	public PhotoAlbum(String name, String count, int bitmapId) {
		super();
		this.name = name;
		this.count = count;
		this.bitmapId = bitmapId;
	}

	public List<PhotoItem> getPhotoItems() {
		return photoItems;
	}

	public void setPhotoItems(List<PhotoItem> photoItems) {
		this.photoItems = photoItems;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getBitmapId() {
		return bitmapId;
	}
	public void setBitmapId(int bitmapId) {
		this.bitmapId = bitmapId;
	}

	@Override
	public String toString() {
		// The list is printed through each PhotoItem's toString.
		return "PhotoAibum [name=" + name + ", count=" + count + ", bitmap="
				+ bitmapId + ", bitList=" + photoItems + "]";
	}
}

/*
 * Serializable record of one photo: its media id, an optional file path and a selected flag.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	private static final long serialVersionUID = 8682674788506891598L;
	private String path;
	private int photoId;
	private boolean selected;
	
	/**
	 * Items built from a path always start unselected.
	 */
	public PhotoItem(int photoId, String path) {
		super();
		this.photoId = photoId;
		this.selected = false;
		this.path=path;
	}
	/**
	 * This constructor leaves path null, so getPath returns null for items built this way.
	 */
	public PhotoItem(int photoId, boolean select) {
		super();
		this.photoId = photoId;
		this.selected = select;
	}
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPhotoId() {
		return photoId;
	}
	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean select) {
		this.selected = select;
	}
	@Override
	public String toString() {
		// The path is not included in this text.
		return "PhotoItem [photoID=" + photoId + ", select=" + selected + "]";
	}
}

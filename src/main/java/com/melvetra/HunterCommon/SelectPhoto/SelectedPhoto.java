/*
 * A serializable value object pairing a photo path with an optional bitmap and a boxed photo id
 * that may be null. The two-argument constructor sets only the path and bitmap, leaving the id to
 * setPhotoId.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SelectedPhoto implements Serializable {

	private static final long serialVersionUID = 1L;
private String path;
  private Bitmap bitmap;
  private Integer photoId;
  
  public SelectedPhoto(){
	  
  }
  public SelectedPhoto(String path, Bitmap bitmap){
    this.path = path;
    this.bitmap = bitmap;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

public Integer getPhotoId() {
	return photoId;
}

public void setPhotoId(Integer photoId) {
	this.photoId = photoId;
}

}

/*
 * Opens the photo grid for a tapped album row, handing PhotoActivity the album's bucket id and
 * name plus the selection gathered so far.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final SelectFromPhotoAlbumActivity activity;
	AlbumItemClickListener(SelectFromPhotoAlbumActivity $){activity = $;}
	
	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position, long id) 
	{		
		Cursor cursor = activity.albumAdapter.getCursor();
		// The cursor must sit on the tapped row before column 4 is read as the bucket id.
		cursor.moveToPosition(position);
		Intent intent = new Intent(activity ,PhotoActivity.class);
		intent.putExtra("bucket_id", cursor.getString(4));
		intent.putExtra("selected_images_paths", activity.selectedPaths);
		intent.putExtra("selected_images_ids", activity.selectedIds);	
		intent.putExtra("name", activity.albumCursor.getString(5));
		activity.startActivityForResult(intent,1);
	}
}

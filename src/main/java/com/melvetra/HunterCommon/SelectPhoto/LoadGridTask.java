/*
 * Loads the photo cursor in the background behind dialog 0. Then, on the UI thread, it builds a
 * PhotoGridAdapter over that cursor with the current selection and wires the adapter and the click
 * listener to the grid.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.os.AsyncTask;
import android.widget.GridView;

import com.melvetra.HunterCommon.R;

class LoadGridTask extends AsyncTask<Void, Void, Void>
{
	final PhotoActivity activity; 
	LoadGridTask(PhotoActivity $){ activity = $; }

	@Override
    protected void onPreExecute() {
        activity.showDialog(0);
        super.onPreExecute();
    }
	
    protected Void loadInBackground(Void... params) {
        // showGrid later reads activity.cursor, so the load has to leave it set.
        activity.loadCursor();
        return null;
    }

    protected void showGrid(Void ignored) {
    	// The activity may have finished while loading; returning early skips touching its views
    	// and dialog.
    	if( (activity == null) || (activity.isFinishing()) )
    	{
    		return;
    	}
        activity.dismissDialog(0);
        activity.photoGrid = (GridView) activity.findViewById(R.id.photo_gridview);
        activity.gridAdapter = new PhotoGridAdapter(activity, activity.cursor, activity.selectedIds);
        activity.photoGrid.setAdapter(activity.gridAdapter);
        activity.photoGrid.setOnItemClickListener(activity.itemClickListener);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showGrid(result);
    }
}

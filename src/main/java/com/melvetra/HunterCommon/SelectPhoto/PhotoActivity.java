/*
 * Shows the photos of one album in a grid so the user can select up to nine, starting from
 * selections passed in by the caller. PhotoItemClickListener updates the parallel selectedIds and
 * selectedPaths lists and the counters. loadPhotos starts a LoadGridTask, and loadCursor queries
 * the album's images into cursor. The cursor and the grid adapter's loader are released in
 * onDestroy.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;

/**
 * 相册明细
 *
 */
public class PhotoActivity extends Activity {

    /**
     * Dialog id that onCreateDialog maps to the loading dialog created in onCreate.
     */
    private static final int DIALOG_LOADING = 0;

    LoadingDialog loadingDialog;

    /**
     * Parallel lists: index i of each describes the same selected photo.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    PhotoGridAdapter gridAdapter;
    /**
     * Refreshed from selectedPaths.size() after each grid tap and used there as the nine-photo
     * limit.
     */
    int selectedCount = 0;
    Button confirmButton;
    int selectCounter = 0;
    TextView selectCountText;
    private String bucketId;
    private String albumName;
    Cursor cursor;
    GridView photoGrid;

    AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum_gridview);

        this.loadingDialog = LoadingDialog.create(DialogHelper.resolveContext(this));
        this.loadingDialog.setLoadingMessage(getWaitingMessage());

        Bundle bundle = getIntent().getExtras();
        albumName = bundle.getString("name");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(albumName);
        confirmButton = (Button) findViewById(R.id.btn_right);
        findViewById(R.id.btn_left).setOnClickListener(new PhotoFinishClickListener(this));
        // bucketId is set before loadPhotos starts the background task, and loadCursor builds its
        // query from it.
        bucketId = getIntent().getExtras().getString("bucket_id");
        loadPhotos();

        selectCountText = (TextView) findViewById(R.id.select_num);
        confirmButton.setOnClickListener(new PhotoSubmitClickListener(this));
        // Both extras must be present, since the paths list is logged and counted right away.
        selectedPaths = getIntent().getStringArrayListExtra("selected_images_paths");
        selectedIds = getIntent().getIntegerArrayListExtra("selected_images_ids");
        Log.i("selected_paths", selectedPaths.toString());
        
        // For example, two carried-over selections show "已选择(2/9)" and "确定(2)".
        selectCountText.setText("已选择(" + selectedPaths.size() + "/9)");
        confirmButton.setText("确定(" + selectedPaths.size() + ")");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cursor stays null until loadCursor runs.
        if (cursor != null) {
            cursor.close();
        }
        if (gridAdapter != null) {
            gridAdapter.stopLoader();
        }
    }

    protected String getWaitingMessage() {
        return getResources().getString(R.string.waiting_message);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;
        switch (id) {
        case DIALOG_LOADING:
            result = this.loadingDialog;
            break;
        default:
            result = super.onCreateDialog(id);
            break;
        }
        return result;
    }

    final void loadCursor() {
        // Column order matters: PhotoItemClickListener reads the path at index 1 and the id at
        // index 3.
        String[] cols = new String[] { MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
        // Selects only the rows whose bucket id equals the one passed in through the intent.
        String where = MediaStore.Images.ImageColumns.BUCKET_ID + "=" + this.bucketId;
        Cursor c = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, where, null);
        this.cursor = c;
    }

    private void loadPhotos() {
        new LoadGridTask(this).execute();
    }
}

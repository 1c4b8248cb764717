/*
 * Lists the device's photo albums, one row per album name with its photo count, as a step in
 * picking photos. Selections passed in by the caller are kept in package-private lists. A result
 * from a child screen started with request code 1 is forwarded to this screen's caller, and this
 * screen then closes.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;

/**
 * 相册
 */
public class SelectFromPhotoAlbumActivity extends Activity {
    /**
     * Dialog id that onCreateDialog maps to the loading dialog built in onCreate.
     */
    private static final int DIALOG_LOADING = 0;
    LoadingDialog loadingDialog;

    private Handler handler;
    Cursor albumCursor;
    AlbumListAdapter albumAdapter;
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    ArrayList<String> selectedPaths = new ArrayList<String>();

    private ListView albumList;
    private boolean loaded = false;

    AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoalbum_list_layout);
        this.loadingDialog = LoadingDialog.create(DialogHelper.resolveContext(this));
        this.loadingDialog.setLoadingMessage(getWaitingMessage());

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("相簿");

        Button rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setVisibility(View.GONE);
        Button leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(new CloseAnimClickListener(this));

        albumList = (ListView) findViewById(R.id.list);
        // The intent lists replace the initial empty ones.
        selectedIds = getIntent().getIntegerArrayListExtra("SELECTED_IMAGES_ID");

        selectedPaths = getIntent().getStringArrayListExtra("SELECTED_IMAGES");
        handler = new Handler();
        // queryAlbums runs on the main thread here and must come before the adapter is built,
        // because the adapter is given albumCursor.
        queryAlbums();
        albumAdapter = new AlbumListAdapter(this, albumCursor);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the album cursor that the adapter was reading.
        albumCursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result code the child set, its data is passed on with result code 1 and this
        // screen closes too; other request codes are ignored.
        if (requestCode == 1) {
            setResult(1, data);
            finish();
        }
    }

    /*
     * 获取所有照片相簿的信息
     */
    final void queryAlbums() {
        // Seven columns: the six image columns plus an aggregate that counts rows per album,
        // aliased _folderCount.
        String[] cols = new String[6 + 1];
        cols[0] = MediaStore.Images.Media.DISPLAY_NAME;
        cols[1] = MediaStore.Images.ImageColumns.DATA;
        cols[2] = MediaStore.Images.ImageColumns.LONGITUDE;
        cols[3] = MediaStore.Images.Media._ID;
        cols[4] = MediaStore.Images.ImageColumns.BUCKET_ID;
        cols[5] = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
        cols[6] = "count(" + MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ") as _folderCount";
        // The selection closes the parenthesis it is placed in and opens another. The query thus
        // becomes roughly "(0==0) GROUP BY (BUCKET_DISPLAY_NAME)" and yields one row per album
        // name.
        String where = "0==0) GROUP BY ("+MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
        Cursor c = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, where, null);
        this.albumCursor = c;
    }

    private void loadAlbums() {
        new BackgroundLoadTask(this).execute();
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
}

/*
 * Shows one store's details and its linked tasks. The first refresh queues request 0, whose
 * onRequest loads the store by id and then its task links. onRequestEnd then binds the intro
 * views, broadcasts the store as JSON and fills the task list. Later refreshes only re-notify the
 * adapters and rebind the logo. onDestroy detaches the adapters and drops the loaded data.
 */
package com.melvetra.HunterCommon.Store;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.Widget.Activity.ItemInfoActivity;
import com.melvetra.HunterCommon.Widget.Adapter.StoreGalleryAdapter;
import com.melvetra.HunterCommon.Widget.Adapter.StoreListAdapter;
import com.melvetra.HunterCommon.Widget.Adapter.TaskLinkListAdapter;
import com.melvetra.HunterCommon.Widget.View.EmbedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.TaskLinkDto;

public class StoreInfoActivity extends ItemInfoActivity {
    private static final String TAG = "StoreInfoActivity";
    protected EmbedListView taskListView;
    protected View introView;
    Gallery gallery;
    /**
     * Set once onRequest has run; requestRefreshData uses it to choose between a new request and a
     * view refresh.
     */
    protected boolean dataLoaded = false;
    protected StoreDto store = null;
    protected String storeId = null;
    /**
     * The same list instance is handed to taskAdapter, so it is only cleared and refilled in
     * place, never replaced.
     */
    protected final List<TaskLinkDto> taskLinks = new Vector<TaskLinkDto>();
    protected TaskLinkListAdapter taskAdapter = null;
    /**
     * slideImages and slideLinks are filled together from the same slide entries, so index i in
     * one matches index i in the other.
     */
    private List<String> slideImages = new ArrayList<String>();
    public static final String STORE_TYPE = "store";
    List<String> slideLinks = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_info);
        storeId = getIntent().getStringExtra("_id");
        // The adapter is created here but attached to the list only after task links arrive in
        // onRequestEnd.
        taskAdapter = new TaskLinkListAdapter(this, taskLinks);
        taskListView = (EmbedListView) findViewById(R.id.store_task);
        introView = findViewById(R.id.store_intro);
        taskListView.setFocusable(false);
    }

    /**
     * Looks up the image resources for the store's level and reads the first three, so that list
     * must have at least three entries.
     */
    protected void bindRankImages() {
        ArrayList<Integer> ranks = StoreListAdapter.isDeletedAt(store.level
                .intValue());
        ((ImageView) introView.findViewById(R.id.store_info_rank1))
                .setImageResource(ranks.get(0).intValue());
        ((ImageView) introView.findViewById(R.id.store_info_rank2))
                .setImageResource(ranks.get(1).intValue());
        ((ImageView) introView.findViewById(R.id.store_info_rank3))
                .setImageResource(ranks.get(2).intValue());

    }

    /**
     * Each button shows a localized prefix followed by the store's address or phone number.
     */
    protected void bindContactButtons() {
        Resources res = getResources();
        Button btn_address = (Button) introView
                .findViewById(R.id.btn_store_address);

        btn_address.setText(res.getString(R.string.prefix_address)
                + store.address);
        btn_address
                .setOnClickListener(new StoreInfoRouterClickListener(this));

        Button btn_number = (Button) introView
                .findViewById(R.id.btn_store_number);

        btn_number.setText(res.getString(R.string.prefix_telephony)
                + store.tel);
        btn_number.setOnClickListener(new StoreInfoCallClickListener(this, res));
    }

    /**
     * Sets an icon only when the matching count is positive; otherwise each view keeps the image
     * its layout gives it.
     */
    protected void bindPropIcons() {

        if (store.treasureCount > 0)

            ((ImageView) introView.findViewById(R.id.store_info_prop1))
                    .setImageResource(R.drawable.prop_treasure);

        if (store.couponCount > 0)

            ((ImageView) introView.findViewById(R.id.store_info_prop2))
                    .setImageResource(R.drawable.prop_coupon);

        if (store.taskDefinitionCount > 0)

            ((ImageView) introView.findViewById(R.id.store_info_prop3))
                    .setImageResource(R.drawable.prop_task);

    }

    /**
     * The logo is loaded only when the store has a non-empty detail icon.
     */
    private void bindLogo() {
        ImageView logo = (ImageView) introView
                .findViewById(R.id.store_info_logo);
        if (store.iconForDetail != null && store.iconForDetail.length() != 0)
            bindImage(logo, store.iconForDetail);
    }

    protected void bindDetails() {
        bindLogo();
        ((TextView) introView.findViewById(R.id.store_info_title))
                .setText(store.name);
        // Tags are joined with "/" and no trailing separator, so ["Cafe", "Bar"] becomes
        // "Cafe/Bar". The cast needs the list to be an ArrayList.
        if (store.tags != null && store.tags.size() > 0) {
            ArrayList<String> tags = (ArrayList<String>) store.tags;
            StringBuilder tagstr = new StringBuilder();
            for (int i = 0; i < tags.size(); i++) {
                tagstr.append(tags.get(i));
                if (i + 1 < tags.size())
                    tagstr.append("/");
            }

            ((TextView) introView.findViewById(R.id.store_info_location))
                    .setText(tagstr.toString());
        }

        bindRankImages();
        bindContactButtons();
        // Appends the current user id after every "uid=" in the HTML, so with id 42 "page?uid="
        // becomes "page?uid=42".
        String text = store.description.replaceAll("uid=", "uid="
                + AppPrefs.getUserId(this));

        WebView desc = (WebView) introView.findViewById(R.id.store_intro_text);
        desc.setVisibility(View.VISIBLE);
        desc.setBackgroundColor(Color.parseColor("#f3f1ea"));
        // The HTML is loaded with no base URL, as UTF-8 text/html.
        desc.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        desc.setWebViewClient(new StoreInfoWebViewClient(this));


        gallery = (Gallery) findViewById(R.id.store_info_gallery);
        // With no slides it returns early, leaving the gallery without an adapter.
        if (store.silde != null && store.silde.size() > 0) {
            slideImages.clear();
            slideLinks.clear();
            for (int i = 0; i < store.silde.size(); i++) {
                slideImages.add(store.silde.get(i).image);
                slideLinks.add(store.silde.get(i).link);
            }
            gallery.setAdapter(new StoreGalleryAdapter(this, slideImages));
            gallery.setOnItemClickListener(new StoreInfoItemClickListener(this));
        } else {
            return;
        }

    }

    protected void loadStore() {
        store = ServerErrorHandler.getShopWs().findById(storeId);
    }

    /**
     * Reads store.id, so loadStore must have filled store first, as onRequest does.
     */
    protected List<TaskLinkDto> loadTaskLinks() {
        return th.ellazo.service2.CityConfig.getTaskLink().findTaskLinksByNpc(store.id);
    }

    /**
     * Every request id runs both loads in this order. The task links go into request.result for
     * onRequestEnd to pick up.
     */
    @Override
    protected boolean onRequest(ServerRequest request) {
        loadStore();
        request.result = loadTaskLinks();
        dataLoaded = true;
        return true;
    }

    protected void broadcastStore() {
        Intent intent = new Intent();
        intent.setAction(getStoreAction());
        intent.putExtra("_item_store", new com.google.gson.Gson().toJson(store));
        intent.addCategory(Intent.CATEGORY_EMBED);
        sendBroadcast(intent);
    }

    protected String getStoreAction() {
        return "com.melvetra.treasurehunter.filter.store";
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception exception) {
        super.onRequestEnd(request, exception);
        if (exception != null)
            return true;
        if (request.requestId == 0) {
            bindDetails();
            if (request.result != null) {

                broadcastStore();

                List<TaskLinkDto> tasks = (List<TaskLinkDto>) request.result;
                if (request.code == 0)
                    taskLinks.clear();

                taskLinks.addAll(tasks);
                taskListView.setAdapter(taskAdapter);

                taskListView.setVisibility(View.VISIBLE);
                taskListView.setPadding(-3, -3, -3, 2);
                taskListView.setOnItemClickListener(new TaskLinkItemClickListener(this));
                taskAdapter.notifyDataSetChanged();
                if (taskLinks == null || taskLinks.size() == 0) {
                    findViewById(R.id.task_title).setVisibility(View.GONE);
                    taskListView.setVisibility(View.GONE);
                }

            }
        }
        return true;
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return super.getErrorTitle(request);
    }

    @Override
    public void requestRefreshData() {

        // The first call queues request 0; once data has loaded, later calls only refresh what is
        // already on screen.
        if (!dataLoaded) {
            this.putNewRequest(0, 0, 0);
        } else {
            refreshViews();
        }
    }

    /**
     * Re-notifies the gallery and task adapters and reloads the logo without fetching anything
     * from the server.
     */
    private void refreshViews() {

        if (gallery != null && gallery.getAdapter() != null) {
            ((StoreGalleryAdapter) gallery.getAdapter())
                    .notifyDataSetChanged();
        }
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
        }
        bindLogo();
    }

    @Override
    public void requestRefreshUI() {

    }

    @Override
    public void onDestroy() {
        // Detaches both adapters and clears the shared list after the parent's teardown, so
        // nothing still holds the loaded store or its links.
        super.onDestroy();
        if(taskListView != null){
            taskListView.setAdapter((BaseAdapter)null);
        }
        if(gallery != null){
            gallery.setAdapter(null);
        }

        this.store = null;
        if(taskLinks != null){
            taskLinks.clear();
        }
    }

    /**
     * Null until onRequest loads the store, and again after onDestroy.
     */
    @Override
    public Object getItem() {
        return store;
    }

    @Override
    public Class<?> getItemClass() {
        return StoreDto.class;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isPositiveButton) {

    }

}

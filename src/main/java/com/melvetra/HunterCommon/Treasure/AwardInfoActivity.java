/*
 * Fragment that shows one item spec. The id arrives in its arguments, onCreateView binds the views
 * and queues request 0, executeRequest fetches the spec from the item-spec web service, and
 * handleRequestEnd fills the icon, name, type badge and an HTML description. The fetched spec is
 * kept in a field that links the request step to the display step. Links tapped in the description
 * go through AwardInfoWebViewClient, which reads the activity field set here.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Exchange.card.BaseRequestFragment;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.service2.dto.ItemSpecDto;

public class AwardInfoActivity extends BaseRequestFragment {
    private static final int DEFAULT_ZERO = 0;

    private String awardId = null;

    FragmentActivity activity;
    ImageView itemIcon;
    TextView itemName;
    WebView contentView;
    ImageView itemTypeIcon;
    
    ItemSpecDto itemSpec = null;

    /**
     * Stores the id under "_id" in the arguments so onCreate can read it back, including when the
     * system re-creates the fragment.
     */
    static AwardInfoActivity newInstance(String _id) {
        AwardInfoActivity f = new AwardInfoActivity();

        Bundle args = new Bundle();
        args.putString("_id", _id);
        f.setArguments(args);
        
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        awardId = args != null ? args.getString("_id") : "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.award_info, container, false);
        // Kept so AwardInfoWebViewClient can launch activities from this fragment's host.
        activity = getActivity();
        
        itemIcon = (ImageView) view.findViewById(R.id.item_icon);
        itemName = (TextView) view.findViewById(R.id.tv_item_name);
        contentView = (WebView) view.findViewById(R.id.wv_award_content);
        itemTypeIcon = (ImageView) view.findViewById(R.id.iv_item_type);
        
        // The request is queued only after all views are bound, because handleRequestEnd writes
        // into them.
        sendRequest(0, 0);
            
        return view;
    }
    
    @Override
    protected boolean executeRequest(ServerRequest request) {
        switch (request.requestId) {
        case 0:
            // Runs as request 0; if the lookup yields null, itemSpec stays null and the end
            // handler shows nothing.
            itemSpec = ServerErrorHandler.getItemSpecWs().findItemSpecById(awardId);
            break;
        }
        return true;
    }

    @Override
    protected boolean handleRequestEnd(ServerRequest request, Exception error) {
        switch (request.requestId) {
        case 0:
            // With no spec, only the base handler runs.
            if (itemSpec != null) {
                showProgress();
                // Only the three listed types get a badge; for any other type the badge image is
                // left unchanged.
                if (itemSpec.itemType.equals("Treasure")) {
                    itemTypeIcon.setImageResource(R.drawable.item_treasure_icon1);
                } else if (itemSpec.itemType.equals("Coupon")) {
                    itemTypeIcon.setImageResource(R.drawable.item_coupon_icon1);
                } else if (itemSpec.itemType.equals("TaskTool")) {
                    itemTypeIcon.setImageResource(R.drawable.item_tool_icon1);
                }
            }
            break;
        }
        // The base handler runs in every case, after the views are filled.
        super.handleRequestEnd(request, error);
        return true;
    }
    
    /**
     * Fills the header and description from itemSpec; the caller has already checked itemSpec for
     * null.
     */
    private void showProgress() {
        loadImage(itemIcon, itemSpec.iconForTopBg);
        itemName.setText(itemSpec.name);
        
        Utility.makeTextBold(itemName);
        
        loadDescription(itemSpec.description);
    }
    
    private void loadDescription(final String description) {
        contentView.setBackgroundColor(Color.parseColor("#FEFAF7"));
        
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // The description is inserted into the markup as is, wrapped in a grey font tag.
        final String html = "<font color='#808080'>" + description + "</font>";
        final String baseUrl = null;
        final String historyUrl = null;
        
        // A null base URL and history URL load the string as standalone HTML.
        contentView.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);
        // Routes link taps in the description to AwardInfoWebViewClient instead of navigating
        // inside this view.
        contentView.setWebViewClient(new AwardInfoWebViewClient(this));
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // The web view exists only after onCreateView, so the fragment can be destroyed before it
        // is set; destroy releases the view's resources.
        if (contentView != null) {
            contentView.destroy();
        }
    }

    // Nothing to do on dialog clicks
    @Override
    public void onClick(DialogInterface dialog, int id, boolean fromUser) {
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return super.getErrorTitle(request);
    }
    
    @Override
    protected View createContentView() {
        return null;
    }

    @Override
    public void loadData() {
    }
}

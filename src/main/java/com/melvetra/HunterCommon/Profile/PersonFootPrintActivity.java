/*
 * Shows a user's footprint list under a header that carries the user's avatar, background image,
 * nickname and a "no data" warning. The user id, name and image URLs come in as intent extras, and
 * the entries are read page by page from a FootprintCache. Each page asks the cache for entries
 * after the number of the last item already shown. When the first page comes back empty, one entry
 * with a null userId may be added. Each time a request ends, the header is rebound and that entry
 * switches the warning on.
 */
package com.melvetra.HunterCommon.Profile;

import General.View.RectImageView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.PersonFootPrintListAdapter;
import com.melvetra.HunterCommon.cache.FootprintCache;
import com.melvetra.HunterCommon.enums.PageTarget;

import java.util.List;

import th.ellazo.service2.dto.FootprintDto;

public class PersonFootPrintActivity extends RequestListActivity<FootprintDto> implements View.OnClickListener
{
    /**
     * Header views looked up and filled by initFooter each time a request ends.
     */
    private ImageView bgImage = null;
    private ImageView shadowImage = null;
    private RectImageView photo = null;
    private TextView nicknameView = null;
    /**
     * Read from intent extras in onCreate; any of them is null when its extra is absent, and
     * initFooter falls back to bundled drawables for null URLs.
     */
    private String userId = null;
    private String userName = null;
    private String bgImageUrl = null;
    private String avatarUrl = null;

    private LayoutInflater inflater;
    private View headerView;
    private TextView warningView;

    /**
     * Opened in onCreate and closed in onDestroy, so no query may run after the activity is
     * destroyed.
     */
    private FootprintCache loader;
    private static final int LOADER_TYPE = 1;
    
    /**
     * True until the first buildPage call finishes; only that call can add the empty-state entry.
     */
    protected boolean firstLoad = true;
    
    /**
     * Intent extra keys; ProfileInfoActivity declares the same strings.
     */
    private final String bgImgKey     = "_bgimg";
    private final String avatarKey = "_avater";
    private final String nameKey      = "_name";
   
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        userId    = getIntent().getStringExtra("_id");
        userName  = getIntent().getStringExtra(nameKey);
        bgImageUrl = getIntent().getStringExtra(bgImgKey);
        avatarUrl = getIntent().getStringExtra(avatarKey);
        
        // The cache is ready before any list request can reach buildPage.
        loader    = new FootprintCache(this, LOADER_TYPE);
        
        findViewById(R.id.title_left).setOnClickListener(new PersonFootPrintCloseListener(this));
        
        ((TextView) findViewById(R.id.title_massage)).setText(R.string.person_track);
        
        findViewById(R.id.right).setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onListInit() {
        // The header is built once here and added to the list; warningView keeps a reference so
        // onRequestEnd can toggle it later.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.person_foot_headview_image, null);
        warningView = (TextView)headerView.findViewById(R.id.warning_info);
        warningView.setText(R.string.my_foot_no_data);
        getListViewTyped().addHeaderView(headerView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        
    }

    @Override
    protected String getListKey()
    {
        return "name";
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.person_foot_print;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.close();
    }
    
    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter()
    {
        return new PersonFootPrintListAdapter(this, getItems());
    }
    
    /**
     * Uses request.code as the count of items already loaded and returns the number of the last
     * one as the paging cursor. For example, code 20 returns the number of item 19 (zero-based);
     * code 0 gives null, which asks for the first page.
     */
    public String getPreviousNumber(ServerRequest request)
    {
        if (request.code > 0) {
            FootprintDto dto = getItems().get(request.code - 1);
            return dto.number;
        }
        return null;
    }
    
    @Override
    protected RequestAbsListActivity<FootprintDto>.PageResult buildPage(ServerRequest request)
    {
        // The cache query takes the user id and the cursor; the records of the result are the
        // entries for this page.
        List<FootprintDto> list = loader.queryFootprints(userId, getPreviousNumber(request)).records;
        // When the first page is empty, an entry with a null userId is added only for request ids
        // 3844, 3841 or 3840; onRequestEnd detects it by that null userId.
        if (firstLoad && list.size() == 0) {
            // placeholder entry without a user marks the "no footprints" state
            FootprintDto.Builder footprintBuilder = new FootprintDto.Builder();
            FootprintDto dto = new FootprintDto(footprintBuilder);
            dto.userId = null;
            if (request.requestId == 3844) {
                list.add(dto);
            } else if (request.requestId == 3841 && firstLoad) {
                list.add(dto);
            } else if (request.requestId == 3840 && firstLoad) {
                list.add(dto);
            }
        }
        // Cleared after every call, so later empty pages never add the entry.
        firstLoad = false;
        return new PageResult(list);
    }

    @Override
    protected RequestAbsListActivity<FootprintDto>.PageResult buildRefreshPage(ServerRequest request)
    {
        return null;
    }

    @Override
    protected RequestAbsListActivity<FootprintDto>.PageResult buildFirstPage(ServerRequest request)
    {
        return null;
    }

    @Override
    public int getEmptyTextResId()
    {
        return R.string.my_foot_no_data;
    }

    /**
     * Runs on every request end, not only once, so the header images and nickname are rebound each
     * time.
     */
    private void initFooter()
    {
        photo             = (RectImageView) findViewById(R.id.photo);
        bgImage           = (ImageView) findViewById(R.id.profile_bg);
        shadowImage       = (ImageView) findViewById(R.id.shadow_bg);
        nicknameView      = (TextView) findViewById(R.id.nickname);

        if (avatarUrl != null) {
            bindImage(photo, avatarUrl);
        } else {
            photo.setImageResource(R.drawable.person_icon);
            photo.setBackgroundResource(0);
        }
        // With a background URL, the shadow overlay and the list background drawable are shown;
        // without one, the bundled background is used and the shadow is hidden.
        if (bgImageUrl != null) {
            bindImage(bgImage, bgImageUrl);
            shadowImage.setVisibility(View.VISIBLE);
            findViewById(R.id.list).setBackgroundResource(R.drawable.foot_print_bg);
        } else {
            bgImage.setImageResource(R.drawable.profile_main_bg);
            shadowImage.setVisibility(View.GONE);
        }
        nicknameView.setText(userName);
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception ex)
    {
        // The base class updates the item list first, so the size check below sees the new items.
        super.onRequestEnd(request, ex);
        
        initFooter();
        // Exactly one item with a null userId means the list holds only the empty-state entry, so
        // the warning in the header is shown.
        if (getItems().size() == 1 && getItems().get(0).userId == null) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }
        
        return true;
    }

    @Override
    public void onClick(View v)
    {
       
    }

    @Override
    protected String getViewType()
    {
        // The enum name identifies this page; getViewName gives its readable title.
        return PageTarget.myFootPrint.name();
    }

    @Override
    protected String getViewName()
    {
        return getResources().getString(R.string.person_track);
    }
}

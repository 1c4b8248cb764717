/*
 * Friend picker for giving or using a treasure item. The list shows cached players, with the
 * current player first when the item can be used on oneself. A tap selects exactly one player and
 * enables the action button. Request 1 sends a message carrying a quantity of the item to that
 * player, and request 2 uses the item on them. onRequestEnd shows the server's reply in a dialog.
 * The selection lives in a public static list, and the quantity comes from the footer's number
 * field.
 */
package com.melvetra.HunterCommon.Treasure;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.cache.PlayerCacheManager;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import th.ellazo.service2.MessageWs;
import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

public class SendTreasureActivity extends RequestListActivity<PlayerDto> {
    
    /**
     * Request ids handled by onRequest and onRequestEnd.
     */
    public static final int REQUEST_NONE = 0;
    public static final int REQUEST_SEND = 1;
    public static final int REQUEST_USE = 2;

    /** Intent extra: The treasure id. */
    public static final String EXTRA_ID = "_id";

    /** Intent extra: The treasure max number. */
    public static final String EXTRA_MAX = "_max";

    /** Intent extra: The treasure icon. */
    public static final String EXTRA_ICON = "_icon";

    /** Intent extra: The treasure name. */
    public static final String EXTRA_NAME = "_name";

    /** Intent extra: The treasure info. */
    public static final String EXTRA_INFO = "_info";

    /** Intent extra: The treasure number user selected. */
    public static final String EXTRA_NUM = "_num";

    /** Intent extra: The Treasure type. */
    public static final String EXTRA_TYPE = "_type";

    /** Intent extra: The input type. */
    public static final String EXTRA_INPUT_TYPE = "_input_type";

    

    //
    // Common Fields
    //
    String itemId;
    /**
     * Static, so it outlives this instance; onCreate replaces it with a fresh list, and
     * onItemClick keeps at most one id in it.
     */
    public static List<String> selectedIds;
    
    CheckBox selectedCheckBox = null;
    EditText numberInput = null;
    public int inputNum = 0;
    TextView maxNumView = null;
    private Button sendButton;
    boolean canUseForMe = false;
    boolean canUseForOther = false;
    
    ImageView coverImage;
    
    private PlayerCacheManager friendList;
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Either flag puts the screen in use mode: the quantity row is hidden and the button is
        // relabelled.
        canUseForMe = getIntent().getBooleanExtra("_canUseForMe", false);
        canUseForOther = getIntent().getBooleanExtra("_canUseForOther", false);
        
        sendButton = (Button) findViewById(R.id.send_btn);
        
        // The button stays inert until a player is picked.
        sendButton.setClickable(false);
        
        if(canUseForMe || canUseForOther){
            findViewById(R.id.send_treasure_num).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.send_btn)).setText(R.string.use_for_other);
        }
        
        itemId = getIntent().getStringExtra(EXTRA_ID);

        selectedIds = new Vector<String>();
        
        initFooter();
        
        setLoadNextEnabled(false);
        setLoadPrevEnabled(false);
        
        findViewById(R.id.btn_left).setOnClickListener(new SendTreasureCloseListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedCheckBox = (CheckBox) parent.findViewById(R.id.select_check_box);
        // Clearing first makes the selection single: tapping a second player replaces the first.
        selectedIds.clear();

        requestRefreshUI();
        
        // The tapped row's checkbox is reached through the holder stored in the row view's tag.
        PlayerListAdapter.PlayerViewHolder vh = (PlayerListAdapter.PlayerViewHolder) view.getTag();
        vh.selectCheckBox.toggle();

        PlayerDto selectedItem = getItems().get(position);
        selectedIds.add(selectedItem.id);
        
        // Right after the add the list holds one id, so the button is enabled and wired to
        // SendTreasureSubmitListener.
        if(selectedIds.size() != 0){
            sendButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
            sendButton.setPadding(35,7,35,7);
            sendButton.setClickable(true);
            sendButton.setOnClickListener(new SendTreasureSubmitListener(this));
        }else{
            sendButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector_disable);
            sendButton.setClickable(false);
        }
    }

    private void initFooter() {
        ImageView icon = (ImageView) findViewById(R.id.icon);
        
        if (getIntent().getStringExtra(EXTRA_ICON) != null) {
            bindImage(icon, getIntent().getStringExtra(EXTRA_ICON));
        } else {
            icon.setImageResource(R.drawable.btn_money_normal);
        }
        
        TextView treasureInfo = (TextView) findViewById(R.id.info);
        treasureInfo.setText(getIntent().getStringExtra(EXTRA_NAME));
        
        maxNumView = (TextView) findViewById(R.id.max_num);
        // A missing "_max" extra shows 0; onRequestEnd later compares the entered quantity with
        // this text.
        int max = getIntent().getIntExtra(EXTRA_MAX, 0);
        maxNumView.setText(Integer.toString(max));
        
        numberInput = (EditText) findViewById(R.id.num);
        numberInput.setSelection(1);
        
        coverImage = (ImageView) findViewById(R.id.cover_image);
        coverImage.setOnClickListener(new SearchCloseListener(this));
        numberInput.setOnClickListener(new SearchOpenListener(this));
    }
    
    @Override
    public void onBackPressed() {
        // While the cover is shown, back hides it instead of leaving the screen.
        if(coverImage.getVisibility() == View.VISIBLE){
            coverImage.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected String getListKey() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_treasure_data_list;
    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        switch (request.requestId) {
        case REQUEST_SEND:
            // An empty field counts as 0, which skips the send; any other text is parsed as a
            // decimal integer.
            if(numberInput.getText().toString().length() == 0 || numberInput.getText().equals("0")){
                inputNum = 0;
            }else{
                inputNum = Integer.valueOf(numberInput.getText().toString());
            }
            // Sends only with a selected player and a nonzero quantity. For example, input "3"
            // sends ItemEntry(itemId, 3) to selectedIds.get(0). The text held in request.result
            // goes out as the message, and the server's reply replaces it.
            if(selectedIds.size() != 0 && inputNum != 0){
                MessageWs.ItemEntry[] items = {new MessageWs.ItemEntry(itemId, inputNum)};
                request.result = ServerErrorHandler.getMessageWs().sendMessage(selectedIds.get(0), (String) request.result, 0, items);
            }
            break;
        case REQUEST_USE:
            if(selectedIds.size() != 0){
                // Uses the item on the selected player; the reply replaces request.result.
                request.result = ServerErrorHandler.getPlayerBagWs().useItem(itemId, selectedIds.get(0));
            }
            break;
        }
        
        // The base handler runs after the case work.
        return super.onRequest(request);
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        // Dialogs appear only on success; errors go straight to the base handler.
        if (error == null) {
            switch (request.requestId) {
            case REQUEST_SEND:
                InfoDto info = (InfoDto) request.result;
                // The server text is shown when the quantity is between 1 and the displayed
                // maximum. With max 5, an input of 3 shows it, while 7 shows the send_success_null
                // message instead.
                if(selectedIds.size() != 0 && inputNum <= Integer.valueOf(maxNumView.getText().toString()) && inputNum != 0){
                    DialogHelper.showResIdMessage(this,
                            R.string.server_request_title, info.info,
                            new ConfirmResultListener(this));
                }else {
                    DialogHelper.showResourceConfirm(this,
                            R.string.server_request_title, R.string.send_success_null,
                            new DismissDialogListener(this));
                }
                break;
            case REQUEST_USE:
                PlayerBagWs.UseItemResultDto result = (PlayerBagWs.UseItemResultDto) request.result;
                if(selectedIds.size() != 0){
                    // The reply's info text is shown under the success title.
                    DialogHelper.showResIdMessage(this,
                            R.string.use_info_title_success, result.info,
                            new DismissAndFinishListener(this));
                }else{
                    DialogHelper.showResourceConfirm(this,
                            R.string.using_faile, R.string.send_fail_null,
                            new CancelDialogListener(this));
                }
                break;
            }
        }
        return super.onRequestEnd(request, error);
    }

    @Override
    protected int getListViewId() {
        return R.id.list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PlayerListAdapter(this, getItems(), 25);
    }

    @Override
    protected RequestAbsListActivity<PlayerDto>.PageResult buildPage(ServerRequest request) {
        // A new cache manager is opened on every page build, after the previous one is closed. It
        // is closed in onPause and onDestroy.
        if (friendList != null) {
            friendList.close();
        }
        friendList = new PlayerCacheManager(this);
        List<PlayerDto> players = new ArrayList<PlayerDto>();
        // The current player is prepended only on the first build, so later builds list friends
        // only.
        if(firstLoad){
            if(canUseForMe){
                PlayerDto mySelf = new PlayerDto();
                mySelf.id = PlayerInstance.getInstance().id;
                mySelf.sex = PlayerInstance.getInstance().sex;
                mySelf.level = PlayerInstance.getInstance().level;
                mySelf.nickname = PlayerInstance.getInstance().nickname;
                mySelf.user.avatar = PlayerInstance.getInstance().user.avatar;
                players.add(mySelf);
            }
            firstLoad = false;
        }
        // Friends come from the cache manager opened just above.
        players.addAll(friendList.getPlayers(""));
        
        return new PageResult(players);
    }

    @Override
    protected RequestAbsListActivity<PlayerDto>.PageResult buildRefreshPage(ServerRequest request) {
        // No page is built here for refresh requests.
        return null;
    }

    @Override
    protected RequestAbsListActivity<PlayerDto>.PageResult buildFirstPage(ServerRequest request) {
        // No page is built here for first-page requests.
        return null;
    }
    
    @Override
    public int getEmptyTextResId() {
        return R.string.no_data_friends;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Closes the manager opened by the latest buildPage.
        friendList.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // Closes the manager here too; the next buildPage opens a new one.
        friendList.close();
    }
}

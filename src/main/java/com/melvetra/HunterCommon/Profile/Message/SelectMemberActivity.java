/*
 * Lets the user pick friends to start a group chat or to add to an existing one. Friends are read
 * from a local player cache, filtered by the search keyword and by ids already in the group, and
 * shown in one page. Each tap on a row toggles that friend, keeping avatar, id and nickname in
 * parallel lists and rebuilding a strip of selected avatars. Invite requests send selectedIds; on
 * success a create opens the new group's chat and an add just closes this screen.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.cache.PlayerCacheManager;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

/**
 * 消息好友选择页面
 */
public class SelectMemberActivity extends RequestListActivity<PlayerDto> {
    public static final String ID_EXTRA = "_id";
    public static final String TYPE_EXTRA = "_type";
    public static final String HIS_FRIEND_TYPE = "hisFriend";

    public static final int MODE_FRIENDS = 0;
    public static final int MODE_GROUP = 1;
    public static final int MODE_ALL = 2;

    public final static String TYPE_KEY = "type";
    /**
     * Static, so shared by all instances; onCreate replaces it with an empty list and onRequest
     * sends it as the invite list.
     */
    public static ArrayList<String> selectedIds;

    public final static int REQUEST_CREATE_GROUP = 2032;
    public final static int REQUEST_ADD_MEMBERS = 2033;
    public final static String GROUP_SELECT_ID_EXTRA = "_GROUP_SELECT_ID";
    public final static String GROUP_AVATAR_EXTRA = "_GROUP_AVATAR";

    private String groupTitle;
    private PlayerCacheManager friendLoader;

    // 好友头像选择中的头像集合
    List<String> selectedAvatars;
    // 好友昵称选择中的昵称集合
    ArrayList<String> selectedNicknames;
    // 已有集合，用于针对已有圈子己经尽在的成员进行排除
    List<String> excludedIds;

    // 确定button
    Button confirmButton;

    // 好友头像选择中的外层LinearLayout
    LinearLayout selectedContainer;

    // 好友头像选择中的HorizontalScrollView
    HorizontalScrollView selectedScrollView;

    // 搜索
    EditText searchEditText;

    // 模式
    int mode;

    // 抽奖中的图片
    private ImageView lotteryView;

    // 加载布局
    private LayoutInflater inflater;

    /**
     * Spinner drawable sized to 20dp in initFooter; onRequestEnd removes it from the search box
     * and stops it when a keyword is set, so it must be Animatable.
     */
    Drawable searchSpinner;

    /**
     * Search filter passed to the player cache; null means no keyword and also skips the spinner
     * reset.
     */
    String searchKeyword = null;

    private String pendingText = "";

    /**
     * Chat id of an existing group, or empty or null; when set, its members are excluded and
     * REQUEST_ADD_MEMBERS invites into it.
     */
    String chatIdDefault = "";

    /**
     * Every player read by buildPage is appended here, across loads.
     */
    List<PlayerDto> allFriends = new ArrayList<PlayerDto>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to MODE_FRIENDS; canLoad is true only in that mode.
        mode = getIntent().getIntExtra(TYPE_EXTRA, MODE_FRIENDS);

        // 搜索
        searchEditText = (EditText) findViewById(R.id.search_txt);
        selectedAvatars = new Vector<String>();
        selectedIds = new ArrayList<String>();
        excludedIds = new ArrayList<String>();
        selectedNicknames = new ArrayList<String>();

        // 确定
        confirmButton = (Button) findViewById(R.id.btn_right);
        confirmButton.setOnClickListener(new SelectMemberConfirmListener(this));

        // 好友头像选择中的外层LinearLayout
        selectedContainer = (LinearLayout) findViewById(R.id.third_part);

        // 好友头像选择中的HorizontalScrollView
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.hsView);
        lotteryView = (ImageView) findViewById(R.id.lottery);

        chatIdDefault = getIntent().getStringExtra("_message_chat_id");
        // When a chat id is given, the GROUP_SELECT_ID_EXTRA list must also be present, or addAll
        // throws NullPointerException.
        if (chatIdDefault != null && !chatIdDefault.equals("")) {
            excludedIds.addAll(getIntent().getStringArrayListExtra(SelectMemberActivity.GROUP_SELECT_ID_EXTRA));
        }

        initHeader();
        initFooter();

        // Paging is off in both directions, as buildPage returns the whole matching list at once.
        setLoadNextEnabled(false);
        setLoadPrevEnabled(false);

        inflater = getLayoutInflater();
    }

    /**
     * 当前类是否可以load
     *
     * @return
     */
    @Override
    protected boolean canLoad() {
        return mode == MODE_FRIENDS;
    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        View title = findViewById(R.id.title_bar);
        title.setVisibility(View.VISIBLE);
        ((TextView) title.findViewById(R.id.title)).setText(getResources()
                .getString(R.string.select_friends));
        ((Button) title.findViewById(R.id.btn_left))
                .setOnClickListener(new SelectMemberCloseListener(this));
    }

    public void initFooter() {
        // 初始化搜索图片的大小
        searchSpinner = getResources().getDrawable(R.drawable.search_spinner);
        // 20dp in pixels, e.g. 40 at a density of 2.0; setBounds is needed because
        // setCompoundDrawables draws a drawable at its own bounds.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, getResources().getDisplayMetrics());
        searchSpinner.setBounds(0, 0, size, size);

        // 搜索
        searchEditText.addTextChangedListener(new SearchWatcher(this));
    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        // super.onRequest runs first and its result is ignored; true is returned for every request
        // id.
        super.onRequest(request);

        if (request.requestId == REQUEST_CREATE_GROUP) {
            // Creating a group passes an empty chat id, while adding passes chatIdDefault; both
            // send the ids selected so far.
            request.result = CityConfig.getMessageGroup().inviteGroupMembers(
                    "", selectedIds.toArray(new String[selectedIds.size()]));
        } else if (request.requestId == REQUEST_ADD_MEMBERS) {
            request.result = CityConfig.getMessageGroup().inviteGroupMembers(
                    chatIdDefault, selectedIds.toArray(new String[selectedIds.size()]));
        }
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        // Requests of type 3844 end here, skipping super and the spinner reset; buildPage likewise
        // skips the cache read for them.
        if (request.type == 3844) {
            return true;
        }

        super.onRequestEnd(request, error);

        if (searchKeyword != null) {
            searchEditText.setCompoundDrawables(null, null, null, null);
            ((Animatable) searchSpinner).stop();
        }

        if (error == null) {
            if (request.requestId == REQUEST_CREATE_GROUP) {
                // The create result is taken to be an InfoDto whose data holds the new chat id as
                // a String; the chat opens before this screen finishes.
                InfoDto group = (InfoDto) request.result;
                Intent intent = new Intent();
                intent.setClass(this, MessageDetailListActivity.class);
                intent.putExtra("sender", group.infoTitle);
                intent.putExtra("_isGroupMessage", true);
                intent.putExtra("_message_chat_id", (String) group.data);
                startActivity(intent);
                finish();
                ServerErrorHandler.chatListChanged = true;
            } else if (request.requestId == REQUEST_ADD_MEMBERS) {
                finish();
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (friendLoader != null) {
            friendLoader.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cache manager is closed when the screen pauses, and buildPage opens a new one on the
        // next load.
        if (friendLoader != null) {
            friendLoader.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's checkbox state decides the action, and toggling goes through the view holder
        // stored as the row's tag.
        if (((CheckBox) view.findViewById(R.id.select_check_box)).isChecked()) { // 点击已选中的人
            // 点击之后，按钮状态改为未选中状态
            ((PlayerSelectAdapter.PlayerViewHolder) view.getTag()).checkBox.toggle();
            PlayerDto friendDto = getItems().get(position);
            // Removal is by value, so the first equal avatar, id and nickname are taken out of
            // each list.
            selectedAvatars.remove(friendDto.user.avatar);
            selectedIds.remove(friendDto.id);
            selectedNicknames.remove(friendDto.nickname);
        } else if ((selectedIds.size() < 19 || mode == 5)) {
            // 点击之后，按钮状态改为选中状态
            ((PlayerSelectAdapter.PlayerViewHolder) view.getTag()).checkBox.toggle();
            PlayerDto friendDto = getItems().get(position);
            selectedAvatars.add(friendDto.user.avatar);
            selectedIds.add(friendDto.id);
            selectedNicknames.add(friendDto.nickname);
        } else {
            DialogHelper.showResourceConfirm(this,
                    R.string.server_request_title, R.string.select_member_fail,
                    new SelectMemberDialogCancelListener(this));
        }

        /*
         * 显示选取之后的好友
         *
         * 根绝点击的结果，判断是否选中还是取消选中
         */
        // 首先移出所有添加进去的ImageView
        selectedContainer.removeAllViews();

        ImageView image;
        int width = Utility.dpToPx(this, 50.0F);
        int height = Utility.dpToPx(this, 50.0F);
        int margin = Utility.dpToPx(this, 5.0F);

        FrameLayout frame;
        // The strip is rebuilt from the whole avatar list after every tap, whichever branch ran; a
        // null avatar still adds a frame, just without an image bound.
        for (int i = 0; i < selectedAvatars.size(); i++) {
            frame = (FrameLayout) inflater.inflate(R.layout.rect_image_layout, null);
            image = (ImageView) frame.getChildAt(0);
            String avatar = selectedAvatars.get(i);
            if (avatar != null) {
                bindImage(image, avatar);
            }
            selectedContainer.addView(frame);
        }

        // lotteryView was removed with the rest, so it is re-added last to stay at the end of the
        // strip.
        selectedContainer.addView(lotteryView);

        // Posted to the scroll view's queue, so it runs after this click handler returns.
        selectedScrollView.post(new ScrollDownRunnable(this));
        return;
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_data_friends;
    }

    @Override
    protected String getListKey() {
        return "id";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_friends_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.friends_listview;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PlayerSelectAdapter(this, getItems(), 15);
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // A new cache manager is made on every load; the previous one is closed.
        if (friendLoader != null) {
            friendLoader.close();
        }
        friendLoader = new PlayerCacheManager(this);

        List<PlayerDto> friends = new ArrayList<PlayerDto>();

        // For type 3844 no players are read and an empty page is returned.
        if (request.type != 3844) {
            List<PlayerDto> players = friendLoader.getPlayers(searchKeyword);
            friends.addAll(players);
            allFriends.addAll(players);

            // 排除已在圈子中的成员
            List<PlayerDto> remains = new ArrayList<PlayerDto>();
            // Example: with excludedIds ["a"] and cached players a and b, only b is returned.
            for (int i = 0; i < friends.size(); i++) {
                PlayerDto playerDto = friends.get(i);
                if (!excludedIds.contains(playerDto.id)) {
                    remains.add(playerDto);
                }
            }

            return new RequestAbsListActivity.PageResult(remains);
        }

        return new RequestAbsListActivity.PageResult(friends);
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }
}

/*
 * String keys for Intent extras and values for the SUB_VIEW tag that senders and receivers share,
 * plus small int type codes. In the sign flow, a broadcast puts a key into SUB_VIEW and its
 * payload under that same key, so a receiver checks the tag before reading the payload.
 */
package com.melvetra.HunterCommon;

public class ExtraKeys {

    public static final String REFRESH_DATE = "_item_refresh_date";

    public static final String QR_OFF_TEXT = "_qr_off_tv";

    public static final String QR_FLASH_TEXT = "_qr_flash_tv";

    public static final String RESULT = "_item_result";

    public static final String RESULT_NUM = "_item_result_num";

    public static final String RESULT_ITEM_ID = "_item_result_itemid";

    /**
     * Serves both as a SUB_VIEW tag and as the key of the boolean sign state that
     * SignStateReceiver reads.
     */
    public static final String GUILD_SIGN_IN = "_item_guild_sigin";

    /**
     * Serves both as a SUB_VIEW tag and as the key of the int sex filter that SexTypeReceiver
     * reads.
     */
    public static final String GUILD_SIGN_IN_TYPE = "_item_guild_sigin_type";

    public static final String RESULT_QUEST = "_item_result_quest";

    public static final String TOPIC_SEND_LAYOUT = "_item_topic_send_layout";

    public static final String TOPIC_REPLY_ITEM_ID = "_item_topic_reply_item_id";

    public static final String TOPIC_REPLY_ITEM_POSITION = "_item_topic_reply_item_position";

    public static final String TOPIC_REPLY_ITEM = "_item_topic_reply_item";

    public static final String BOTTOM_TYPE = "_bottom_type";

    public static final String OTHERS_ITEM = "_item_others";

    public static final String SUB_VIEW = "_sub_view";

    /**
     * TYPE_NONE through TYPE_SIX are the consecutive values 0 to 6.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * The same string ActivitiesMainActiviy reads, either as an int radio id or as a string tab
     * tag.
     */
    public static final String SUB_ID = "_sub_id";

    public static final String ITEM_STORE = "_item_store";

    public static final String ITEM_GUILD = "_item_guild";

    public static final String ITEM_ACTIVITY = "_item_activity";

    public static final String ITEM_EGG_INFO = "_item_egg_info";

    public static final String ITEM_PROFILE_INFO = "_item_profile_info";

    public static final String ITEM_INFO_TYPE = "_item_info_type";

    public static final String ITEM_PROFILE_BIRTHDAY = "_item_profile_birthDay";

    public static final String ITEM_PROFILE_GET_BIND = "_item_profile_Get_Bind";

    public static final String ITEM_PROFILE_UNBIND = "_item_profile_UnBind";

    public static final String ITEM_PROFILE_SHARE_QQ = "_item_profile_Share_QQ";

    public static final String ITEM_PROFILE_SHARE_SINA = "_item_profile_Share_Sina";

    public static final String ITEM_SELECT_NUM = "_item_select_num";

    public static final String ITEM_BTN_IS_SHOW = "_item_btn_isshow";

    public static final String ITEM_MSG_DEL = "_item_msg_del";

    /**
     * Holds the same string as ITEM_BTN_IS_SHOW, so both constants name the same extra.
     */
    public static final String ITEM_BTN_VISIBLE = "_item_btn_isshow";

    public static final String ITEM_SELECT_FRIENDS_NUM = "_item_select_friends_num";

    public static final String ITEM_FRIENDS_DEL = "_item_friends_del";
}

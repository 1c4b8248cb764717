/*
 * Holds the action strings that broadcast intents and their IntentFilters share; a sender and a
 * receiver meet only when both use the same constant. Within these files, SIGN_SUCCESS and
 * SEX_LIST carry the sign tab's traffic.
 */
package com.melvetra.HunterCommon;

public class ActionNames {

    public static final String GUILD_FILTER = "com.melvetra.treasurehunter.filter.guild";

    public static final String STORE_FILTER = "com.melvetra.treasurehunter.filter.store";

    public static final String EGG_INFO_FILTER = "com.melvetra.treasurehunter.filter.egginfo";

    public static final String PROFILE_INFO_FILTER = "com.melvetra.treasurehunter.filter.profileinfo";

    public static final String PROFILE_MAIN_FILTER = "com.melvetra.treasurehunter.filter.profilemain";

    public static final String CIRCLE_MAIN_FILTER = "com.melvetra.treasurehunter.filter.criclemain";

    public static final String DEL_BAR_FILTER = "com.melvetra.treasurehunter.filter.delbar_isshow";

    public static final String ON_OFF_FILTER = "com.melvetra.treasurehunter.filter.off_on";

    public static final String BAG_DEL_BAR_FILTER = "com.melvetra.bag.main.filter.delbar_isshow";

    public static final String SELECT_ITEM_RESULT = "com.melvetra.message.select_item.result";

    public static final String CARD_GROUP_ACTIVITY = "com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity";

    /**
     * Sent by SigninActivity with the sign state, and caught by SignStateReceiver in
     * ActivitiesMainActiviy.
     */
    public static final String SIGN_SUCCESS = "com.melvetra.sigin_is_sucess";

    /**
     * Sent by ActivitiesMainActiviy when a sex filter is picked, and caught by SexTypeReceiver in
     * the sign tab.
     */
    public static final String SEX_LIST = "com.melvetra.get.sex.list";

    public static final String SEND_LAYOUT = "com.melvetra.show.send_layout";

    public static final String GAME_BOTTOM_TYPE = "com.melvetra.game_bottom_type";

    public static final String OTHERS_FILTER = "com.melvetra.treasurehunter.filter.others";

    public static final String SPLASH_ADS = "cn.talvevia.talvevia.splash.ads";

}

package cn.talvevia.talvevia;

// Generated resource index class R. The nested drawable class holds the drawable
// resource identifier constants.
public final class R {

	public static final class drawable {
		public static final int btn_dialog_ok_pressed=0x7f020065;

		public static final int btn_dialog_ok_selector=0x7f020066;

		public static final int btn_dialog_pressed_selector=0x7f020067;

		public static final int btn_dialog_selector=0x7f020068;

		public static final int btn_dialog_top_normal=0x7f020069;

		public static final int btn_dialog_top_pressed=0x7f02006a;

		public static final int btn_dialog_top_selector=0x7f02006b;

		public static final int btn_egg_cricle_more=0x7f02006c;

		public static final int btn_empty_text=0x7f02006d;

		public static final int btn_empty_text_pressed=0x7f02006e;

		public static final int btn_empty_text_selector=0x7f02006f;

		public static final int btn_eraser_click=0x7f020070;

		public static final int btn_eraser_close_click=0x7f020071;

		public static final int btn_eraser_close_normal=0x7f020072;

		public static final int btn_eraser_close_selector=0x7f020073;

		public static final int btn_eraser_normal=0x7f020074;

		public static final int btn_eraser_selector=0x7f020075;

		public static final int btn_exchange_normal=0x7f020076;

		public static final int btn_exchange_onshell_selector=0x7f020077;

		public static final int btn_exchange_pressed=0x7f020078;

		public static final int btn_exchange_selector=0x7f020079;

		public static final int btn_gift_bg_normal=0x7f02007a;

		public static final int btn_gift_bg_pressed=0x7f02007b;

		public static final int btn_gift_selector=0x7f02007c;

		public static final int btn_group_msg=0x7f02007d;

		public static final int btn_group_msg_pressed=0x7f02007e;

		public static final int btn_guild_info_more_selector=0x7f02007f;

		public static final int btn_guild_open_show_time_selector=0x7f020080;

		public static final int btn_guild_reply_normal=0x7f020081;

		public static final int btn_guild_reply_pressed=0x7f020082;

		public static final int btn_guild_reply_selector=0x7f020083;

		public static final int btn_guild_reply_unclick=0x7f020084;

		public static final int btn_guild_show_time_selector=0x7f020085;

		public static final int btn_guild_sigin_dialog_bottom_selector=0x7f020086;

		public static final int btn_guild_sign_normal=0x7f020087;

		public static final int btn_guild_sign_pressed=0x7f020088;

		public static final int btn_guild_sign_selector=0x7f020089;

		public static final int btn_heavy_selector=0x7f02008a;

		public static final int btn_home_icon_normal=0x7f02008b;

		public static final int btn_home_icon_pressed=0x7f02008c;

		public static final int btn_home_selector=0x7f02008d;

		public static final int btn_hot_exchange_selector=0x7f02008e;

		public static final int btn_initate_chat_selector=0x7f02008f;

		public static final int btn_input_normal=0x7f020090;

		public static final int btn_input_pressed=0x7f020091;

		public static final int btn_input_selector=0x7f020092;

		public static final int btn_item_exchange_action_selector=0x7f020093;

		public static final int btn_item_exchange_action_selector_disable=0x7f020094;

		public static final int btn_item_exchange_action_selector_normal=0x7f020095;

		public static final int btn_item_exchange_action_selector_preesed=0x7f020096;

		public static final int btn_left_end=0x7f020097;

		public static final int btn_left_info_normal=0x7f020098;

		public static final int btn_left_info_pressed=0x7f020099;

		public static final int btn_left_selector=0x7f02009a;

		public static final int btn_leftframe_addpower_selector=0x7f02009b;

		public static final int btn_like_normal=0x7f02009c;

		public static final int btn_like_pressed=0x7f02009d;

		public static final int btn_like_selector=0x7f02009e;

		public static final int btn_list_add_friends_normal=0x7f02009f;

		public static final int btn_list_add_friends_pressed=0x7f0200a0;

		public static final int btn_list_bottom_bg=0x7f0200a1;

		public static final int btn_list_bottom_bg_pressed=0x7f0200a2;

		public static final int btn_list_bottom_bg_selector=0x7f0200a3;

		public static final int btn_list_button_top_selector=0x7f0200a4;

		public static final int btn_list_center_bg_normal=0x7f0200a5;

		public static final int btn_list_center_bg_pressed=0x7f0200a6;

		public static final int btn_list_center_bg_selector=0x7f0200a7;

		public static final int btn_list_single_bg_normal=0x7f0200a8;

		public static final int btn_list_single_bg_pressed=0x7f0200a9;

		public static final int btn_list_single_bg_selector=0x7f0200aa;

		public static final int btn_list_top_bg=0x7f0200ab;

		public static final int btn_list_top_bg_pressed=0x7f0200ac;

		public static final int btn_list_top_bg_selector=0x7f0200ad;

		public static final int btn_live_lift_default=0x7f0200ae;

		public static final int btn_live_lift_selected=0x7f0200af;

		public static final int btn_livevideo_audience_selector=0x7f0200b0;

		public static final int btn_livevideo_back_selector=0x7f0200b1;

		public static final int btn_livevideo_interactive_selector=0x7f0200b2;

		public static final int btn_livevideo_more_fans_selector=0x7f0200b3;

		public static final int btn_livevideo_more_girls_selector=0x7f0200b4;

		public static final int btn_livevideo_more_question_selector=0x7f0200b5;

		public static final int btn_livevideo_more_selector=0x7f0200b6;

		public static final int btn_livevideo_payconfirm_selector=0x7f0200b7;

		public static final int btn_livevideo_share_selector=0x7f0200b8;

		public static final int btn_livevideo_zoomin_selector=0x7f0200b9;

		public static final int btn_livevideo_zoomout_selector=0x7f0200ba;

		public static final int btn_location_icon=0x7f0200bb;

		public static final int btn_login_center_login=0x7f0200bc;

		public static final int btn_login_center_regist=0x7f0200bd;

		public static final int btn_menu_add_friends_normal=0x7f0200be;

		public static final int btn_menu_add_friends_pressed=0x7f0200bf;

		public static final int btn_menu_add_friends_selector=0x7f0200c0;

		public static final int btn_menu_del_friends_normal=0x7f0200c1;

		public static final int btn_menu_del_friends_pessed=0x7f0200c2;

		public static final int btn_menu_del_friends_selector=0x7f0200c3;

		public static final int btn_message_all_exchange_treasure_selector=0x7f0200c4;

		public static final int btn_message_detail_clear_chat_selector=0x7f0200c5;

		public static final int btn_message_detail_group_selector=0x7f0200c6;

		public static final int btn_message_detail_tresure=0x7f0200c7;

		public static final int btn_message_dialog_top_selector=0x7f0200c8;

		public static final int btn_message_send_gold_selector=0x7f0200c9;

		public static final int btn_message_title_right_click=0x7f0200ca;

		public static final int btn_message_title_right_normal=0x7f0200cb;

		public static final int btn_message_title_right_selector=0x7f0200cc;

		public static final int btn_money_normal=0x7f0200cd;

		public static final int btn_money_pressed=0x7f0200ce;

		public static final int btn_money_selector=0x7f0200cf;

		public static final int btn_more_bottom_selector=0x7f0200d0;

		public static final int btn_more_center_selector=0x7f0200d1;

		public static final int btn_more_item_background=0x7f0200d2;

		public static final int btn_more_item_selector=0x7f0200d3;

		public static final int btn_more_normal_hdpi=0x7f0200d4;

		public static final int btn_more_pressed_hdpi=0x7f0200d5;

		public static final int btn_more_selector=0x7f0200d6;

		public static final int btn_more_single_normal=0x7f0200d7;

		public static final int btn_more_single_pressed=0x7f0200d8;

		public static final int btn_more_single_selector=0x7f0200d9;

		public static final int btn_more_top_selector=0x7f0200da;

		public static final int btn_msg_dialog_top_nomal=0x7f0200db;

		public static final int btn_msg_dialog_top_pressed=0x7f0200dc;

		public static final int btn_my_bag_coupon_normal=0x7f0200dd;

		public static final int btn_my_bag_coupon_pressed=0x7f0200de;

		public static final int btn_my_bag_coupon_selector=0x7f0200df;

		public static final int btn_my_bag_edt=0x7f0200e0;

		public static final int btn_my_bag_right_del_normal=0x7f0200e1;

		public static final int btn_my_bag_right_del_pressed=0x7f0200e2;

		public static final int btn_my_bag_right_del_selector=0x7f0200e3;

		public static final int btn_my_bag_tool_normal=0x7f0200e4;

		public static final int btn_my_bag_tool_pressed=0x7f0200e5;

		public static final int btn_my_bag_tool_selector=0x7f0200e6;

		public static final int btn_my_bag_treasure_normal=0x7f0200e7;

		public static final int btn_my_bag_treasure_pressed=0x7f0200e8;

		public static final int btn_my_bag_treasure_selector=0x7f0200e9;

		public static final int btn_network_error_selector=0x7f0200ea;

		public static final int btn_next_icon=0x7f0200eb;

		public static final int btn_nothing_normal=0x7f0200ec;

		public static final int btn_nothing_pressed=0x7f0200ed;

		public static final int btn_nothing_selector=0x7f0200ee;

		public static final int btn_now_login_selector=0x7f0200ef;

		public static final int btn_now_login_selector1=0x7f0200f0;

		public static final int btn_ovelay_bag_normal=0x7f0200f1;

		public static final int btn_ovelay_bag_selected=0x7f0200f2;

		public static final int btn_ovelay_eggcricle_normal=0x7f0200f3;

		public static final int btn_ovelay_eggcricle_pressed=0x7f0200f4;

		public static final int btn_ovelay_friends_normal=0x7f0200f5;

		public static final int btn_ovelay_friends_pressed=0x7f0200f6;

		public static final int btn_ovelay_guild_normal=0x7f0200f7;

		public static final int btn_ovelay_guild_pressed=0x7f0200f8;

		public static final int btn_ovelay_livevideo_normal=0x7f0200f9;

		public static final int btn_ovelay_livevideo_selected=0x7f0200fa;

		public static final int btn_ovelay_market_normal=0x7f0200fb;

		public static final int btn_ovelay_market_pressed=0x7f0200fc;

		public static final int btn_ovelay_task_normal=0x7f0200fd;

		public static final int btn_ovelay_task_pressed=0x7f0200fe;

		public static final int btn_ovelay_topic_normal=0x7f0200ff;

		public static final int btn_ovelay_topic_pressed=0x7f020100;

		public static final int btn_overall_bag_selector=0x7f020101;

		public static final int btn_overall_eggcricle_selector=0x7f020102;

		public static final int btn_overall_friends_selector=0x7f020103;

		public static final int btn_overall_guild_selector=0x7f020104;

		public static final int btn_overall_home_selector=0x7f020105;

		public static final int btn_overall_livevideo_selector=0x7f020106;

		public static final int btn_overall_market_selector=0x7f020107;

		public static final int btn_overall_selector=0x7f020108;

		public static final int btn_overall_task_selector=0x7f020109;

		public static final int btn_overall_topic_selector=0x7f02010a;

		public static final int btn_person_bg_normal=0x7f02010b;

		public static final int btn_person_bg_pressed=0x7f02010c;

		public static final int btn_person_selector=0x7f02010d;

		public static final int btn_phone_icon=0x7f02010e;

		public static final int btn_profile_egg_info_selector=0x7f02010f;

		public static final int btn_profile_info_selector=0x7f020110;

		public static final int btn_profile_other_selector=0x7f020111;

		public static final int btn_qr_info_normal=0x7f020112;

		public static final int btn_qr_info_pressed=0x7f020113;

		public static final int btn_qr_info_selector=0x7f020114;

		public static final int btn_qr_normal=0x7f020115;

		public static final int btn_qr_pressed=0x7f020116;

		public static final int btn_qr_selector=0x7f020117;

		public static final int btn_qr_setting_normal=0x7f020118;

		public static final int btn_qr_setting_pressed=0x7f020119;

		public static final int btn_qr_setting_selector=0x7f02011a;

		public static final int btn_refresh_normal=0x7f02011b;

		public static final int btn_refresh_pressed=0x7f02011c;

		public static final int btn_refresh_selector=0x7f02011d;

		public static final int btn_remove_member=0x7f02011e;

		public static final int btn_remove_member_join_group=0x7f02011f;

		public static final int btn_remove_member_pressed=0x7f020120;

		public static final int btn_remove_member_selector=0x7f020121;

		public static final int btn_reply_add_friends_normal=0x7f020122;

		public static final int btn_reply_add_friends_pressed=0x7f020123;

		public static final int btn_reply_add_friends_selector=0x7f020124;

		public static final int btn_reply_cammer_normal=0x7f020125;

		public static final int btn_reply_cammer_pressed=0x7f020126;

		public static final int btn_reply_cammer_selector=0x7f020127;

		public static final int btn_reply_express_normal=0x7f020128;

		public static final int btn_reply_express_pressed=0x7f020129;

		public static final int btn_reply_express_selector=0x7f02012a;

		public static final int btn_reply_img_normal=0x7f02012b;

		public static final int btn_reply_img_pressed=0x7f02012c;

		public static final int btn_reply_img_selector=0x7f02012d;

		public static final int btn_reply_tv_img_normal=0x7f02012e;

		public static final int btn_reply_tv_img_pressed=0x7f02012f;

		public static final int btn_reply_tv_img_selector=0x7f020130;

		public static final int btn_reset_equipment_normal=0x7f020131;

		public static final int btn_reset_equipment_pressed=0x7f020132;

		public static final int btn_reset_equipment_selector=0x7f020133;

		public static final int btn_reward_selector=0x7f020134;

		public static final int btn_right_bag_normal=0x7f020135;

		public static final int btn_right_bag_pressed=0x7f020136;

		public static final int btn_right_selector=0x7f020137;

		public static final int btn_selector_disable=0x7f020138;

		public static final int btn_selector_normal=0x7f020139;

		public static final int btn_selector_pressed=0x7f02013a;

		public static final int btn_send=0x7f02013b;

		public static final int btn_send_chat_selector=0x7f02013c;

		public static final int btn_send_chat_selector_disable=0x7f02013d;

		public static final int btn_send_chat_selector_normal=0x7f02013e;

		public static final int btn_send_chat_selector_pressed=0x7f02013f;

		public static final int btn_send_messag_normal=0x7f020140;

		public static final int btn_send_messag_normal1=0x7f020141;

		public static final int btn_send_messag_pressed=0x7f020142;

		public static final int btn_send_messag_pressed1=0x7f020143;

		public static final int btn_send_messag_selector=0x7f020144;

		public static final int btn_send_messag_selector1=0x7f020145;

		public static final int btn_send_msg_normal=0x7f020146;

		public static final int btn_send_msg_pressed=0x7f020147;

		public static final int btn_send_msg_selector=0x7f020148;

		public static final int btn_share_right_default=0x7f020149;

		public static final int btn_share_right_selected=0x7f02014a;

		public static final int btn_sign_normal=0x7f02014b;

		public static final int btn_sign_pressed=0x7f02014c;

		public static final int btn_sign_selector=0x7f02014d;

		public static final int btn_soft_selector=0x7f02014e;

		public static final int btn_speech_normal=0x7f02014f;

		public static final int btn_speech_pressed=0x7f020150;

		public static final int btn_speech_selector=0x7f020151;

		public static final int btn_store_location=0x7f020152;

		public static final int btn_task_info_delete_normal=0x7f020153;

		public static final int btn_task_info_delete_pressed=0x7f020154;

		public static final int btn_task_info_delete_selector=0x7f020155;

		public static final int btn_title_delete_normal=0x7f020156;

		public static final int btn_title_delete_pressed=0x7f020157;

		public static final int btn_title_delete_selector=0x7f020158;

		public static final int btn_title_left_selector=0x7f020159;

		public static final int btn_title_right_guid_normal=0x7f02015a;

		public static final int btn_title_right_guid_pressed=0x7f02015b;

		public static final int btn_title_right_guid_selector=0x7f02015c;

		public static final int btn_title_right_selector=0x7f02015d;

		public static final int btn_topic_back_normal=0x7f02015e;

		public static final int btn_topic_back_pressed=0x7f02015f;

		public static final int btn_topic_back_selector=0x7f020160;

		public static final int btn_topic_sign_normal=0x7f020161;

		public static final int btn_topic_sign_pressed=0x7f020162;

		public static final int btn_topic_sign_selector=0x7f020163;

		public static final int btn_topic_speech_disable=0x7f020164;

		public static final int btn_topic_speech_normal=0x7f020165;

		public static final int btn_topic_speech_pressed=0x7f020166;

		public static final int btn_topic_speech_selector=0x7f020167;

		public static final int btn_treasure_delete_normal=0x7f020168;

		public static final int btn_treasure_delete_pressed=0x7f020169;

		public static final int btn_treasure_delete_selector=0x7f02016a;

		public static final int btn_treasure_send_normal=0x7f02016b;

		public static final int btn_treasure_send_pressed=0x7f02016c;

		public static final int btn_treasure_send_selector=0x7f02016d;

		public static final int btn_tv_model_left_selector=0x7f02016e;

		public static final int btn_tv_model_right_selector=0x7f02016f;

		public static final int btn_umeng_function_pressed=0x7f020170;

		public static final int btn_umeng_function_selector=0x7f020171;

		public static final int btn_umeng_shareto_selector=0x7f020172;

		public static final int btn_web_share_normal=0x7f020173;

		public static final int btn_web_share_pressed=0x7f020174;

		public static final int btn_web_share_selector=0x7f020175;

		public static final int button_center_normal=0x7f020176;

		public static final int button_center_pressed=0x7f020177;

		public static final int button_left_normal=0x7f020178;

		public static final int button_left_pressed=0x7f020179;

		public static final int button_right_normal=0x7f02017a;

		public static final int button_right_pressed=0x7f02017b;

		public static final int c=0x7f02017c;

		public static final int chat_more_arrow=0x7f02017d;

		public static final int chat_room_big_tv_bg=0x7f02017e;

		public static final int chat_room_small_tv_bg=0x7f02017f;

		public static final int chat_room_small_tv_selected=0x7f020180;

		public static final int chat_scanner_image=0x7f020181;

		public static final int chat_scanner_qr=0x7f020182;

		public static final int chat_top_normal=0x7f020183;

		public static final int chat_top_pressed=0x7f020184;

		public static final int chat_top_selector=0x7f020185;

		public static final int check_friends_pressed=0x7f020186;

		public static final int circle1=0x7f020187;

		public static final int circle2=0x7f020188;

		public static final int circle3=0x7f020189;

		public static final int circle4=0x7f02018a;

		public static final int circle5=0x7f02018b;

		public static final int circle6=0x7f02018c;

		public static final int circle7=0x7f02018d;

		public static final int circle8=0x7f02018e;

		public static final int circle_progress=0x7f02018f;

		public static final int close_icon=0x7f020190;

		public static final int collect_tag=0x7f020191;

		public static final int column_disable=0x7f020192;

		public static final int column_normal=0x7f020193;

		public static final int column_pressed=0x7f020194;

		public static final int com_facebook_button_blue=0x7f020195;

		public static final int com_facebook_button_blue_focused=0x7f020196;

		public static final int com_facebook_button_blue_normal=0x7f020197;

		public static final int com_facebook_button_blue_pressed=0x7f020198;

		public static final int com_facebook_button_check=0x7f020199;

		public static final int com_facebook_button_check_off=0x7f02019a;

		public static final int com_facebook_button_check_on=0x7f02019b;

		public static final int com_facebook_button_grey_focused=0x7f02019c;

		public static final int com_facebook_button_grey_normal=0x7f02019d;

		public static final int com_facebook_button_grey_pressed=0x7f02019e;

		public static final int com_facebook_button_like=0x7f02019f;

		public static final int com_facebook_button_like_background=0x7f0201a0;

		public static final int com_facebook_button_like_background_selected=0x7f0201a1;

		public static final int com_facebook_button_like_icon=0x7f0201a2;

		public static final int com_facebook_button_like_icon_selected=0x7f0201a3;

		public static final int com_facebook_button_like_pressed=0x7f0201a4;

		public static final int com_facebook_button_like_selected=0x7f0201a5;

		public static final int com_facebook_close=0x7f0201a6;

		public static final int com_facebook_inverse_icon=0x7f0201a7;

		public static final int com_facebook_list_divider=0x7f0201a8;

		public static final int com_facebook_list_section_header_background=0x7f0201a9;

		public static final int com_facebook_loginbutton_silver=0x7f0201aa;

		public static final int com_facebook_logo=0x7f0201ab;

		public static final int com_facebook_picker_default_separator_color=0x7f0206b7;

		public static final int com_facebook_picker_item_background=0x7f0201ac;

		public static final int com_facebook_picker_list_focused=0x7f0201ad;

		public static final int com_facebook_picker_list_longpressed=0x7f0201ae;

		public static final int com_facebook_picker_list_pressed=0x7f0201af;

		public static final int com_facebook_picker_list_selector=0x7f0201b0;

		public static final int com_facebook_picker_list_selector_background_transition=0x7f0201b1;

		public static final int com_facebook_picker_list_selector_disabled=0x7f0201b2;

		public static final int com_facebook_picker_magnifier=0x7f0201b3;

		public static final int com_facebook_picker_top_button=0x7f0201b4;

		public static final int com_facebook_place_default_icon=0x7f0201b5;

		public static final int com_facebook_profile_default_icon=0x7f0201b6;

		public static final int com_facebook_profile_picture_blank_portrait=0x7f0201b7;

		public static final int com_facebook_profile_picture_blank_square=0x7f0201b8;

		public static final int com_facebook_tooltip_black_background=0x7f0201b9;

		public static final int com_facebook_tooltip_black_bottomnub=0x7f0201ba;

		public static final int com_facebook_tooltip_black_topnub=0x7f0201bb;

		public static final int com_facebook_tooltip_black_xout=0x7f0201bc;

		public static final int com_facebook_tooltip_blue_background=0x7f0201bd;

		public static final int com_facebook_tooltip_blue_bottomnub=0x7f0201be;

		public static final int com_facebook_tooltip_blue_topnub=0x7f0201bf;

		public static final int com_facebook_tooltip_blue_xout=0x7f0201c0;

		public static final int com_facebook_top_background=0x7f0201c1;

		public static final int com_facebook_top_button=0x7f0201c2;

		public static final int com_facebook_usersettingsfragment_background_gradient=0x7f0201c3;

		public static final int comment_conserve_iamge_bg=0x7f0201c4;

		public static final int comment_conserve_iamge_bg_press=0x7f0201c5;

		public static final int content_detail_bg=0x7f0201c6;

		public static final int content_splitter_dot=0x7f0201c7;

		public static final int content_title_bg=0x7f0201c8;

		public static final int cover_overall_profile_avatar=0x7f0201c9;

		public static final int cricle_exchange_icon=0x7f0201ca;

		public static final int cut_line=0x7f0201cb;

		public static final int cut_off_line=0x7f0201cc;

		public static final int d=0x7f0201cd;

		public static final int dash_icon_line=0x7f0201ce;

		public static final int dashed_dividing_line=0x7f0201cf;

		public static final int dashed_line=0x7f0201d0;

		public static final int default_background=0x7f0201d1;

		public static final int default_ptr_flip=0x7f0201d2;

		public static final int default_ptr_rotate=0x7f0201d3;

		public static final int default_topic_image=0x7f0201d4;

		public static final int default_treasure_icon=0x7f0201d5;

		public static final int delete=0x7f0201d6;

		public static final int dial_progress_bg=0x7f0201d7;

		public static final int dialog_bg=0x7f0201d8;

		public static final int dialog_bg_pressed=0x7f0201d9;

		public static final int dialog_dot_line=0x7f0201da;

		public static final int dot=0x7f0201db;

		public static final int dot_bg=0x7f0201dc;

		public static final int dot_bg_repeat=0x7f0201dd;

		public static final int dot_down_hdpi=0x7f0201de;

		public static final int dot_indicator_bg=0x7f0201df;

		public static final int dot_line=0x7f0201e0;

		public static final int dot_up_hdpi=0x7f0201e1;

		public static final int dotted_line=0x7f0201e2;

		public static final int drop_down_img=0x7f0201e3;

		public static final int effect_title_flashlight=0x7f0201e4;

		public static final int egg1=0x7f0201e5;

		public static final int egg2=0x7f0201e6;

		public static final int egg_info_bg=0x7f0201e7;

		public static final int egg_info_edit_repeat=0x7f0201e8;

		public static final int egg_info_repeat=0x7f0201e9;

		public static final int eraser_halo=0x7f0201ea;

		public static final int eraser_lottery_bg=0x7f0201eb;

		public static final int eraser_lottery_shdow=0x7f0201ec;
	}
}

/*
 * Holds drawable resource ids as public static final int constants, one per name, with no methods
 * and no mutable state. Other code passes these ints wherever an Android drawable resource id is
 * expected. Each value packs a package byte of 0x7f, a type byte of 0x07 and a 16-bit entry index.
 * Every initializer is a constant expression, so Java copies the value into each class that reads
 * it at compile time, and an edited value here reaches only code that is compiled again against
 * this class. The values rise from the first constant to the last, with gaps between some
 * neighbours.
 */
package com.oblevel.sdk.location;

/**
 * The dollar sign is part of the identifier, so source code refers to these constants as
 * R$drawable.abc_vector_test and the like. A member class drawable nested in a class R of this
 * package would have the same binary name and class file as this class. The class is final and
 * declares no constructor, so Java supplies a public no-argument one, but an instance holds
 * nothing beyond what the static fields already hold.
 */
public final class R$drawable {
    /**
     * As a worked example, 0x7f07000d splits into package 0x7f, type 0x07 and entry 0x000d, which
     * is 13. As a signed int it is 2131165197. It stays positive because the top bit is clear, so
     * a log that prints that decimal number points back to this constant. Every value in the class
     * lies between 0x7f070000 and 0x7f07ffff, so none of them goes negative.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07000d;
    public static final int abc_action_bar_item_background_material = 0x7f07000e;
    public static final int abc_btn_borderless_material = 0x7f07000f;
    public static final int abc_btn_check_material = 0x7f070010;
    /**
     * The entry numbers are not consecutive: abc_btn_check_material is 0x7f070010, and this next
     * constant is 0x7f070012. Adding 1 to one constant therefore does not reliably give the next
     * name, and code must name each id it needs rather than step through them.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070012;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070013;
    public static final int abc_btn_colored_material = 0x7f070014;
    public static final int abc_btn_default_mtrl_shape = 0x7f070015;
    public static final int abc_btn_radio_material = 0x7f070016;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070018;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070019;
    /**
     * The values rise strictly from top to bottom, so no two constants share a value. Because each
     * is a compile-time constant, any set of them can serve as case labels in one switch without a
     * duplicate-label error.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07001a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07001b;
    public static final int abc_cab_background_internal_bg = 0x7f07001c;
    public static final int abc_cab_background_top_material = 0x7f07001d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07001e;
    public static final int abc_control_background_material = 0x7f07001f;
    public static final int abc_dialog_material_background = 0x7f070020;
    public static final int abc_edit_text_material = 0x7f070021;
    public static final int abc_ic_ab_back_material = 0x7f070022;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070023;
    public static final int abc_ic_clear_material = 0x7f070024;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_go_search_api_material = 0x7f070026;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070027;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070028;
    public static final int abc_ic_menu_overflow_material = 0x7f070029;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07002a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07002b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07002c;
    public static final int abc_ic_search_api_material = 0x7f07002d;
    public static final int abc_ic_star_black_16dp = 0x7f07002e;
    public static final int abc_ic_star_black_36dp = 0x7f07002f;
    public static final int abc_ic_star_black_48dp = 0x7f070030;
    public static final int abc_ic_star_half_black_16dp = 0x7f070031;
    public static final int abc_ic_star_half_black_36dp = 0x7f070032;
    public static final int abc_ic_star_half_black_48dp = 0x7f070033;
    public static final int abc_ic_voice_search_api_material = 0x7f070034;
    /**
     * In each _dark/_light pair in this class, the dark id sits exactly one below its light
     * partner, for example 0x7f070035 and 0x7f070036 here. This follows only from the names
     * sorting dark before light. Code that picks a variant by theme should still name both
     * constants instead of adding 1.
     */
    public static final int abc_item_background_holo_dark = 0x7f070035;
    public static final int abc_item_background_holo_light = 0x7f070036;
    public static final int abc_list_divider_material = 0x7f070037;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070038;
    public static final int abc_list_focused_holo = 0x7f070039;
    public static final int abc_list_longpressed_holo = 0x7f07003a;
    public static final int abc_list_pressed_holo_dark = 0x7f07003b;
    public static final int abc_list_pressed_holo_light = 0x7f07003c;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f07003d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f07003e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f07003f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070040;
    public static final int abc_list_selector_holo_dark = 0x7f070041;
    public static final int abc_list_selector_holo_light = 0x7f070042;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070043;
    public static final int abc_popup_background_mtrl_mult = 0x7f070044;
    public static final int abc_ratingbar_indicator_material = 0x7f070045;
    public static final int abc_ratingbar_material = 0x7f070046;
    public static final int abc_ratingbar_small_material = 0x7f070047;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070048;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070049;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07004a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07004b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_seekbar_thumb_material = 0x7f07004d;
    public static final int abc_seekbar_tick_mark_material = 0x7f07004e;
    public static final int abc_seekbar_track_material = 0x7f07004f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070050;
    public static final int abc_spinner_textfield_background_material = 0x7f070051;
    public static final int abc_switch_thumb_material = 0x7f070052;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070053;
    public static final int abc_tab_indicator_material = 0x7f070054;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070055;
    public static final int abc_text_cursor_material = 0x7f070056;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070057;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070058;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070059;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07005a;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07005b;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f07005c;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07005d;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f07005e;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005f;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070060;
    public static final int abc_textfield_search_material = 0x7f070061;
    public static final int abc_vector_test = 0x7f070062;
    public static final int appdownloader_action_bg = 0x7f070063;
    public static final int appdownloader_ad_detail_download_progress = 0x7f070065;
    public static final int appdownloader_detail_download_success_bg = 0x7f070066;
    /**
     * The night variant below is 0x7f070069, two above this 0x7f070067 rather than one. A
     * day-to-night switch cannot be computed from the day id and needs both constants by name.
     */
    public static final int appdownloader_download_progress_bar_horizontal = 0x7f070067;
    public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f070069;
    public static final int avd_hide_password = 0x7f07006d;
    public static final int avd_show_password = 0x7f07006e;
    /**
     * These six design_ constants happen to run contiguously from 0x7f070082 to 0x7f070087. A
     * range test over them would match only these names because nothing else in this class falls
     * between those bounds.
     */
    public static final int design_bottom_navigation_item_background = 0x7f070082;
    public static final int design_fab_background = 0x7f070083;
    public static final int design_ic_visibility = 0x7f070084;
    public static final int design_ic_visibility_off = 0x7f070085;
    public static final int design_password_eye = 0x7f070086;
    public static final int design_snackbar_background = 0x7f070087;
    /**
     * The gdt_ block runs without gaps from 0x7f070091 to 0x7f0700a8, which is 24 entries for the
     * 24 constants in it. Its members are still separate ints, and nothing in this class ties,
     * say, the play icon to the pause icon.
     */
    public static final int gdt_ic_back = 0x7f070091;
    public static final int gdt_ic_browse = 0x7f070092;
    public static final int gdt_ic_download = 0x7f070093;
    public static final int gdt_ic_enter_fullscreen = 0x7f070094;
    public static final int gdt_ic_exit_fullscreen = 0x7f070095;
    public static final int gdt_ic_express_back_to_port = 0x7f070096;
    public static final int gdt_ic_express_close = 0x7f070097;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f070098;
    public static final int gdt_ic_express_pause = 0x7f070099;
    public static final int gdt_ic_express_play = 0x7f07009a;
    /**
     * In the three volume off/on pairs of this block, the off id is one below the on id:
     * 0x9b/0x9c, 0x9f/0xa0 and 0xa7/0xa8 in the low byte. The order comes only from "off" sorting
     * before "on", so a toggle should name both constants.
     */
    public static final int gdt_ic_express_volume_off = 0x7f07009b;
    public static final int gdt_ic_express_volume_on = 0x7f07009c;
    public static final int gdt_ic_native_back = 0x7f07009d;
    public static final int gdt_ic_native_download = 0x7f07009e;
    public static final int gdt_ic_native_volume_off = 0x7f07009f;
    public static final int gdt_ic_native_volume_on = 0x7f0700a0;
    public static final int gdt_ic_pause = 0x7f0700a1;
    public static final int gdt_ic_play = 0x7f0700a2;
    public static final int gdt_ic_progress_thumb_normal = 0x7f0700a3;
    public static final int gdt_ic_replay = 0x7f0700a4;
    public static final int gdt_ic_seekbar_background = 0x7f0700a5;
    public static final int gdt_ic_seekbar_progress = 0x7f0700a6;
    public static final int gdt_ic_volume_off = 0x7f0700a7;
    public static final int gdt_ic_volume_on = 0x7f0700a8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0700b6;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0700b7;
    public static final int ic_mtrl_chip_close_circle = 0x7f0700b8;
    /**
     * The ksad_ constants form the largest group, from 0x7f0700dc to 0x7f070179, with gaps inside
     * it. For example, ksad_ad_dislike_white is 0x7f0700de, but ksad_ad_label_black is 0x7f0700e0.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0700dc;
    public static final int ksad_ad_dislike_gray = 0x7f0700dd;
    public static final int ksad_ad_dislike_white = 0x7f0700de;
    public static final int ksad_ad_label_black = 0x7f0700e0;
    public static final int ksad_ad_label_gray = 0x7f0700e1;
    public static final int ksad_ad_label_immerse = 0x7f0700e2;
    public static final int ksad_ad_label_white = 0x7f0700e3;
    public static final int ksad_ad_label_white_padding = 0x7f0700e4;
    public static final int ksad_app_download_icon = 0x7f0700e5;
    public static final int ksad_app_score_gray = 0x7f0700e6;
    public static final int ksad_app_score_half = 0x7f0700e7;
    public static final int ksad_app_score_yellow = 0x7f0700e8;
    public static final int ksad_arrow_left = 0x7f0700e9;
    public static final int ksad_content_gray_bg = 0x7f0700ec;
    public static final int ksad_content_network_error = 0x7f0700ee;
    public static final int ksad_content_no_data = 0x7f0700ef;
    public static final int ksad_content_no_network = 0x7f0700f0;
    public static final int ksad_default_app_icon = 0x7f0700f2;
    public static final int ksad_draw_bottom_bg = 0x7f0700f4;
    public static final int ksad_draw_card_close = 0x7f0700f5;
    public static final int ksad_draw_card_white_bg = 0x7f0700f6;
    public static final int ksad_draw_concert_light_bg = 0x7f0700f7;
    public static final int ksad_draw_convert_light_press = 0x7f0700f8;
    public static final int ksad_draw_convert_light_unpress = 0x7f0700f9;
    public static final int ksad_draw_convert_normal_bg = 0x7f0700fa;
    public static final int ksad_draw_download_progress = 0x7f0700fb;
    /**
     * Going by the code, the arrow, like, play, pressed and selector ids below are five plain
     * ints. Any link between the pressed and selector variants is not expressed in this class.
     */
    public static final int ksad_entry_arrow = 0x7f0700fd;
    public static final int ksad_entry_like = 0x7f0700fe;
    public static final int ksad_entry_play = 0x7f0700ff;
    /**
     * This id shows that the entry index is 16 bits wide. ksad_entry_play is 0x7f0700ff and this
     * one is 0x7f070100, so the step carries into the second-lowest byte. Code that masks only the
     * low 8 bits to find an entry would map this id to entry 0.
     */
    public static final int ksad_entry_play_pressed = 0x7f070100;
    public static final int ksad_entry_play_selector = 0x7f070101;
    public static final int ksad_feed_app_download_before_bg = 0x7f070108;
    public static final int ksad_feed_download_progress = 0x7f070109;
    public static final int ksad_feed_immerse_image_bg = 0x7f07010a;
    public static final int ksad_func_button_photo_share = 0x7f07010b;
    public static final int ksad_func_button_photo_share_2 = 0x7f07010c;
    public static final int ksad_h5_detail_icon = 0x7f07010d;
    /**
     * The frame ids follow text order, not numeric order: ksad_loading_1 is 0x7f07010f,
     * ksad_loading_10 is 0x7f070110, and ksad_loading_2 is 0x7f070111. A frame list built by
     * adding offsets to ksad_loading_1 would show frame 10 second. The sequence has to be written
     * out name by name.
     */
    public static final int ksad_loading = 0x7f07010e;
    public static final int ksad_loading_1 = 0x7f07010f;
    public static final int ksad_loading_10 = 0x7f070110;
    public static final int ksad_loading_2 = 0x7f070111;
    public static final int ksad_loading_3 = 0x7f070112;
    public static final int ksad_loading_4 = 0x7f070113;
    public static final int ksad_loading_5 = 0x7f070114;
    public static final int ksad_loading_6 = 0x7f070115;
    public static final int ksad_loading_7 = 0x7f070116;
    public static final int ksad_loading_8 = 0x7f070117;
    public static final int ksad_loading_9 = 0x7f070118;
    public static final int ksad_loading_btn_bg = 0x7f070119;
    public static final int ksad_loading_btn_rect_bg = 0x7f07011a;
    public static final int ksad_loading_entry = 0x7f07011b;
    public static final int ksad_lookmore_black_bg = 0x7f07011c;
    public static final int ksad_message_toast_2_bg = 0x7f07011d;
    public static final int ksad_message_toast_bg = 0x7f07011e;
    public static final int ksad_native_video_duration_bg = 0x7f07011f;
    public static final int ksad_notification_default_icon = 0x7f070126;
    public static final int ksad_notification_install_bg = 0x7f070127;
    public static final int ksad_notification_progress = 0x7f070128;
    public static final int ksad_notification_small_icon = 0x7f070129;
    public static final int ksad_page_close = 0x7f07012a;
    public static final int ksad_photo_bottom_panel_2_bg = 0x7f07012d;
    public static final int ksad_photo_bottom_panel_bg = 0x7f07012e;
    public static final int ksad_photo_comment_button_2 = 0x7f07012f;
    public static final int ksad_photo_comment_button_bg = 0x7f070130;
    public static final int ksad_photo_comment_button_normal = 0x7f070131;
    public static final int ksad_photo_comment_button_pressed = 0x7f070132;
    public static final int ksad_photo_comment_fire = 0x7f070133;
    public static final int ksad_photo_comment_item_self = 0x7f070134;
    public static final int ksad_photo_comment_like_button_2_normal = 0x7f070135;
    public static final int ksad_photo_comment_like_button_2_selected = 0x7f070136;
    public static final int ksad_photo_comment_like_button_normal = 0x7f070137;
    public static final int ksad_photo_comment_like_button_selected = 0x7f070138;
    public static final int ksad_photo_comment_list_panel_close_bg = 0x7f070139;
    public static final int ksad_photo_comment_list_panel_close_btn_2 = 0x7f07013a;
    public static final int ksad_photo_comment_list_panel_close_normal = 0x7f07013b;
    public static final int ksad_photo_comment_list_panel_close_pressed = 0x7f07013c;
    public static final int ksad_photo_comment_no_data = 0x7f07013d;
    public static final int ksad_photo_comment_retry_load_button_bg = 0x7f07013e;
    public static final int ksad_photo_comment_retry_load_button_normal = 0x7f07013f;
    public static final int ksad_photo_comment_retry_load_button_pressed = 0x7f070140;
    public static final int ksad_photo_default_author_icon = 0x7f070141;
    public static final int ksad_photo_default_author_icon_2 = 0x7f070142;
    public static final int ksad_photo_detail_bottom_mask_bg = 0x7f070143;
    public static final int ksad_photo_detail_top_mask_bg = 0x7f070144;
    public static final int ksad_photo_like_button_2_normal = 0x7f070147;
    public static final int ksad_photo_like_button_2_selected = 0x7f070148;
    public static final int ksad_photo_like_button_normal = 0x7f070149;
    public static final int ksad_photo_like_button_selected = 0x7f07014a;
    public static final int ksad_photo_more_button_2_bg = 0x7f07014b;
    public static final int ksad_photo_more_button_bg = 0x7f07014c;
    public static final int ksad_photo_more_button_normal = 0x7f07014d;
    public static final int ksad_photo_more_button_pressed = 0x7f07014e;
    public static final int ksad_photo_name_shape_circle = 0x7f07014f;
    public static final int ksad_photo_newui_record = 0x7f070150;
    public static final int ksad_photo_video_play_icon = 0x7f070151;
    public static final int ksad_photo_video_play_icon_2 = 0x7f070152;
    public static final int ksad_reward_call_bg = 0x7f070153;
    public static final int ksad_sdk_logo = 0x7f070156;
    public static final int ksad_toast_text = 0x7f07015f;
    public static final int ksad_video_actionbar_app_progress = 0x7f070161;
    public static final int ksad_video_actionbar_cover_bg = 0x7f070162;
    public static final int ksad_video_actionbar_cover_normal = 0x7f070163;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f070164;
    public static final int ksad_video_actionbar_h5_bg = 0x7f070165;
    /**
     * Unlike the loading frames, these numeric suffixes are all two digits, so 12, 16 and 20 land
     * in numeric order at 0x166, 0x167 and 0x168. That agreement depends on the digit count and is
     * not a rule of the class.
     */
    public static final int ksad_video_app_12_bg = 0x7f070166;
    public static final int ksad_video_app_16_bg = 0x7f070167;
    public static final int ksad_video_app_20_bg = 0x7f070168;
    public static final int ksad_video_btn_bg = 0x7f070169;
    public static final int ksad_video_closedialog_bg = 0x7f07016a;
    public static final int ksad_video_install_bg = 0x7f07016b;
    public static final int ksad_video_play = 0x7f07016c;
    public static final int ksad_video_play_continue_bg = 0x7f07016d;
    public static final int ksad_video_progress = 0x7f07016e;
    public static final int ksad_video_progress_normal = 0x7f07016f;
    public static final int ksad_video_reward_icon = 0x7f070170;
    public static final int ksad_video_seek_line = 0x7f070171;
    public static final int ksad_video_seek_thumb = 0x7f070172;
    public static final int ksad_video_skip_icon = 0x7f070173;
    /**
     * The close, open and selector ids take 0x174, 0x175 and 0x176 in the low bits. The selector
     * being last is an effect of name order, not a fixed slot.
     */
    public static final int ksad_video_sound_close = 0x7f070174;
    public static final int ksad_video_sound_open = 0x7f070175;
    public static final int ksad_video_sound_selector = 0x7f070176;
    public static final int ksad_video_water_mark_icon = 0x7f070177;
    public static final int ksad_webview_titlebar_back = 0x7f070178;
    public static final int ksad_webview_titlebar_back_normal = 0x7f070179;
    /**
     * The value jumps from 0x7f070179 on the line above to 0x7f070192 here. No constant in this
     * class uses the 24 entry numbers in between, so neighbouring names can be far apart in value.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f070192;
    public static final int navigation_empty_icon = 0x7f070193;
    /**
     * The notification_ and notify_ constants run contiguously from 0x7f070194 to 0x7f07019f,
     * which is 12 values for 12 names.
     */
    public static final int notification_action_background = 0x7f070194;
    public static final int notification_bg = 0x7f070195;
    public static final int notification_bg_low = 0x7f070196;
    public static final int notification_bg_low_normal = 0x7f070197;
    public static final int notification_bg_low_pressed = 0x7f070198;
    public static final int notification_bg_normal = 0x7f070199;
    public static final int notification_bg_normal_pressed = 0x7f07019a;
    public static final int notification_icon_background = 0x7f07019b;
    public static final int notification_template_icon_bg = 0x7f07019c;
    public static final int notification_template_icon_low_bg = 0x7f07019d;
    public static final int notification_tile_bg = 0x7f07019e;
    public static final int notify_panel_notification_icon_bg = 0x7f07019f;
    /**
     * The tooltip pair decodes to entries 0x1b6 and 0x1b7, which are 438 and 439, with dark again
     * one below light.
     */
    public static final int tooltip_frame_dark = 0x7f0701b6;
    public static final int tooltip_frame_light = 0x7f0701b7;
    /**
     * The tt_ group spans 0x7f0701b8 to 0x7f07021b, with gaps inside it. For example,
     * tt_close_move_details_pressed is 0x7f0701ca, but tt_custom_dialog_bg is 0x7f0701cc.
     */
    public static final int tt_ad_backup_bk = 0x7f0701b8;
    public static final int tt_ad_backup_bk2 = 0x7f0701b9;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f0701ba;
    public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f0701bb;
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f0701bc;
    public static final int tt_ad_logo = 0x7f0701bd;
    public static final int tt_ad_logo_background = 0x7f0701be;
    public static final int tt_ad_logo_reward_full = 0x7f0701bf;
    public static final int tt_ad_logo_small = 0x7f0701c0;
    public static final int tt_ad_skip_btn_bg = 0x7f0701c1;
    public static final int tt_back_video = 0x7f0701c2;
    public static final int tt_backup_btn_1 = 0x7f0701c3;
    public static final int tt_backup_btn_2 = 0x7f0701c4;
    public static final int tt_browser_download_selector = 0x7f0701c5;
    public static final int tt_browser_progress_style = 0x7f0701c6;
    public static final int tt_circle_solid_mian = 0x7f0701c7;
    public static final int tt_close_move_detail = 0x7f0701c8;
    public static final int tt_close_move_details_normal = 0x7f0701c9;
    public static final int tt_close_move_details_pressed = 0x7f0701ca;
    public static final int tt_custom_dialog_bg = 0x7f0701cc;
    public static final int tt_detail_video_btn_bg = 0x7f0701cd;
    public static final int tt_dislike_bottom_seletor = 0x7f0701ce;
    public static final int tt_dislike_cancle_bg_selector = 0x7f0701cf;
    public static final int tt_dislike_icon = 0x7f0701d1;
    public static final int tt_dislike_icon2 = 0x7f0701d2;
    public static final int tt_dislike_middle_seletor = 0x7f0701d3;
    public static final int tt_dislike_top_bg = 0x7f0701d5;
    public static final int tt_dislike_top_seletor = 0x7f0701d6;
    public static final int tt_download_corner_bg = 0x7f0701d7;
    public static final int tt_draw_back_bg = 0x7f0701d8;
    public static final int tt_enlarge_video = 0x7f0701d9;
    public static final int tt_forward_video = 0x7f0701da;
    public static final int tt_install_bk = 0x7f0701db;
    public static final int tt_install_btn_bk = 0x7f0701dc;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f0701dd;
    /**
     * Each base name here is followed directly by its _for_dark partner, one higher: 0x1de/0x1df,
     * 0x1e0/0x1e1 and 0x1e2/0x1e3. The same holds for the titlebar close press and seletor pairs
     * further down.
     */
    public static final int tt_leftbackicon_selector = 0x7f0701de;
    public static final int tt_leftbackicon_selector_for_dark = 0x7f0701df;
    public static final int tt_lefterbackicon_titlebar = 0x7f0701e0;
    public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f0701e1;
    public static final int tt_lefterbackicon_titlebar_press = 0x7f0701e2;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f0701e3;
    /**
     * tt_mute is 0x7f0701e4, while tt_unmute is 0x7f070214, 48 entries later, because other names
     * sort between them. This differs from the splash pair, which is adjacent at 0x208 and 0x209.
     * A mute toggle must reference both constants explicitly.
     */
    public static final int tt_mute = 0x7f0701e4;
    public static final int tt_mute_btn_bg = 0x7f0701e5;
    public static final int tt_new_pause_video = 0x7f0701e6;
    public static final int tt_new_pause_video_press = 0x7f0701e7;
    public static final int tt_new_play_video = 0x7f0701e8;
    public static final int tt_normalscreen_loading = 0x7f0701e9;
    public static final int tt_play_movebar_textpage = 0x7f0701ea;
    public static final int tt_playable_btn_bk = 0x7f0701eb;
    public static final int tt_playable_l_logo = 0x7f0701ec;
    public static final int tt_playable_progress_style = 0x7f0701ed;
    public static final int tt_refreshing_video_textpage = 0x7f0701ee;
    public static final int tt_refreshing_video_textpage_normal = 0x7f0701ef;
    public static final int tt_refreshing_video_textpage_pressed = 0x7f0701f0;
    public static final int tt_reward_countdown_bg = 0x7f0701f1;
    public static final int tt_reward_dislike_icon = 0x7f0701f2;
    public static final int tt_reward_full_new_bar_bg = 0x7f0701f3;
    public static final int tt_reward_full_new_bar_btn_bg = 0x7f0701f4;
    public static final int tt_reward_full_video_backup_btn_bg = 0x7f0701f5;
    public static final int tt_reward_video_download_btn_bg = 0x7f0701f6;
    public static final int tt_seek_progress = 0x7f0701f7;
    public static final int tt_seek_thumb = 0x7f0701f8;
    public static final int tt_seek_thumb_fullscreen = 0x7f0701f9;
    public static final int tt_seek_thumb_fullscreen_press = 0x7f0701fa;
    /**
     * The fullscreen, press and selector seek-thumb ids run 0x1f9, 0x1fa and 0x1fb, then continue
     * with the normal and press ids at 0x1fc and 0x1fd. They are six independent ints, and nothing
     * here says which one wraps which.
     */
    public static final int tt_seek_thumb_fullscreen_selector = 0x7f0701fb;
    public static final int tt_seek_thumb_normal = 0x7f0701fc;
    public static final int tt_seek_thumb_press = 0x7f0701fd;
    public static final int tt_shadow_btn_back = 0x7f0701fe;
    public static final int tt_shadow_btn_back_withoutnight = 0x7f0701ff;
    public static final int tt_shadow_fullscreen_top = 0x7f070200;
    public static final int tt_shadow_lefterback_titlebar = 0x7f070201;
    public static final int tt_shadow_lefterback_titlebar_press = 0x7f070202;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f070203;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f070204;
    public static final int tt_shrink_fullscreen = 0x7f070205;
    public static final int tt_shrink_video = 0x7f070206;
    public static final int tt_skip_text_bg = 0x7f070207;
    public static final int tt_splash_mute = 0x7f070208;
    public static final int tt_splash_unmute = 0x7f070209;
    public static final int tt_star_empty_bg = 0x7f07020a;
    public static final int tt_star_full_bg = 0x7f07020b;
    public static final int tt_stop_movebar_textpage = 0x7f07020c;
    public static final int tt_titlebar_close_drawable = 0x7f07020e;
    public static final int tt_titlebar_close_for_dark = 0x7f07020f;
    public static final int tt_titlebar_close_press = 0x7f070210;
    public static final int tt_titlebar_close_press_for_dark = 0x7f070211;
    public static final int tt_titlebar_close_seletor = 0x7f070212;
    public static final int tt_titlebar_close_seletor_for_dark = 0x7f070213;
    public static final int tt_unmute = 0x7f070214;
    public static final int tt_video_black_desc_gradient = 0x7f070215;
    public static final int tt_video_close_drawable = 0x7f070216;
    public static final int tt_video_loading_progress_bar = 0x7f070217;
    public static final int tt_video_progress_drawable = 0x7f070218;
    public static final int tt_video_traffic_continue_play_bg = 0x7f070219;
    /**
     * This is the highest value outside the oblevel_ block, at entry 0x21b (539). The next
     * constant, oblevel_channel_item_bg, starts at 0x254, which is 57 entries further on.
     */
    public static final int tt_white_lefterbackicon_titlebar = 0x7f07021a;
    public static final int tt_white_lefterbackicon_titlebar_press = 0x7f07021b;
    /**
     * The oblevel_ entries share the 0x7f07 type space with every other drawable in this class.
     * Their values can collide with nothing else listed here, but they are no more fixed than any
     * other entry.
     */
    public static final int oblevel_channel_item_bg = 0x7f070254;
    /**
     * The oblevel_ names would sort between notify_ and tooltip_, but they sit last with the
     * highest values. Lookup by value still finds them in rising order, but scanning by name order
     * no longer lines up with this block.
     */
    public static final int oblevel_choosecity_bg = 0x7f070255;
    public static final int oblevel_commit_bg = 0x7f070256;
    public static final int oblevel_default_bg = 0x7f070257;
    public static final int oblevel_dialog_bg = 0x7f070258;
    public static final int oblevel_dislike_bg = 0x7f070259;
    /**
     * Despite "color" in the name, this value carries type byte 0x07 like every other constant in
     * the class, so it is a drawable-type id. The same applies to oblevel_popupwindow_text_color
     * below.
     */
    public static final int oblevel_drag_color = 0x7f07025a;
    public static final int oblevel_flag_bg = 0x7f07025b;
    public static final int oblevel_hint_button_bg = 0x7f07025c;
    /**
     * The value jumps from 0x25c on the line above to 0x25f here. Gaps like this one, and those at
     * 0x263 and 0x267 further down, mean the oblevel_ ids cannot be enumerated by counting from
     * the first one.
     */
    public static final int oblevel_popupwindow_bg = 0x7f07025f;
    public static final int oblevel_popupwindow_text_bg = 0x7f070260;
    public static final int oblevel_popupwindow_text_color = 0x7f070261;
    public static final int oblevel_refresh_loading = 0x7f070262;
    public static final int oblevel_shadow = 0x7f070264;
    public static final int oblevel_sidebar_background = 0x7f070265;
    public static final int oblevel_small_video_shadow = 0x7f070266;
    public static final int oblevel_video_shadow = 0x7f070268;
    /**
     * This is the largest value in the class: entry 0x269, which is 617, or 2131165801 as a
     * decimal int. Any range check meant to cover every constant here needs this as its upper
     * bound and 0x7f07000d as its lower bound.
     */
    public static final int oblevel_webview_progress = 0x7f070269;
}

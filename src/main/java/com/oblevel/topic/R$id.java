/*
 * View id constants, one static final int per name. Values strictly increase down the list, from
 * about to web_view, and none repeats within the class. Several names also exist in R$string or
 * R$drawable with other values, so the class qualifier decides what a name refers to.
 */
package com.oblevel.topic;

public final class R$id {

    public static final int about = 2131230747;

    /**
     * R$string also has an aboutus_version, with the value 2131820573. This one, 2131230748, is
     * the view id.
     */
    public static final int aboutus_version = 2131230748;

    public static final int ad_barrier = 2131230807;

    public static final int ad_close = 2131230808;

    public static final int ad_container = 2131230809;

    public static final int ad_flag = 2131230810;

    public static final int ad_flag_layout = 2131230811;

    public static final int ad_image = 2131230812;

    public static final int ad_logo = 2131230813;

    public static final int ad_title = 2131230814;

    public static final int ad_video = 2131230815;

    public static final int app_developer_name = 2131230860;

    public static final int app_group = 2131230861;

    /**
     * Differs from R$string.app_name, which is 2131820575. Text lookups need that value, and view
     * lookups need this one.
     */
    public static final int app_name = 2131230862;

    public static final int app_permissions = 2131230863;

    public static final int app_privacy = 2131230864;

    public static final int app_shadow = 2131230865;

    public static final int app_version = 2131230866;

    public static final int barrier_dialog = 2131230879;

    public static final int bottom = 2131230887;

    public static final int bottomImageview = 2131230888;

    public static final int bottom_barrier = 2131230889;

    public static final int button = 2131230896;

    public static final int cancel = 2131230900;

    public static final int certificate = 2131230910;

    /**
     * Shares its name with R$string.check_update, but the values differ: 2131230916 here and
     * 2131820588 there. Mixing them up finds no such view or loads another resource.
     */
    public static final int check_update = 2131230916;

    public static final int clear_cache = 2131230922;

    public static final int close = 2131230927;

    public static final int container = 2131230936;

    public static final int content = 2131230937;

    public static final int content_edit_text = 2131230940;

    public static final int content_text_view = 2131230944;

    public static final int copyright = 2131230948;

    public static final int divider = 2131230977;

    public static final int divider2 = 2131230978;

    public static final int exit = 2131231005;

    public static final int feedback = 2131231011;

    public static final int guideline = 2131231042;

    public static final int hint = 2131231045;

    public static final int hint_view = 2131231047;

    public static final int image = 2131231059;

    public static final int install = 2131231073;

    public static final int logo = 2131231650;

    public static final int permission = 2131231749;

    public static final int personal_information = 2131231751;

    public static final int privacy_location = 2131231757;

    public static final int privacy_location_layout = 2131231758;

    public static final int privacy_location_right_arrow = 2131231759;

    public static final int privacy_phone = 2131231760;

    public static final int privacy_phone_layout = 2131231761;

    public static final int privacy_policy = 2131231762;

    public static final int privacy_setting = 2131231763;

    public static final int privacy_storage = 2131231764;

    public static final int privacy_storage_layout = 2131231765;

    public static final int privacy_storage_right_arrow = 2131231766;

    /**
     * Distinct from R$drawable.progress_bar, which is 2131165689. Only this value identifies the
     * view.
     */
    public static final int progress_bar = 2131231769;

    public static final int right_arrow = 2131231781;

    public static final int search_back = 2131231799;

    public static final int search_bar = 2131231801;

    /**
     * Not the drawable of the same name: R$drawable.search_bg is 2131165691, while this view id is
     * 2131231802.
     */
    public static final int search_bg = 2131231802;

    public static final int search_box_bg = 2131231803;

    public static final int search_btn = 2131231804;

    public static final int search_edit_text = 2131231808;

    public static final int search_icon = 2131231810;

    public static final int search_view = 2131231814;

    public static final int seekbar_update = 2131231816;

    public static final int self_ad_container = 2131231820;

    public static final int submit = 2131231865;

    public static final int tab_layout = 2131231870;

    public static final int text = 2131231884;

    public static final int third_sdk = 2131231904;

    public static final int title = 2131231907;

    public static final int toolbar = 2131231917;

    public static final int toolbar_title = 2131231918;

    public static final int top = 2131231919;

    public static final int top_background = 2131231921;

    public static final int user_agreement = 2131232427;

    public static final int version_info = 2131232428;

    public static final int view_pager = 2131232439;

    public static final int web_view = 2131232447;
}

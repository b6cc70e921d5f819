/*
 * String resource ids held as static final int constants, with values rising in declaration order
 * and none repeated. Many names match view ids in R$id, but the values always differ, so the
 * qualifier must match the kind of lookup.
 */
package com.oblevel.topic;

public final class R$string {

    public static final int aboutus = 2131820571;

    public static final int aboutus_company = 2131820572;

    public static final int aboutus_version = 2131820573;

    /**
     * Same name as R$id.app_name, whose value is 2131230862. Only this value selects the text.
     */
    public static final int app_name = 2131820575;

    public static final int cannot_download = 2131820583;

    public static final int certificate = 2131820584;

    public static final int check_update = 2131820588;

    public static final int clear_cache = 2131820589;

    public static final int clear_success = 2131820590;

    public static final int download = 2131820592;

    public static final int exit_dialog_exit = 2131820595;

    public static final int exit_dialog_stay = 2131820596;

    public static final int exit_dialog_title = 2131820597;

    public static final int feedback = 2131820601;

    public static final int information_cancel = 2131820605;

    public static final int information_cancel_exit = 2131820606;

    public static final int information_content = 2131820607;

    public static final int information_content2 = 2131820608;

    public static final int information_ok = 2131820609;

    public static final int information_title = 2131820610;

    public static final int install_update = 2131820611;

    public static final int network_error = 2131820735;

    public static final int permission = 2131820741;

    public static final int permission_cancel = 2131820742;

    public static final int permission_list = 2131820743;

    public static final int permission_ok = 2131820744;

    public static final int permission_title = 2131820745;

    public static final int personal_information = 2131820746;

    public static final int privacy_camera = 2131820747;

    public static final int privacy_location = 2131820748;

    public static final int privacy_open = 2131820749;

    public static final int privacy_phone = 2131820750;

    public static final int privacy_policy = 2131820751;

    public static final int privacy_set = 2131820752;

    /**
     * R$id.privacy_setting is 2131231763. Passing that id where a string is expected looks up a
     * different resource than this 2131820753.
     */
    public static final int privacy_setting = 2131820753;

    public static final int privacy_storage = 2131820754;

    public static final int refresh = 2131820755;

    public static final int third_sdk = 2131820758;

    public static final int tn_update_download_fail = 2131820759;

    public static final int tn_update_installed_fail = 2131820760;

    public static final int update_content = 2131820966;

    public static final int update_downloading = 2131820967;

    public static final int update_info = 2131820968;

    public static final int update_info_state = 2131820969;

    public static final int update_success = 2131820970;

    public static final int updateself_install_error = 2131820971;

    public static final int user_agreement = 2131820972;

    public static final int view = 2131820973;

    public static final int view_detail = 2131820974;

    public static final int web_error = 2131820975;

    /**
     * The oblevel_-prefixed strings come last. Their values jump from 2131820975 to 2131820985, so
     * they are distinct but not contiguous with the rest.
     */
    public static final int oblevel_dialog_cancel = 2131820985;

    public static final int oblevel_dialog_ok = 2131820986;

    public static final int oblevel_search = 2131821015;
}

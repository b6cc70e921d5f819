/*
 * Layout resource ids held as static final int constants, with values rising in declaration order.
 * Layout ids are separate from view ids: R$layout.hint_view_layout is 2131427402, while
 * R$id.hint_view is 2131231047.
 */
package com.oblevel.topic;

public final class R$layout {

    public static final int activity_about = 2131427356;

    public static final int activity_main = 2131427357;

    public static final int activity_plain_web = 2131427358;

    public static final int activity_privacy_set = 2131427359;

    public static final int activity_search = 2131427360;

    public static final int activity_splash = 2131427362;

    public static final int dialog_commom = 2131427396;

    public static final int dialog_exit_confirm = 2131427397;

    public static final int dialog_progress = 2131427398;

    public static final int dialog_update = 2131427399;

    public static final int fragment_news_tab = 2131427400;

    public static final int fragment_video_tab = 2131427401;

    public static final int hint_view_layout = 2131427402;

    public static final int tab_item_layout = 2131427613;

    public static final int view_setting_item = 2131427771;
}

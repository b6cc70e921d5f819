/*
 * Drawable resource ids held as static final int constants. Some names also exist in R$id with
 * other values: progress_bar is 2131165689 here but 2131231769 there, and search_bg is 2131165691
 * here but 2131231802 there. The class qualifier, not the name, decides which id is used, so
 * passing the R$id value where a drawable is expected looks up a different resource.
 */
package com.oblevel.topic;

public final class R$drawable {

    public static final int ad_flag_bg = 2131165299;

    public static final int button_bg = 2131165374;

    public static final int dialog_background = 2131165380;

    public static final int dialog_edit_text_background = 2131165381;

    public static final int dialog_exit_background = 2131165382;

    public static final int exit_dialog_app_shadow = 2131165383;

    public static final int ic_back = 2131165413;

    public static final int ic_bottom_item_icon = 2131165414;

    public static final int ic_close = 2131165416;

    public static final int ic_close_exit_ad = 2131165417;

    public static final int ic_right_arrow = 2131165427;

    public static final int ic_search = 2131165428;

    public static final int ic_search_clear = 2131165429;

    public static final int ic_setting = 2131165430;

    public static final int progress_bar = 2131165689;

    public static final int progress_indicator = 2131165690;

    public static final int search_bg = 2131165691;

    public static final int seekbar_thumb = 2131165692;

    public static final int splash = 2131165693;

    public static final int version_bg = 2131165910;
}

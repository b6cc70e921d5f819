/*
 * Mipmap resource ids held as static final int constants initialized from literals. That makes
 * them compile-time constants that can serve as switch case labels, and each value here is
 * distinct, as case labels must be.
 */
package com.oblevel.topic;

public final class R$mipmap {

    public static final int close2 = 2131623936;

    public static final int dialog_exit_top_background = 2131623937;

    public static final int guide_close = 2131623938;

    public static final int ic_launcher = 2131623939;

    public static final int splash_default_logo = 2131623940;

    public static final int splash_slogan = 2131623941;

    public static final int update_background = 2131623942;

    public static final int update_progress_background = 2131623943;

    public static final int oblevel_sdk_network_error = 2131623966;

    public static final int oblevel_sdk_web_error = 2131623967;
}

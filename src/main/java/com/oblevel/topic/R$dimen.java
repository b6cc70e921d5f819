/*
 * Ten dimension resource ids held as static final int constants. Each value is distinct, so any
 * two names can be told apart by id alone.
 */
package com.oblevel.topic;

public final class R$dimen {

    public static final int divider_height = 2131099797;

    public static final int splash_logo_margin_bottom = 2131100444;

    public static final int splash_slogan_margin_bottom = 2131100445;

    public static final int tab_layout_height = 2131100450;

    public static final int textBtnTitle = 2131100451;

    public static final int textDialogContent = 2131100452;

    public static final int textSmaller = 2131100453;

    public static final int textSubTitle = 2131100454;

    public static final int textTitle = 2131100455;

    public static final int toolbar_height = 2131100456;
}

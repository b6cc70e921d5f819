/*
 * Color resource ids held as static final int constants, one per color name. Each is a
 * compile-time constant, so javac copies the value into every class that reads it. A number
 * changed here therefore reaches already compiled callers only after they are rebuilt.
 */
package com.oblevel.topic;

public final class R$color {

    public static final int black = 2131034155;

    public static final int colorAccent = 2131034168;

    public static final int colorDivider = 2131034170;

    public static final int colorPageBg = 2131034171;

    public static final int colorPrimary = 2131034172;

    public static final int colorPrimaryDark = 2131034173;

    public static final int colorPrimaryTitle = 2131034174;

    public static final int colorSecondaryText = 2131034175;

    public static final int colorSubTitle = 2131034177;

    public static final int purple_200 = 2131034758;

    public static final int purple_500 = 2131034759;

    public static final int purple_700 = 2131034760;

    public static final int teal_200 = 2131034774;

    public static final int teal_700 = 2131034775;

    public static final int white = 2131034860;

    public static final int oblevel_primary = 2131034890;

    public static final int oblevel_primary_dark = 2131034891;

    public static final int oblevel_tab_indicator_color = 2131034900;
}

/*
 * Style resource ids held as int constants. AppTheme and its three AppTheme_ variants take four
 * consecutive values, from 2131886092 to 2131886095.
 */
package com.oblevel.topic;

public final class R$style {

    public static final int Animation = 2131886086;

    public static final int AppTheme = 2131886092;

    public static final int AppTheme_Feedback = 2131886093;

    public static final int AppTheme_Main = 2131886094;

    public static final int AppTheme_Splash = 2131886095;

    public static final int CommonDialogStyle = 2131886362;

    public static final int InformationDialogTheme = 2131886367;
}

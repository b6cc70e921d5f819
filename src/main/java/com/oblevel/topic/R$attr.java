/*
 * Int constants for attributes. The six num* values reappear in R$styleable.CustomSeekBar, and
 * hint_text and title_text reappear in R$styleable.SettingItemView.
 */
package com.oblevel.topic;

public final class R$attr {

    public static final int hint_text = 2130903534;

    public static final int numScale = 2130903938;

    public static final int numTextColor = 2130903939;

    public static final int numTextFormat = 2130903940;

    public static final int numTextSize = 2130903941;

    public static final int numType = 2130903942;

    public static final int numbackground = 2130903943;

    public static final int title_text = 2130904255;
}

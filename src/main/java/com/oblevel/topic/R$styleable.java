/*
 * Attribute arrays paired with index constants: each array lists R$attr values in ascending order,
 * and each Name_attr constant is that attribute's position in its array.
 */
package com.oblevel.topic;

public final class R$styleable {

    public static final int[] CustomSeekBar = {
        2130903938, 2130903939, 2130903940, 2130903941,
        2130903942, 2130903943
    };

    /**
     * Trace: CustomSeekBar_numType is 4, and CustomSeekBar[4] is 2130903942, which equals
     * R$attr.numType.
     */
    public static final int CustomSeekBar_numScale = 0;

    public static final int CustomSeekBar_numTextColor = 1;

    public static final int CustomSeekBar_numTextFormat = 2;

    public static final int CustomSeekBar_numTextSize = 3;

    public static final int CustomSeekBar_numType = 4;

    public static final int CustomSeekBar_numbackground = 5;

    /**
     * Index 0 holds hint_text (2130903534) and index 1 holds title_text (2130904255).
     */
    public static final int[] SettingItemView = {
        2130903534, 2130904255
    };

    public static final int SettingItemView_hint_text = 0;

    public static final int SettingItemView_title_text = 1;
}

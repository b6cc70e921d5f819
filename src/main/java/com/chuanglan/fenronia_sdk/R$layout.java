/*
 * Holds integer identifiers for the layouts used by the login screen, the privacy dialog in
 * portrait and landscape forms, the navigation bar, the privacy row and the loading item.
 */
package com.chuanglan.fenronia_sdk;

public final class R$layout {
  public static final int layout_fenronia_dialog_privacy = 0x7f0b00c5;

  public static final int layout_fenronia_dialog_privacy_land = 0x7f0b00c6;

  public static final int layout_fenronia_loading_item = 0x7f0b00c7;

  public static final int layout_fenronia_login = 0x7f0b00c8;

  public static final int layout_fenronia_navigationbar_item = 0x7f0b00c9;

  public static final int layout_fenronia_privacy = 0x7f0b00ca;

  public static final int layout_fenronia_privacy_item = 0x7f0b00cb;
}

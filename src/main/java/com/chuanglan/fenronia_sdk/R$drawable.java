/*
 * Holds integer identifiers for the drawable resources behind the login button, the checked and
 * unchecked images, the logo, the return background and the loading visuals. Code passes these ids
 * to resource lookups rather than referring to image files directly.
 */
package com.chuanglan.fenronia_sdk;

public final class R$drawable {
  /**
   * The values in this class run consecutively, one apart, from this entry to the last.
   */
  public static final int umcsdk_check_image = 0x7f070240;

  public static final int umcsdk_load_dot_white = 0x7f070241;

  public static final int umcsdk_login_btn_bg = 0x7f070242;

  public static final int umcsdk_mobile_logo = 0x7f070243;

  public static final int umcsdk_return_bg = 0x7f070244;

  public static final int umcsdk_fenronia_authbackground = 0x7f070245;

  public static final int umcsdk_fenronia_btn_normal = 0x7f070246;

  public static final int umcsdk_fenronia_btn_press = 0x7f070247;

  public static final int umcsdk_fenronia_loading_bg = 0x7f070248;

  public static final int umcsdk_fenronia_progress_anim = 0x7f070249;

  public static final int umcsdk_fenronia_progress_bar_states = 0x7f07024a;

  public static final int umcsdk_uncheck_image = 0x7f07024b;
}

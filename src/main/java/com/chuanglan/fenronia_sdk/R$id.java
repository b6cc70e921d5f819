/*
 * Holds integer view identifiers for the login screen, navigation bar, privacy dialog and loading
 * overlay, used to find views inside inflated layouts. Each value is a fixed constant, so renaming
 * or removing one breaks any code that refers to it.
 */
package com.chuanglan.fenronia_sdk;

public final class R$id {
  public static final int fenronia_view_authority_finish = 0x7f0803a6;

  public static final int fenronia_view_baseweb_webview = 0x7f0803a7;

  public static final int fenronia_view_bt_one_key_login = 0x7f0803a8;

  public static final int fenronia_view_identify_tv = 0x7f0803a9;

  /**
   * The loading view and its parent have distinct ids, so code can address the spinner separately
   * from the container that holds it.
   */
  public static final int fenronia_view_loading = 0x7f0803aa;

  public static final int fenronia_view_loading_parent = 0x7f0803ab;

  public static final int fenronia_view_log_image = 0x7f0803ac;

  public static final int fenronia_view_login_boby = 0x7f0803ad;

  public static final int fenronia_view_login_layout = 0x7f0803ae;

  public static final int fenronia_view_navigationbar_back = 0x7f0803af;

  public static final int fenronia_view_navigationbar_back_root = 0x7f0803b0;

  public static final int fenronia_view_navigationbar_include = 0x7f0803b1;

  public static final int fenronia_view_navigationbar_title = 0x7f0803b2;

  public static final int fenronia_view_onkeylogin_loading = 0x7f0803b3;

  public static final int fenronia_view_privace_cancel = 0x7f0803b4;

  /**
   * The checkbox and its root layout also have separate ids, so the box itself and its surrounding
   * container can be looked up independently.
   */
  public static final int fenronia_view_privacy_checkbox = 0x7f0803b5;

  public static final int fenronia_view_privacy_checkbox_rootlayout = 0x7f0803b6;

  public static final int fenronia_view_privacy_ensure = 0x7f0803b7;

  public static final int fenronia_view_privacy_include = 0x7f0803b8;

  public static final int fenronia_view_privacy_text = 0x7f0803b9;

  public static final int fenronia_view_fenronia_navigationbar_root = 0x7f0803ba;

  public static final int fenronia_view_fenronia_privacy_rootlayout = 0x7f0803bb;

  public static final int fenronia_view_slogan = 0x7f0803bc;

  public static final int fenronia_view_tv_per_code = 0x7f0803bd;
}

/*
 * Holds a single integer constant that identifies the loading animation resource for lookups.
 */
package com.chuanglan.fenronia_sdk;

public final class R$anim {
  public static final int umcsdk_anim_loading = 0x7f01002e;
}

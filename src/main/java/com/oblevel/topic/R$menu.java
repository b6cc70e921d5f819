/*
 * Holds one menu resource id, plain_web_view_menu, as an int constant.
 */
package com.oblevel.topic;

public final class R$menu {

    public static final int plain_web_view_menu = 2131558400;
}

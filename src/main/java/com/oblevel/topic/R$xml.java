/*
 * Holds one XML resource id, oblevel_files, as an int constant.
 */
package com.oblevel.topic;

public final class R$xml {

    public static final int oblevel_files = 2132017159;
}

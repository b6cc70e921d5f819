/*
 * Lookup table from each AdSource ordinal to a branch number, where ordinals 0 to 5 map to 1 to 6
 * in order.
 */
package com.oblevel.sdk.news.data;

import com.fenvezo.polyunion.bean.AdSource;

/**
 * Maps AdSource ordinals to the branch index used when switching over ad sources
 */
public final class AdSourceIndexMap {
    /**
     * The array is sized by AdSource.values().length, and any ordinal not assigned below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$fenvezo$polyunion$bean$AdSource = new int[AdSource.values().length];

    static {
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[0] = 1;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[1] = 2;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[2] = 3;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[3] = 4;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[4] = 5;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[5] = 6;
    }
}

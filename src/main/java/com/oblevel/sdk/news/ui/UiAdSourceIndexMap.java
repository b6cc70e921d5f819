package com.oblevel.sdk.news.ui;

import com.fenvezo.polyunion.bean.AdSource;

/**
 * Maps AdSource ordinals to the branch index used when switching over ad sources in the UI
 */
public final class UiAdSourceIndexMap {
    public static final int[] $SwitchMap$com$fenvezo$polyunion$bean$AdSource = new int[AdSource.values().length];

    static {
        // Only ordinals 0, 2, 4 and 5 get branches 1 to 4; ordinals 1, 3 and any later ones stay
        // 0.
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[0] = 1;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[2] = 2;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[4] = 3;
        $SwitchMap$com$fenvezo$polyunion$bean$AdSource[5] = 4;
    }
}

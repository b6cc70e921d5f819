// Stand-in for the content SDK com.bytedance.sdk.dp, written for this project.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    boolean canBackPress();

    void scrollToTop();

    void refresh();

    void destroy();
}

// Stand-in for the Baidu novel SDK com.baidu.searchbox, written for this project.
package com.baidu.searchbox.novelinterface;

import com.baidu.searchbox.novelinterface.info.NovelInfo;

public interface NovelTraceDelegate {
    void feedShow(long time);
    void feedQuit(long time);
    void feedDuration(float seconds);
    void enterReader(NovelInfo novelInfo);
    void quitReader(NovelInfo novelInfo);
}

// Stand-in for the novel SDK com.bytedance.novel.pangolin, written for this project.
package com.bytedance.novel.pangolin.data;

public interface INovelInitListener {
    void onInitComplete(boolean isSuccess);
}

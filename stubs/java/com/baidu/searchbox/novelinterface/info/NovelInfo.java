// Stand-in for the Baidu novel SDK com.baidu.searchbox, written for this project.
package com.baidu.searchbox.novelinterface.info;

public class NovelInfo {
    private final String novelName;
    private final long readerDuration;

    public NovelInfo(String novelName, long readerDuration) {
        this.novelName = novelName;
        this.readerDuration = readerDuration;
    }

    public String getNovelName() { return novelName; }

    public long getReaderDuration() { return readerDuration; }
}

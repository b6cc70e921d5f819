// Stand-in for the Baidu novel SDK com.baidu.searchbox, written for this project.
package com.baidu.searchbox.discovery.novel.database;

public class NovelBookInfo {
    private final long gid;
    private final String name, title, coverUrl;

    public NovelBookInfo(long gid, String name, String title, String coverUrl) {
        this.gid = gid;
        this.name = name;
        this.title = title;
        this.coverUrl = coverUrl;
    }

    public long getGid() { return gid; }

    public String getName() { return name; }

    public String getTitle() { return title; }

    public String getCoverUrl() { return coverUrl; }
}

// Stand-in for the novel SDK com.bytedance.novel.pangolin, written for this project.
package com.bytedance.novel.pangolin;

public class PangolinDocker {
    private final NovelConfig config;

    public PangolinDocker(NovelConfig config) { this.config = config; }

    NovelConfig config() { return config; }
}

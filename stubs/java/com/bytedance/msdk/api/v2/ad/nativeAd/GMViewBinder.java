// Stand-in for the ad mediation SDK com.bytedance.msdk, written for this project.
// Holds the view ids it is built with; the stand-in's ads are self-rendered by the app, so it reads none of them.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
    final int layoutId, titleId, imageId, image2Id, image3Id, videoContainerId;

    GMViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        imageId = b.imageId;
        image2Id = b.image2Id;
        image3Id = b.image3Id;
        videoContainerId = b.videoContainerId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId, imageId, image2Id, image3Id, videoContainerId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder imageId(int id) {
            imageId = id;
            return this;
        }

        /** Same as imageId: the code names the first image both ways. */
        public Builder imageViewId(int id) { return imageId(id); }

        public Builder image2Id(int id) {
            image2Id = id;
            return this;
        }

        public Builder image3Id(int id) {
            image3Id = id;
            return this;
        }

        public Builder videoContainerId(int id) {
            videoContainerId = id;
            return this;
        }

        public GMViewBinder build() { return new GMViewBinder(this); }
    }
}

/*
 * Mutable holder of what to share: the text fields start empty rather than null, the image URL,
 * thumbnail and file path may stay null, and the type defaults to WEBSITE.
 */
package com.oblevel.sdk.news.ui.share;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the content to be shared across different platforms
 */
public final class ShareContent {
    @NotNull
    public String title = "";
    @NotNull
    public String description = "";
    @NotNull
    public String url = "";
    @Nullable
    public String imageUrl;
    @Nullable
    public Bitmap thumbnail;
    @NotNull
    public String shareText = "";
    @Nullable
    public String filePath;
    @NotNull
    public ShareContentType contentType = ShareContentType.WEBSITE;
}

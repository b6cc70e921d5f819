/*
 * Wraps a single ad from one of several ad SDKs behind one object, so the host code can handle
 * template ("express") ads and self-rendered ads the same way. Express ads take the path render()
 * then getExpressAdView(). Self-rendered ads take the path registerNativeClickableView(), which
 * attaches the matching SDK's event listeners to the host's view. Both paths report impressions,
 * clicks and closes to the ad channel (dispatchImpression, dispatchClick, dispatchClose) and to
 * the NativeActionListener. The exposed flag keeps an impression from being reported twice on any
 * path that checks it. One lazily created main-looper Handler carries the delayed render success,
 * the render timeout and the delayed teardown posted by onDestroy.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.util.FilterWordUtil;
import com.fenvezo.union.NativeVideoResponse;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.component.FeedNativeView;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGFeedAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeAdsResponse implements Serializable {
    /**
     * Values for selfRenderMediaType. The constructor starts every instance at UNKNOWN, and
     * getSelfRenderAdMediaType returns the field as it is.
     */
    public static final int NATIVE_AD_MEDIA_TYPE_UNKNOWN = 0;
    public static final int NATIVE_AD_MEDIA_TYPE_IMAGE = 1;
    public static final int NATIVE_AD_MEDIA_TYPE_VIDEO = 2;
    /**
     * Static, so one value is shared by every instance. render() reads it when it posts its
     * timeout, so a new value only affects render calls made after it is set.
     */
    public static long renderTimeout = 5000;
    public Bitmap dspSDKLogo;
    /**
     * Used to build SDK views, for channel dispatches and for toasts. The overloads that take a
     * Context replace it only when they are given a non-null one.
     */
    public Context context;
    /**
     * Created on the main looper the first time render() or onDestroy needs it. It carries the
     * delayed render success, the timeout check and the delayed destroy.
     */
    public Handler handler;
    public AdSource adSource;
    public AdChannelGroup.AdChannel channel;
    public NativeActionListener actionListener;
    /**
     * Set once an impression has been dispatched. Every callback that reports an impression tests
     * it first, and the final step of registerNativeClickableView sets it as well.
     */
    public boolean exposed;
    /**
     * Chooses the template path. getExpressAdView returns null when this is false, the
     * render-timeout callback fires only when it is true, and registerNativeClickableView reports
     * an impression directly only when it is false.
     */
    public boolean expressAd;
    /**
     * Sent with every channel dispatch. Starting from an empty string means a dispatch never
     * receives null from this field.
     */
    public String adId = "";
    public NativeResponse baiduResponse;
    public NativeExpressADView expressAdView;
    public NativeUnifiedADData gdtUnifiedAd;
    public KsNativeAd ksNativeAd;
    public KsFeedAd ksFeedAd;
    public TTFeedAd ttNativeAd;
    public KSAdVideoPlayConfig ksVideoPlayConfig;
    /**
     * Limits the download toast to the first progress update of this response. Later updates
     * return early.
     */
    public boolean downloadToastShown;
    public NativeVideoResponse fenvezoNativeVideo;
    public MediaView mediaView;
    public VideoOption videoOption;
    public List<String> imageUrls = new ArrayList<>();
    public float appScore;
    public String appName;
    public String title;
    public String desc;
    public String brandName;
    public String logoUrl;
    public int selfRenderMediaType;
    public int interactionType;
    public String extraInfo;
    public String downloadCountsDes;
    public TTNativeExpressAd ttExpressAd;
    public SGFeedAd sgFeedAd;
    /**
     * When true and the context is an Activity, setupDislike uses the SDK's own dislike page
     * instead of a dialog.
     */
    public boolean useDefaultDislike;
    /**
     * When non-null, this dialog is handed to the template ad. isDislikeDialogShowing reads it so
     * that clicks made while it is open are ignored.
     */
    public FenvezoTTDislikeDialogAbstract dislikeDialog;
    /**
     * Set by the render success or failure callbacks. The timeout runnable in render() reads it to
     * decide whether the render is still pending.
     */
    public boolean renderFinished;
    /** The download app's compliance details, shown beside a download ad. */
    public String appVersion;
    public String developerName;
    public String downloadAppName;
    public String privacyUrl;
    public String permissionInfoUrl;
    public Map<String, String> permissionsMap;

    /**
     * Defaults to an FENVEZO self-rendered ad; appName starts empty rather than null so text built
     * from it never holds "null".
     */
    public NativeAdsResponse() {
        this.adSource = AdSource.FENVEZO;
        this.expressAd = false;
        this.exposed = false;
        this.appName = "";
        this.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_UNKNOWN;
        this.interactionType = AdConfig.NATIVE_INTERACTION_TYPE_UNKNOWN;
        this.useDefaultDislike = false;
        this.dislikeDialog = null;
        this.renderFinished = false;
    }

    /**
     * Decodes the bundled image from the class's resources again on every call, with no caching.
     * An IOException thrown while closing the stream is only printed, and the bitmap already
     * decoded is still returned.
     */
    public static Bitmap loadAdIcon() {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = NativeAdsResponse.class.getResourceAsStream("/assets/adicon.png");
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 设置模板渲染超时时间，超过该时间将执行onExpressRenderTimeout
     * 默认为5秒
     */
    public static void setExpressRenderTimeOut(long time) {
        renderTimeout = time;
    }

    /**
     * Returns the stored listener, or a new empty one when none is set. Callers can therefore
     * invoke any callback without a null check. The empty listener is created on each call and
     * never stored.
     */
    public NativeActionListener getActionListener() {
        return this.actionListener == null ? new NativeActionListener() {
            @Override
            public void onAdClick(String info) {

            }

            @Override
            public void onDislikeDialogShow() {

            }

            @Override
            public void onDownloadConfirmDialogDismissed() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onExpressRenderSuccess(View view, float width, float height) {

            }

            @Override
            public void onExpressRenderFail(String error) {

            }

            @Override
            public void onAdClose(String reason) {

            }

            @Override
            public void onExpressRenderTimeout() {

            }
        } : this.actionListener;
    }

    /**
     * Shared close path for both dislike mechanisms and the feed-ad dislike. The channel is told
     * first, only if one is set, and then the action listener is told with the given reason.
     */
    public void notifyAdClose(String reason) {
        if (channel != null) {
            channel.dispatchClose(context, adId);
        }
        getActionListener().onAdClose(reason);
    }

    /**
     * 配置dislike弹窗及其回调
     */
    public final void setupDislike() {
        // Dislike handling exists only for the template ad held in ttExpressAd. For every other
        // source this method does nothing.
        if (ttExpressAd == null) {
            return;
        }

        // The SDK's dislike page needs an Activity. Example: useDefaultDislike is true but the
        // context is an Application, so this is false and a built-in dialog is created below
        // instead.
        boolean dislikePageEnabled = useDefaultDislike && context instanceof Activity;

        // Builds the built-in dialog from the ad's filter words, in the non-interest mode. This
        // happens only when neither a dialog nor the default page is available.
        if (!dislikePageEnabled && dislikeDialog == null) {
            dislikeDialog = new FenvezoDislikeDialog(context,
                    getTTDislikeMenuItemList(), false);
        }

        // A dialog takes precedence over the default page. setTTDefaultDislikeDialog clears
        // dislikeDialog before calling here so that the else branch can be reached.
        if (dislikeDialog != null) {
            dislikeDialog.dislikeCallback = new FenvezoTTDislikeDialogAbstract.DislikeCallback() {
                @Override
                public void onDislikeSelected(String reason) {
                    // Choosing a dislike reason closes the ad, passing that reason on to the
                    // channel and the listener.
                    notifyAdClose(reason);
                }
            };
            // Tells the host when the dialog appears, through the same listener fallback as every
            // other event.
            dislikeDialog.setOnShowListener(dialog -> getActionListener().onDislikeDialogShow());
            ttExpressAd.setDislikeDialog(dislikeDialog);
        } else if (dislikePageEnabled) {
            ttExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Only a chosen option closes the ad. Cancel and refuse do nothing.
                    notifyAdClose(value);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
    }

    public final void setSogouListener() {
        if (sgFeedAd != null) {
            // Attaches the listener only when a feed ad is present. Its callbacks dispatch to
            // channel without a null check, so channel must already be set.
            sgFeedAd.setSGFeedInteractionListener(new SGFeedAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i("SG NativeExpressAd onAdShow");
                    // The exposed check keeps a repeated show callback from counting a second
                    // impression.
                    if (!exposed) {
                        exposed = true;
                        channel.dispatchImpression(context, adId);
                        getActionListener().onAdShow();
                    }
                }

                @Override
                public void onAdClick() {
                    Log.i("SG NativeExpressAd onAdClick");
                    channel.dispatchClick(context, adId);
                    // This listener has no click detail, so an empty info string is passed.
                    getActionListener().onAdClick("");
                }

                @Override
                public void onAdClickDownLoad() {
                    Log.i("SG NativeExpressAd onAdClickDownLoad");
                }

                @Override
                public void onAdError(SGAdError error) {
                    Log.i("SG NativeExpressAd onAdError");
                    // Joins the error code and message with no separator between them.
                    getActionListener().onError(new StringBuilder("SG NativeExpressAd onAdError: ")
                            .append(error.getErrorCode())
                            .append(error.getErrorMessage()).toString());
                }

                @Override
                public void onAdClose() {
                    Log.i("SG NativeExpressAd onAdClose");
                    // A close from the SDK goes to the channel and the listener directly, with an
                    // empty reason, without calling notifyAdClose.
                    channel.dispatchClose(context, adId);
                    getActionListener().onAdClose("");
                }
            });
        }
    }

    /**
     * Sizes the icon at its pixel dimensions divided by 1.5, given to DisplayUtil.dp2px as dp
     * values. Example: a 60 by 30 image passes 40.0 and 20.0. Each loadAdIcon call here decodes
     * the image again.
     */
    public ImageView getAdIcon(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(loadAdIcon());
        int w = DisplayUtil.dp2px(context,
                (float) (loadAdIcon().getWidth() / 1.5));
        int h = DisplayUtil.dp2px(context,
                (float) (loadAdIcon().getHeight() / 1.5));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return imageView;
    }


    public AdSource getAdSource() {
        return adSource;
    }

    public String getAppName() {
        return this.appName;
    }

    public float getAppScore() {
        return this.appScore;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public AdChannelGroup.AdChannel getCurrentChannel() {
        return this.channel;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * 获取下载量描述
     */
    public String getDownloadCountsDes() {
        return this.downloadCountsDes;
    }

    public Bitmap getDspSDKLogo() {
        return this.dspSDKLogo;
    }

    /**
     * The first non-null holder wins, in this order: ttExpressAd, expressAdView, ksFeedAd,
     * sgFeedAd, baiduResponse. A response whose expressAd is false always gets null.
     */
    public View getExpressAdView() {
        if (!isExpressAd()) {
            return null;
        }

        if (ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }

        if (expressAdView != null) {
            return this.expressAdView;
        }

        if (ksFeedAd != null) {
            // The feed view is built with the current context, which getExpressAdView(Context) can
            // replace first.
            return ksFeedAd.getFeedView(context);
        }

        if (sgFeedAd != null) {
            return sgFeedAd.getSGFeedView();
        }

        if (baiduResponse != null) {
            // A new view is created on each call and then filled with the response's data.
            FeedNativeView feedNativeView = new FeedNativeView(context);
            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            // The cast requires baiduResponse to be an XAdNativeResponse, or a ClassCastException
            // is thrown.
            feedNativeView.setAdData((XAdNativeResponse) baiduResponse);
            return feedNativeView;
        }

        return null;
    }

    /**
     * The same view, built in the context it is shown in (an Activity for Baidu and Kuaishou).
     */
    public View getExpressAdView(Context context) {
        // A null argument keeps the context already held.
        if (context != null) {
            this.context = context;
        }
        return getExpressAdView();
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 获取信息流广告的交互类型
     *
     * @return 信息流广告的交互类型
     */
    public int getInteractionType() {
        return interactionType;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    /**
     * 该方法获取广告素材类型
     *
     * @return 广告素材类型 {@link #NATIVE_AD_MEDIA_TYPE_IMAGE}、{@link #NATIVE_AD_MEDIA_TYPE_VIDEO}
     */
    public int getSelfRenderAdMediaType() {
        return selfRenderMediaType;
    }


    public List<FilterWord> getTTDislikeMenuItemList() {
        // Returns an empty, modifiable list when there is no template ad, so the built-in dialog
        // always gets a list.
        return ttExpressAd != null ? FilterWordUtil.convertFilterWords(ttExpressAd.getFilterWords()) : new ArrayList<FilterWord>();
    }

    public String getTitle() {
        return this.title;
    }

    public View getVideoView() {
        // Checked in this order: ttNativeAd, gdtUnifiedAd, ksNativeAd. The GDT branch returns the
        // mediaView field, which is the same view that registerNativeClickableView binds video to.
        if (ttNativeAd != null) {
            return ttNativeAd.getAdView();
        }
        if (gdtUnifiedAd != null) {
            return mediaView;
        }
        if (ksNativeAd != null) {
            // The Kuaishou video view is built with the current context and ksVideoPlayConfig,
            // which may be null here.
            return ksNativeAd.getVideoView(context, ksVideoPlayConfig);
        }
        return null;
    }

    public boolean isDislikeDialogShowing() {
        // False when no dialog exists, so render()'s click handler counts clicks on ads that have
        // no dialog.
        return dislikeDialog != null && dislikeDialog.isShowing();
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    /**
     * 广告的关闭按钮被点击时调用
     */
    public void onCloseBtnClicked() {
        // Unlike notifyAdClose, this tells only the channel and not the action listener.
        if (channel != null) {
            channel.dispatchClose(context, adId);
        }
        if (gdtUnifiedAd != null) {
            gdtUnifiedAd.destroy();
        }
    }

    public void onDestroy() {
        // Releases each SDK object that is present. Only sgFeedAd is also nulled, so later calls
        // skip it.
        if (gdtUnifiedAd != null) {
            gdtUnifiedAd.destroy();
        }

        if (dislikeDialog != null) {
            dislikeDialog.dismiss();
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (sgFeedAd != null) {
            sgFeedAd.destroy();
            sgFeedAd = null;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The template view is destroyed 200 ms later on the main looper.
        // removeCallbacksAndMessages(null) then clears every task still pending on this handler,
        // including a render timeout or delayed render success from render().
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (expressAdView != null) {
                    expressAdView.destroy();
                }
                handler.removeCallbacksAndMessages(null);
            }
        }, 200L);
    }

    public void onResume() {
        // Only the GDT self-rendered ad needs to be resumed with the host.
        if (gdtUnifiedAd != null) {
            gdtUnifiedAd.resume();
        }
    }

    /**
     * Attaches the listeners of the SDK chosen by adSource. After that, shared code installs a
     * fallback click handler and reports an impression for sources whose SDK does not report one.
     */
    public void registerNativeClickableView(ViewGroup nativeView) {
        if (adSource == AdSource.FENVEZO) {
            if (fenvezoNativeVideo != null) {
                // FENVEZO ads pass the whole view to the video response for its impression
                // handling.
                fenvezoNativeVideo.setAdImpression(nativeView);
            }
        } else if (adSource == AdSource.GDT) {
            if (gdtUnifiedAd != null) {
                // GDT reports impressions and clicks through this listener, which is set even when
                // no container is bound below.
                gdtUnifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        Log.d("GDT NativeSelfRender onADExposed");
                        if (!exposed) {
                            exposed = true;
                            channel.dispatchImpression(context, adId);
                            getActionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        Log.d("GDT NativeSelfRender onADClicked");
                        channel.dispatchClick(context, adId);
                        getActionListener().onAdClick("");
                    }

                    @Override
                    public void onADError(AdError adError) {
                        String errMsg = new StringBuilder("GDT NativeSelfRender onADError: ")
                                .append(adError.getErrorCode())
                                .append(", ")
                                .append(adError.getErrorMsg()).toString();
                        Log.d(errMsg);
                        getActionListener().onError(errMsg);
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });

                // Binding happens only when the host passes a NativeSelfRenderAdContainer. With
                // any other ViewGroup only the listener is set.
                if (nativeView instanceof NativeSelfRenderAdContainer) {
                    NativeSelfRenderAdContainer container = (NativeSelfRenderAdContainer) nativeView;
                    // Only the container's first child is considered. An empty container binds
                    // nothing.
                    View containedView = container.getChildAt(0);
                    if (null != containedView) {
                        NativeAdContainer adContainer = null;
                        if (containedView instanceof NativeAdContainer) {
                            adContainer = (NativeAdContainer) containedView;
                        } else {
                            // The child's existing params are reused when it is moved into the
                            // wrapper. The cast assumes they are FrameLayout params, and
                            // MATCH_PARENT by WRAP_CONTENT is used when it has none.
                            FrameLayout.LayoutParams layoutParams =
                                    ((FrameLayout.LayoutParams) containedView.getLayoutParams());
                            if (null == layoutParams) {
                                layoutParams =
                                        new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            adContainer = new NativeAdContainer(context);
                            // A view may have only one parent, so the child is removed from the
                            // container before the NativeAdContainer adopts it.
                            container.removeView(containedView);
                            adContainer.addView(containedView, layoutParams);
                            container.addView(adContainer);
                        }

                        // The wrapper's direct children become the clickable views. For a newly
                        // made wrapper that is just the moved child.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        for (int i = 0; i < adContainer.getChildCount(); i++) {
                            clickableViews.add(adContainer.getChildAt(i));
                        }

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
                        gdtUnifiedAd.bindAdToView(context, adContainer, layoutParams, clickableViews);
                        // 视频素材需要绑定MediaView
                        if (gdtUnifiedAd.getAdPatternType() == 2) {
                            // mediaView and videoOption must be set before this call. The media
                            // listener only logs video errors.
                            gdtUnifiedAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                                @Override
                                public void onVideoInit() {
                                }

                                @Override
                                public void onVideoLoading() {
                                }

                                @Override
                                public void onVideoReady() {
                                }

                                @Override
                                public void onVideoLoaded(int videoDuration) {
                                }

                                @Override
                                public void onVideoStart() {
                                }

                                @Override
                                public void onVideoPause() {
                                }

                                @Override
                                public void onVideoResume() {
                                }

                                @Override
                                public void onVideoCompleted() {
                                }

                                @Override
                                public void onVideoStop() {
                                }

                                @Override
                                public void onVideoClicked() {
                                }

                                @Override
                                public void onVideoError(AdError error) {
                                    Log.d(new StringBuilder("GDT NativeSelfRender onVideoError: ")
                                            .append(error.getErrorCode())
                                            .append(":")
                                            .append(error.getErrorMsg()).toString());
                                }
                            });
                        }
                    }
                }
            }
        } else if (adSource == AdSource.TOUTIAO) {
            if (ttNativeAd != null) {
                // The whole view acts as both the click view and the creative view.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeView);

                ttNativeAd.registerViewForInteraction(nativeView, clickableViews, clickableViews,
                        new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd ad) {
                                Log.d("TT NativeAd onAdClick");
                            }

                            // Only creative clicks are counted. The TT onAdShow only logs, and the
                            // impression is reported by the shared step at the end of this method.
                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                                Log.d("TT NativeAd onAdCreativeClick");
                                channel.dispatchClick(context, adId);
                                getActionListener().onAdClick("");
                            }

                            @Override
                            public void onAdShow(TTNativeAd ad) {
                                Log.d("TT NativeAd onAdShow");
                            }
                        });
            }
        } else if (adSource == AdSource.KUAISHOU) {
            // The feed ad takes precedence over the native ad when both are set.
            if (ksFeedAd != null) {
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i("mKsResponse onAdClicked");
                        channel.dispatchClick(context, adId);
                        getActionListener().onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("mKsResponse onAdShow");
                        if (!exposed) {
                            exposed = true;
                            channel.dispatchImpression(context, adId);
                            getActionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        // The feed ad's own dislike closes the ad with an empty reason.
                        notifyAdClose("");
                    }
                });
            } else if (ksNativeAd != null) {
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeView);

                // The download listener is attached only for the interaction type tested here.
                // Every other callback in it is empty.
                if (ksNativeAd.getInteractionType() == 1) {
                    ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadFinished() {
                        }

                        @Override
                        public void onDownloadFailed() {
                        }

                        @Override
                        public void onInstalled() {
                        }

                        @Override
                        public void onProgressUpdate(int progress) {
                            // Shows the start-download toast with the app name once. The flag set
                            // afterwards stops repeats.
                            if (downloadToastShown) {
                                return;
                            }
                            Toast.makeText(context,
                                    new StringBuilder("开始下载 ")
                                            .append(getAppName())
                                            .toString(),
                                    Toast.LENGTH_SHORT
                            ).show();
                            downloadToastShown = true;
                        }
                    });
                }

                ksNativeAd.registerViewForInteraction(nativeView, clickableViews,
                        new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                Log.i("mKsSelfRenderResponse onAdShow");
                            }

                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                Log.i("mKsSelfRenderResponse onAdClicked");
                                // Only clicks are dispatched here. The impression comes from the
                                // shared step at the end, because ksNativeAd is not excluded
                                // there.
                                channel.dispatchClick(context, adId);
                                getActionListener().onAdClick("");
                            }
                        });
            }
        } else if (adSource == AdSource.SOUGOU) {
            // Sogou uses the same listener as its express path, whether or not expressAd is set.
            setSogouListener();
        } else if (adSource == AdSource.BAIDU) {
            if (baiduResponse != null) {
                // Baidu reports its own impressions through onADExposed, and that is why the
                // shared step below skips it.
                baiduResponse.registerViewForInteraction(nativeView, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        Log.i("BaiduSDK NativeAd onADExposed");
                        if (!exposed) {
                            exposed = true;
                            channel.dispatchImpression(context, adId);
                            getActionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.i("BaiduSDK NativeAd onAdClick");
                        channel.dispatchClick(context, adId);
                        getActionListener().onAdClick("");
                    }

                    @Override
                    public void onADStatusChanged() {
                    }
                });
            }
        }

        // Whenever a Baidu response is present, a tap anywhere on the view is forwarded to
        // handleClick, whatever the adSource is.
        if (baiduResponse != null) {
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (baiduResponse != null) {
                        baiduResponse.handleClick(view);
                    }
                }
            });
        } else if (!isExpressAd() && ksNativeAd == null && ttNativeAd == null && gdtUnifiedAd == null) {
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adSource == AdSource.FENVEZO) {
                        if (fenvezoNativeVideo != null) {
                            fenvezoNativeVideo.setAdClick(context, view);
                        }
                    }
                    channel.dispatchClick(context, adId);
                    getActionListener().onAdClick("");
                }
            });
        }

        //百度、广点通自渲染广告的展示由平台回调上报，其余自渲染广告在此直接上报展示
        if (!isExpressAd() && !exposed && baiduResponse == null && gdtUnifiedAd == null) {
            // Setting the flag here means a later SDK show callback on this response that checks
            // exposed will not count a second impression.
            exposed = true;
            channel.dispatchImpression(context, adId);
            getActionListener().onAdShow();
        }
    }

    /**
     * The same registration, in the context the ad is shown in; the clicks are taken on nativeView
     * whatever view is passed last.
     */
    public void registerNativeClickableView(ViewGroup nativeView, Context context, View clickView) {
        // A null context keeps the one already held. clickView is not passed on.
        if (context != null) {
            this.context = context;
        }
        registerNativeClickableView(nativeView);
    }

    public void render() {
        if (ttExpressAd != null) {
            // The listener set next receives TT's render result and its show and click events.
            ttExpressAd.render();
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    Log.i("mTTExpressResponse onAdClicked");
                    // A click that arrives while the dislike dialog is open is logged and not
                    // counted.
                    if (!isDislikeDialogShowing()) {
                        channel.dispatchClick(context, adId);
                        getActionListener().onAdClick("");
                    } else {
                        Log.w("Dislike对话框正在展示中...");
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    Log.i("mTTExpressResponse onAdShow");
                    if (!exposed) {
                        exposed = true;
                        channel.dispatchImpression(context, adId);
                        getActionListener().onAdShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    Log.i("mTTExpressResponse onRenderFail: " + i + s);
                    // Marking the render finished stops the timeout runnable from also reporting a
                    // timeout.
                    renderFinished = true;
                    getActionListener().onExpressRenderFail(
                            "code: " + i +
                                    " msg: " + s);
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    Log.i("mTTExpressResponse onRenderSuccess--w: " + v + " h: " + v1);
                    renderFinished = true;
                    getActionListener().onExpressRenderSuccess(view, v, v1);
                }
            });
        } else if (expressAdView != null) {
            // The GDT template view renders itself, and its events are handled outside this
            // method.
            expressAdView.render();
        } else if (ksFeedAd != null || sgFeedAd != null || (isExpressAd() && baiduResponse != null)) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderFinished = true;
                    getActionListener().onExpressRenderSuccess(null, -1, -1);
                }
            }, 200L);
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Posted for every call. Example: with the default 5000, if no success or failure arrives
        // within five seconds and the ad is an express one, onExpressRenderTimeout runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!renderFinished && isExpressAd()) {
                    getActionListener().onExpressRenderTimeout();
                }
            }
        }, renderTimeout);
    }

    public void setNativeActionListener(NativeActionListener listener) {
        // The listener can be replaced at any time. Callbacks look it up through getActionListener
        // when they fire, so they reach the newest one.
        actionListener = listener;
    }

    /**
     * 设置自定义的Dislike弹窗
     *
     * @param dislikeDialog 自定义的Dislike弹窗
     */
    public void setTTCustomDislikeDialog(FenvezoTTDislikeDialogAbstract dislikeDialog) {
        // Uses the non-interest mode of the built-in dialog when the argument is null.
        setTTCustomDislikeDialog(dislikeDialog, false);
    }

    /**
     * 设置默认的Dislike弹窗
     */
    public void setTTDefaultDislikeDialog() {
        // Clearing the dialog is needed so that setupDislike can pick the SDK page. If the context
        // is not an Activity, setupDislike builds a built-in dialog anyway.
        useDefaultDislike = true;
        if (dislikeDialog != null) {
            dislikeDialog.dismiss();
            dislikeDialog = null;
        }
        setupDislike();
    }

    /**
     * 设置默认的Dislike弹窗，由该Activity展示
     */
    public void setTTDefaultDislikeDialog(Activity activity) {
        if (activity != null) {
            // A null activity keeps the existing context, which then decides whether the default
            // page can be used.
            context = activity;
        }
        setTTDefaultDislikeDialog();
    }

    /**
     * 设置自定义的不喜欢弹窗
     *
     * @param dislikeDialog   自定义的不喜欢弹窗
     * @param interestDislike 是否为不感兴趣模式
     */
    public void setTTCustomDislikeDialog(FenvezoTTDislikeDialogAbstract dislikeDialog, boolean interestDislike) {
        useDefaultDislike = false;
        // The old dialog is dismissed before being replaced, so it does not stay on screen
        // unowned.
        if (this.dislikeDialog != null) {
            this.dislikeDialog.dismiss();
        }
        // A null argument builds the built-in dialog from the ad's filter words in the requested
        // mode. setupDislike then wires it in.
        if (dislikeDialog == null) {
            this.dislikeDialog = new FenvezoDislikeDialog(context,
                    getTTDislikeMenuItemList(), interestDislike);
        } else {
            this.dislikeDialog = dislikeDialog;
        }
        setupDislike();
    }

    /**
     * Every event reaches the host through getActionListener, so an unset listener simply swallows
     * the events.
     */
    public interface NativeActionListener {

        /**
         * 展现并加载成功
         */
        void onAdShow();

        /**
         * 广告被关闭
         *
         * @param reason 关闭原因，如选中的dislike原因，可能为空字符串
         */
        void onAdClose(String reason);

        /**
         * 点击
         */
        void onAdClick(String info);

        /**
         * dislike弹窗展示
         */
        void onDislikeDialogShow();

        /**
         * 下载确认弹窗关闭
         */
        void onDownloadConfirmDialogDismissed();

        /**
         * 模板渲染失败
         *
         * @param errorMsg 错误信息
         */
        void onExpressRenderFail(String errorMsg);

        /**
         * 模板渲染成功
         *
         * @param view   模板view，可能为null
         * @param width  模板view实际宽度，未知时为-1
         * @param height 模板view实际高度，未知时为-1
         */
        void onExpressRenderSuccess(View view, float width, float height);

        /**
         * 错误回调
         *
         * @param errorMsg 错误详细信息
         */
        void onError(String errorMsg);

        /**
         * 模板渲染超时
         */
        void onExpressRenderTimeout();
    }

    /**
     * Kuaishou video-play listener whose three callbacks are all empty, so play errors, starts and
     * completions are ignored.
     */
    public static final class VideoPlayListener implements KsNativeAd.VideoPlayListener {
        @Override
        public void onVideoPlayError(int what, int extra) {
        }

        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayComplete() {
        }
    }
}

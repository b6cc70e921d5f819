/*
 * Runs one banner ad request against a single ad source chosen by the channel config, and shows
 * the result inside the given container. The constructor turns the requested size into pixels
 * capped at the screen size and creates the source's view or starts its asynchronous load. It then
 * replaces the container's children with a "loading" placeholder and, when loadAndGetView returns
 * one, the ad view. SDK callbacks report back to the container: onDspResult on success, or
 * requestNextDsp to fall through to the next source. They also log request, impression, click and
 * close events through dspConfig and pass each event on to the container's listener. The shared
 * loadingLayout, closeButton and dislikeDialog fields are changed from these callbacks, and
 * refreshAd and destroy act on whichever SDK object was created.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.bean.AdChannelGroup;
import com.fenvezo.polyunion.util.DeviceIdHolder;
import com.fenvezo.polyunion.util.DisplayUtil;
import com.fenvezo.polyunion.util.FilterWordUtil;
import com.fenvezo.polyunion.util.ThreadUtil;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.opensdk.SGAdError;
import com.sogou.feedads.api.opensdk.SGAdNative;
import com.sogou.feedads.api.opensdk.SGBannerAd;

import java.util.List;

/**
 * banner 广告的控制类
 */
public class BannerAdController {
	/**
	 * Target for all views and the sink for results: onDspResult on success, requestNextDsp on
	 * failure, and getListener() for user-facing events.
	 */
	public AdView container;
	public Context context;

	//来自于优量汇的广告
	public UnifiedBannerView gdtBannerView;

	public BannerView qqBannerView;
	public com.fenvezo.union.AdView fenvezoAdView;

	public TTNativeExpressAd toutiaoAd;

	public SGBannerAd sogouBannerAd;

	public AdRequestConfig requestConfig;

	/**
	 * Compared with AdConfig.AD_TYPE_BANNER to choose AdSize.Banner or AdSize.NativeBanner for the
	 * FENVEZO source.
	 */
	public int bannerStyle = -1;

	public LinearLayout loadingLayout;
	public AdSlot adSlot;
	public TTAdNative.NativeExpressAdListener expressAdListener;
	public TTAdNative toutiaoAdNative;

	/**
	 * Gates the FENVEZO onAdReady listener call; it starts true and is not changed in this class.
	 */
	public boolean adReady = true;

	public boolean closable;

	public boolean enabled;

	public AdChannelGroup.AdChannel dspConfig;

	/**
	 * Pixel size, capped at the screen: 320 wide at density 3 gives 960 px, but 400 gives 1200,
	 * which is capped to 1080 on a 1080 px screen.
	 */
	public int widthPx;
	public int heightPx;

	/**
	 * Width and height exactly as passed in, unscaled; the Toutiao slot uses these instead of the
	 * pixel values.
	 */
	public int rawWidth;
	public int rawHeight;

	public ImageView closeButton;

	/**
	 * Bound to the main looper so that view changes posted from SDK callback threads run on the UI
	 * thread.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public FenvezoDislikeDialog dislikeDialog;

	/**
	 * Passed to the GDT setRefresh and FENVEZO setBannerInterval calls; the default of 30 is
	 * replaced by the constructor argument.
	 */
	public int refreshInterval = 30;

	public com.baidu.mobads.AdView baiduAdView;

	/**
	 * Forwarded with every request, impression, click and close report so the events are tied to
	 * this unit.
	 */
	public String adUnitId = "";
	
	public BannerAdController(Context context, AdView container, AdRequestConfig requestConfig, AdChannelGroup.AdChannel channelConfig, boolean closeable, int bannerStyle, int width, int height, int refreshInterval, String unionAdId) {
		float density = DisplayUtil.getDisplayMetrics(context).density;
		int screenWidth = DisplayUtil.getDisplayMetrics(context).widthPixels;
		int screenHeight = DisplayUtil.getDisplayMetrics(context).heightPixels;
		this.dspConfig = channelConfig;
		this.adUnitId = unionAdId;
		this.closable = closeable;
		this.bannerStyle = bannerStyle;
		int tmpWidth;
		tmpWidth = (int)(width * density);
		widthPx = tmpWidth > screenWidth ? screenWidth : tmpWidth;
		tmpWidth = (int)(height * density);
		heightPx = tmpWidth > screenHeight ? screenHeight : tmpWidth;
		rawWidth = width;
		rawHeight = height;
		this.refreshInterval = refreshInterval;

		this.container = container;
		this.context = context;
		this.requestConfig = requestConfig;
		// Marked before any source is created, so the timestamp covers the whole load, including
		// the failure branches that return early.
		dspConfig.markRequestTime();

		switch (dspConfig.getSource()) {
			case GDT: {
				// The GDT banner view needs an Activity; any other context skips straight to the
				// next source.
				if (!(context instanceof Activity)) {
					container.requestNextDsp("BannerAd 需要传入activity类型context");
					return;
				}
				Activity activity = (Activity) context;
				String appId = dspConfig.getSlotId();
				UnifiedBannerADListener listener = new UnifiedBannerADListener() {
					@Override
					public void onADReceive() {
						Log.i("UnifiedBannerView onADReceive");
						container.onDspResult(true, "", "");
						dspConfig.dispatchRequest(context, true, adUnitId, "");
						container.getListener().onAdReady();
					}

					@Override
					public void onNoAD(AdError adError) {
						Log.i("UnifiedBannerView onNoAD");
						dspConfig.dispatchRequest(context, false, adUnitId, "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
						container.requestNextDsp("onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
					}

					@Override
					public void onADExposure() {
						Log.i("UnifiedBannerView onADExposure");
						removeLoadingView(BannerAdController.this);
						// A close button left in this container is dropped on exposure. Only FenveZo
						// banners add one, through onAdShow.
						if (closeButton != null && closeButton.getParent() == container) {
							container.removeView(closeButton);
						}
						dspConfig.dispatchImpression(context, adUnitId);
						container.getListener().onAdShow();
					}

					@Override
					public void onADLeftApplication() {
						Log.i("UnifiedBannerView onADLeftApplication");
					}

					@Override
					public void onADClosed() {
						Log.i("UnifiedBannerView onADClosed");
						removeFromParent();
						dspConfig.dispatchClose(context, adUnitId);
						container.getListener().onAdDismissed("");
					}

					@Override
					public void onADClicked() {
						Log.i("UnifiedBannerView onADClicked");
						dspConfig.dispatchClick(context, adUnitId);
						container.getListener().onAdClick("");
					}

					@Override
					public void onADCloseOverlay() {
						Log.i("UnifiedBannerView onADCloseOverlay");
					}

					@Override
					public void onADOpenOverlay() {
						Log.i("UnifiedBannerView onADOpenOverlay");
					}

				};

				// The view is only created here; loadAndGetView calls loadAD and returns it for
				// insertion.
				gdtBannerView = new UnifiedBannerView(activity, appId, listener);
				gdtBannerView.setRefresh(refreshInterval);
				break;
			}
			case TOUTIAO: {
				loadToutiaoBanner();
				break;
			}
			case FENVEZO: {
				//fenvezo banner广告
				fenvezoAdView = new com.fenvezo.union.AdView(context, bannerStyle == AdConfig.AD_TYPE_BANNER ? AdSize.Banner : AdSize.NativeBanner, dspConfig.getSlotId(), adUnitId);
				fenvezoAdView.setBannerInterval(this.refreshInterval);
				fenvezoAdView.setListener(new AdViewListener() {
					@Override
					public void onAdReady() {
						// Reported to the container on the SDK's thread; only the listener call is
						// moved to the main thread, and only while adReady is true.
						container.onDspResult(true, "", "");
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (adReady) {
									container.getListener().onAdReady();
								}
							}
						});
					}

					@Override
					public void onAdFailed(String s) {
						container.requestNextDsp(s);
					}

					@Override
					public void onAdSwitch() {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								container.getListener().onAdSwitch();
							}
						});
					}

					@Override
					public void onAdShow() {
						// The loading view is removed through both ThreadUtil and
						// removeLoadingView's own post. The close button is then added, through
						// mainHandler, before the listener hears onAdShow.
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								removeLoadingView(BannerAdController.this);
							}
						});
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								addCloseButton();
								container.getListener().onAdShow();
							}
						});
					}

					@Override
					public void onAdClick(final String clickTactics) {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								container.getListener().onAdClick(clickTactics);
							}
						});
					}

					@Override
					public void onAdDismissed() {
						ThreadUtil.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								removeFromParent();
								container.getListener().onAdDismissed("");
							}
						});
					}

					@Override
					public void onAdSkip() {}

					@Override
					public void onPlayCompleted() {}
				});
				break;
			}
			case SOUGOU: {
				// Sogou needs at least one template; a null or empty list fails this source before
				// any SDK call.
				if (requestConfig.getSougouAdTemplates() == null || requestConfig.getSougouAdTemplates().size() == 0) {
					Log.e("请求搜狗SDK横幅广告必须调用new AdRequestConfig.Builder().addSougouAdTemplate设置广告样式，addSougouAdTemplate可以调用多次设置接收多个广告样式");
					container.requestNextDsp("请求搜狗SDK横幅广告必须调用new AdRequestConfig.Builder().addSougouAdTemplate设置广告样式");
					return;
				}

				if (!(context instanceof Activity)) {
					Log.e("请求搜狗SDK横幅广告必须传入Activity类型Context");
					container.requestNextDsp("请求搜狗SDK横幅广告必须传入Activity类型Context");
					return;
				}

				loadSogouBanner();
				break;
			}
			case BAIDU: {
				// Only the view and a listener are set up here; loadAndGetView returns it ahead of
				// every other view.
				baiduAdView = new com.baidu.mobads.AdView(context, dspConfig.getSlotId());
				baiduAdView.setListener(new BaiduBannerListener(this));
				break;
			}
			default: {
				container.requestNextDsp("不可用的dsp广告位");
			}
		}

		// Must run before removeAllViews: it starts the GDT load and picks the view. For TOUTIAO
		// and SOUGOU it returns null, and their callbacks insert the view later.
		View adView = loadAndGetView();

		container.removeAllViews();

		float pixelRate = DisplayUtil.getDisplayMetrics(context).density;

		// 生成loading layout
		loadingLayout = new LinearLayout(context);
		loadingLayout.setBackgroundColor(Color.parseColor("#e9f1fb"));
		loadingLayout.setOrientation(LinearLayout.VERTICAL);

		int wdd = widthPx;
		int htt = heightPx;
		// A height of 0 falls back to 15% of the width, e.g. 960 px wide gives a 144 px
		// placeholder.
		if (htt == 0) {
			htt = (int)(wdd * 0.15);
		}

		RelativeLayout.LayoutParams lParamsLayout = new RelativeLayout.LayoutParams(wdd, htt);
		lParamsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

		loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		loadingLayout.setLayoutParams(lParamsLayout);

		// 生成banner loading中的图标
		ImageView iconImage = new ImageView(context);
		iconImage.setImageBitmap(DisplayUtil.loadAssetBitmap("banner_default.png"));

		// The icon is 39 dp square with a 7 dp gap below, e.g. 117 px and 21 px at density 3.
		int widthPx2 = (int)(39 * pixelRate);
		int heightPx2 = (int)(39 * pixelRate);

		LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(widthPx2, heightPx2);
		ilp.setMargins(0, 0, 0, (int)(7 * pixelRate));

		loadingLayout.addView(iconImage, ilp);

		// 生成banner loading中的文字
		TextView tv = new TextView(context);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		tv.setText("努力加载中...");
		// Text size is set in raw pixels scaled by density, so 8 dp becomes 24 px at density 3.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(8 * pixelRate));
		tv.setTextColor(Color.parseColor("#7caae7"));

		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		loadingLayout.addView(tv, tvlp);

		// The placeholder is added first and the ad view after it, so the ad view comes later in
		// the child order.
		container.addView(loadingLayout);

		if (adView != null) {
			container.addView(adView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 移除loading view
	 */
	public static void removeLoadingView(final BannerAdController instance) {
		// Posting lets SDK callbacks on any thread call this; the null and parent checks make a
		// repeat call do nothing.
		instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (instance.loadingLayout != null) {
					if (instance.loadingLayout.getParent() != null) {
						ViewGroup viewGroup = (ViewGroup) instance.loadingLayout.getParent();
						viewGroup.removeView(instance.loadingLayout);
					}
				}
			}
		});
	}

	/**
	 * 移除广告
	 */
	public void removeFromParent() {
		try {
			if (container != null) {

				// For closable banners, the whole top-level view of the container's window is
				// removed through the WindowManager, not just the container.
				if (closable) {
					//一直读到最上层的view
					View topContainer = null;
					ViewParent tmp = container;
					try {
						// Walks up the parents; topContainer ends as the highest node that still
						// has a parent. If the container itself has no parent, topContainer stays
						// null and nothing is removed from the window.
						while (true) {
							if (tmp.getParent() != null) {
								topContainer = (View) tmp;
								tmp = tmp.getParent();
							} else {
								break;
							}
						}

						//通过WindowManager删除最上层的view
						if (topContainer != null) {
							((WindowManager) (container.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).removeView(topContainer);
						}

						//从父布局移除广告容器
						if (container.getParent() != null) {
							((ViewGroup) container.getParent()).removeView(container);
						}
					} catch (Exception e) {
						Log.e(e);
					}
				} else if (container.getParent() != null) {
					((ViewGroup) container.getParent()).removeView(container);
				}

				// Clears children in both branches, so a later addCloseButton or render starts
				// from an empty container.
				container.removeAllViews();
			}
		} catch (Exception e) {
			Log.e(e);
		}
	}

	/**
	 * 销毁
	 */
	public void destroy() {
		// Only the FENVEZO, QQ and GDT fields are cleared to null; the others are destroyed but
		// keep their reference.
		if (fenvezoAdView != null) {
			fenvezoAdView.onDestroyAd();
			fenvezoAdView = null;
		}

		if(qqBannerView != null) {
			qqBannerView.destroy();
			qqBannerView = null;
		}

		if (gdtBannerView != null) {
			gdtBannerView.destroy();
			gdtBannerView = null;
		}

		if (toutiaoAd != null) {
			toutiaoAd.destroy();
		}

		if (sogouBannerAd != null) {
			sogouBannerAd.destroy();
		}

		if(baiduAdView != null){
			baiduAdView.destroy();
		}

		try {
			// Any exception from dismissing the dialog is swallowed, so destroy always completes.
			if (dislikeDialog != null) {
				dislikeDialog.dismiss();
			}
		} catch (Exception ignored) {}
	}

	/**
	 * 公共获取界面的方法
	 */
	public View loadAndGetView() {
		// Precedence is Baidu over GDT over QQ over FenveZo. GDT and QQ loads are started here as a
		// side effect, even when Baidu wins.
		View adView = fenvezoAdView;
		if (qqBannerView != null) {
			qqBannerView.loadAD();
			adView = qqBannerView;
		}
		if (gdtBannerView != null) {
			gdtBannerView.loadAD();
			adView = gdtBannerView;
		}
		if (baiduAdView != null) {
			return baiduAdView;
		}
		return adView;
	}

	/**
	 * 刷新接口
	 */
	public void refreshAd() {
		// FenveZo is checked first. Toutiao and Sogou refresh only once a first ad has loaded and
		// set their field. Baidu is never refreshed here.
		if(fenvezoAdView != null) {
			fenvezoAdView.refreshBannerNow();
		}else if (gdtBannerView != null) {
			gdtBannerView.loadAD();
		} else if (qqBannerView != null) {
			qqBannerView.loadAD();
		} else if (toutiaoAd != null) {
			// Reuses the adSlot and listener cached by the first load, so only the network call is
			// repeated.
			loadToutiaoBanner();
		} else if (sogouBannerAd != null) {
			loadSogouBanner();
		}
	}

	/**
	 * 加载搜狗SDK的banner广告
	 */
	public final void loadSogouBanner() {
		// The channel's app id goes in as pid and its slot id as mid; each configured template is
		// added in list order.
		AdClient.Builder adClientBuilder = AdClient.newClient(context.getApplicationContext()).pid(dspConfig.getAppId()).mid(dspConfig.getSlotId());

		for (Integer template : requestConfig.getSougouAdTemplates()) {
			adClientBuilder = adClientBuilder.addAdTemplate(template);
		}

		// The Activity cast depends on the constructor's instanceof check, which is the only route
		// to a first Sogou load.
		adClientBuilder.create().with((Activity) context)
				.setExtraData(requestConfig.getSougouExtraDatas())
				.isShowNotifyDownLoadStatus(DeviceIdHolder.isShowNotifyDownloadStatus())
				.fetchSGBannerAd(new SGAdNative.SGBannerAdListener() {
					public void onSGBannerLoad(final SGBannerAd sgBannerAd) {
						if (sgBannerAd == null) {
							dspConfig.dispatchRequest(context, false, adUnitId, "onSGBannerLoad sgBannerAd null");
							container.requestNextDsp("onSGBannerLoad sgBannerAd null");
							return;
						}

						Log.i("SG BannerAd onSGBannerLoad");
						container.onDspResult(true, "", "");
						dspConfig.dispatchRequest(context, true, adUnitId, "");

						sgBannerAd.setCanClose(true);
						sgBannerAd.setSGBannerInteractionListener(new SGBannerAd.AdInteractionListener() {
							public void onAdShow() {
								Log.i("SG BannerAd onAdShow");
								dspConfig.dispatchImpression(context, adUnitId);
								container.getListener().onAdShow();
							}

							public void onAdClose() {
								Log.i("SG BannerAd onAdClose");
								dspConfig.dispatchClose(context, adUnitId);
								container.getListener().onAdDismissed("");
							}

							public void onAdClick() {
								Log.i("SG BannerAd onAdClick");
								dspConfig.dispatchClick(context, adUnitId);
								container.getListener().onAdClick("");
							}

							public void onAdClickDownLoad() {
								Log.i("SG BannerAd onAdClickDownLoad");
							}

							public void onAdError(SGAdError sgAdError) {
								Log.i("SG BannerAd onAdError");
								// Reported to the listener only; unlike onError, this does not
								// advance to the next source.
								container.getListener().onAdFailed("SG BannerAd onAdError: " + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
							}
						});

						// On refresh, the previously shown Sogou ad is destroyed before the new
						// one replaces it.
						if (sogouBannerAd != null) {
							sogouBannerAd.destroy();
						}

						sogouBannerAd = sgBannerAd;

						if (container == null) {
							return;
						}

						float pixelRate = DisplayUtil.getDisplayMetrics(context).density;

						container.removeAllViews();
						// Replaces everything, the loading view included, with a full-width banner
						// 50 dp tall, e.g. 137 px at density 2.75.
						container.addView(sogouBannerAd.getSGBannerView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(50 * pixelRate)));
					}

					public void onError(SGAdError sgAdError) {
						Log.i("SG BannerAd onError");
						dspConfig.dispatchRequest(context, false, adUnitId, "onError: " + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
						container.requestNextDsp("onError: " + sgAdError.getErrorCode() + sgAdError.getErrorMessage());
					}
				});
	}

	/**
	 * 加载头条SDK的banner广告
	 */
	public final void loadToutiaoBanner() {
		// 创建TTAdNative对象
		if (toutiaoAdNative == null) {
			// The native object, slot and listener are each created once and kept, so refreshes
			// repeat only loadBannerExpressAd.
			toutiaoAdNative = TTAdSdk.getAdManager().createAdNative(context);
		}

		if (adSlot == null) {
			// One ad is requested; the express size uses the caller's unscaled width and height.
			adSlot = new AdSlot.Builder()
					.setCodeId(dspConfig.getSlotId())
					.setSupportDeepLink(true)
					.setAdCount(1)
					.setExpressViewAcceptedSize(rawWidth, rawHeight)
					.setImageAcceptedSize(640, 320)
					.build();
		}

		if (expressAdListener == null) {
			expressAdListener = new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(int code, String message) {
					Log.i("TT ExpressBanner onError: " + code + message);
					dspConfig.dispatchRequest(context, false, adUnitId, "onError: " + code + message);
					container.requestNextDsp("onError: " + code + message);
				}

				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
					if (ads == null || ads.size() == 0) {
						dspConfig.dispatchRequest(context, false, adUnitId, "onNativeExpressAdLoad: ads null");
						container.requestNextDsp("onNativeExpressAdLoad: ads null");
						return;
					}

					// Only the first ad of the list is used; a null entry is handled like an empty
					// list.
					toutiaoAd = ads.get(0);
					if (toutiaoAd == null) {
						dspConfig.dispatchRequest(context, false, adUnitId, "onNativeExpressAdLoad: ads null");
						container.requestNextDsp("onNativeExpressAdLoad: ads null");
						return;
					}

					Log.i("TT ExpressBanner onNativeExpressAdLoad");
					container.onDspResult(true, "", "");
					dspConfig.dispatchRequest(context, true, adUnitId, "");

					// A download listener is attached only to ads whose interaction type is
					// download.
					if (toutiaoAd != null && toutiaoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
						//设置下载监听
						toutiaoAd.setDownloadListener(new TTDownloadListener(BannerAdController.this));
					}

					toutiaoAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
						@Override
						public void onAdClicked(View view, int type) {
							Log.i("TT ExpressBanner onAdClicked");
							dspConfig.dispatchClick(context, adUnitId);
							container.getListener().onAdClick("");
						}

						@Override
						public void onAdShow(View view, int type) {
							// The FenveZo close button is removed so the Toutiao ad keeps only its
							// own dislike handling.
							if (closeButton != null && closeButton.getParent() == container) {
								container.removeView(closeButton);
							}
							Log.i("TT ExpressBanner onAdShow");
							dspConfig.dispatchImpression(context, adUnitId);
							container.getListener().onAdShow();
						}

						@Override
						public void onRenderFail(View view, String msg, int code) {
							Log.i("TT ExpressBanner onRenderFail: " + code + msg);
							container.requestNextDsp("TT ExpressBanner onRenderFail: " + code + msg);
						}

						@Override
						public void onRenderSuccess(View view, float width, float height) {
							Log.i("TT ExpressBanner onRenderSuccess");
							if (container == null) {
								return;
							}
							// The rendered view replaces all children, including the loading
							// placeholder.
							container.removeAllViews();
							container.addView(view);
						}
					});

					if (toutiaoAd != null) {
						// A dialog still showing from an earlier ad is dismissed before a new one
						// is built for this ad.
						if (dislikeDialog != null && dislikeDialog.isShowing()) {
							dislikeDialog.dismiss();
						}

						// Closable banners get the custom dialog built from the ad's filter words.
						// Otherwise the SDK's own dislike flow is used, which needs an Activity;
						// without one, only an error is logged.
						if (closable) {
							//自定义dislike dialog
							List<FilterWord> words = FilterWordUtil.convertFilterWords(toutiaoAd.getFilterWords());
							dislikeDialog = new FenvezoDislikeDialog(context, words, closable);
							dislikeDialog.dislikeCallback = new FenvezoTTDislikeDialogAbstract.DislikeCallback() {
								@Override
								public void onDislikeSelected(String info) {
									try {
										removeFromParent();
										dspConfig.dispatchClose(context, adUnitId);
										container.getListener().onAdDismissed(info);
									} catch (Exception e) {
										Log.e(e);
									}
								}
							};

							toutiaoAd.setDislikeDialog(dislikeDialog);
						} else {
							if (context instanceof Activity) {
								toutiaoAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
									@Override
									public void onSelected(int position, String value) {
										try {
											removeFromParent();
											dspConfig.dispatchClose(context, adUnitId);
											container.getListener().onAdDismissed(value);
										} catch (Exception e) {
											Log.e(e);
										}
									}

									@Override
									public void onCancel() {}

									@Override
									public void onRefuse() {}
								});
							} else {
								Log.e("Banner广告需要传入Activity类型参数");
							}
						}
					}

					//调用render开始渲染广告
					toutiaoAd.render();
				}
			};
		}

		// The listener created on the first call is passed again on each refresh.
		toutiaoAdNative.loadBannerExpressAd(adSlot, expressAdListener);
	}

	/**
	 * 增加关闭按钮
	 */
	public void addCloseButton() {
		// Returns early while a button is attached, so repeated onAdShow calls add only one.
		if (closeButton != null && closeButton.getParent() != null) {
			return;
		}

		float pixelRate = DisplayUtil.getDisplayMetrics(context).density;

		Bitmap bitmap = DisplayUtil.loadAssetBitmap("icon_cancel2.png");

		closeButton = new ImageView(container.getContext());
		closeButton.setClickable(true);
		closeButton.setFocusable(false);
		closeButton.setImageBitmap(bitmap);

		// A 16 dp square pinned top-right with 6 dp margins, e.g. 48 px with 18 px margins at
		// density 3.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(16 * DisplayUtil.getDisplayMetrics(context).density), (int)(16 * DisplayUtil.getDisplayMetrics(context).density));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		int padding = (int)(6 * pixelRate);
		params.setMargins(0, padding, padding, 0);
		container.addView(closeButton, params);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					removeFromParent();
					// Uses reportClose with the flag true, not the dispatchClose used by
					// SDK-driven closes.
					dspConfig.reportClose(context, adUnitId, true);
					container.getListener().onAdDismissed("");
				} catch (Exception e) {
					Log.e(e);
				}
			}
		});
	}
}

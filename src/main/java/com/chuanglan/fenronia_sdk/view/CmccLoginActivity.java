/*
 * Shows a one-tap login authorization page on top of the superclass activity. The superclass's own
 * layout is hidden, two of its views are kept by fixed ids, and a replacement layout is styled
 * from an AuthPageConfig. onCreate runs initViews, setListeners, reportAuthPageOpened and updateUi
 * in that order, and the later steps dereference views that initViews looks up. The login button
 * forwards its tap to a view in the hidden layout, gated by the privacy checkbox. updateUi runs
 * again on an orientation change, first detaching views it attached earlier; onDestroy releases
 * views and clears the custom and extra view lists of the shared configs.
 */
package com.chuanglan.fenronia_sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.activity.LoginAuthActivity;

import fenronia.sdk.core.SdkGlobals;
import fenronia.sdk.core.manager.FenroNiaManager;
import fenronia.sdk.core.event.SdkEvent;
import fenronia.sdk.core.config.AuthConfigManager;
import fenronia.sdk.core.config.AuthPageConfig;
import fenronia.sdk.core.config.ExtraViewItem;
import fenronia.sdk.core.config.ReportManager;
import fenronia.sdk.core.util.BackgroundLoader;
import fenronia.sdk.core.util.ResourceResolver;
import fenronia.sdk.core.util.FenroNiaLogger;
import fenronia.sdk.core.widget.BackgroundVideoView;
import fenronia.sdk.core.widget.CustomViewClickListener;
import fenronia.sdk.core.widget.CustomViewItem;
import fenronia.sdk.core.widget.ExtraViewClickListener;
import fenronia.sdk.core.widget.PrivacyCancelListener;
import fenronia.sdk.core.widget.PrivacyEnsureListener;
import fenronia.sdk.core.widget.SdkState;
import fenronia.ui.common.base.tools.FenroNiaUiUtils;
import fenronia.support.text.format.MessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners built with this activity as an argument, such as PrivacyEnsureListener and
 * CustomViewClickListener, receive the whole instance. Most view fields are filled by initViews or
 * updateUi and set to null in onDestroy.
 */
public class CmccLoginActivity extends LoginAuthActivity {
    /**
     * Orientation last applied. onConfigurationChanged compares against it so updateUi reruns only
     * when it changes. updateUi uses it to choose between the active and default config, and
     * between the portrait and landscape privacy dialog layouts.
     */
    public int orientation;
    /**
     * Background video. updateUi replaces it with a new instance when the config has a video,
     * onStop stops it, and onRestart sets the same source again.
     */
    public BackgroundVideoView videoView;
    /**
     * First holds the root of the hidden superclass layout, then the window decor view after
     * setContentView; onDestroy removes the children of whichever it holds last.
     */
    public ViewGroup rootView;
    public Context appContext;
    /**
     * Root of the replacement layout. It receives the background, the video at index 0 and the
     * privacy dialog. fitsSystemWindows is true by default and false in immersive mode.
     */
    public RelativeLayout loginLayout;
    /**
     * Published on the manager singleton in initViews; the click handler disables it after
     * repeated taps.
     */
    public Button loginButton;
    /**
     * 隐私协议是否选中
     */
    public CheckBox originalCheckBox;
    /**
     * 自定义协议选中框
     */
    public CheckBox privacyCheckBox;
    /**
     * View from the hidden superclass layout, found by a fixed id; the login button forwards its
     * click to this view via performClick.
     */
    public RelativeLayout authRootLayout;
    /**
     * 源号
     */
    public TextView sourcePhoneText;
    /**
     * 运营商手机号
     */
    public TextView phoneNumberText;
    /**
     * 认证服务提供商
     */
    public TextView identifyText;

    /**
     * Also hosts the custom and extra views whose inNavigationBar flag is set; updateUi inserts
     * them at child index 0.
     */
    public RelativeLayout navigationBar;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 空的布局，包裹协议
     */
    public ViewGroup privacyContainer;
    /**
     * 标语
     */
    public TextView sloganText;
    /**
     * 协议
     */
    public TextView privacyText;
    /**
     * 计数器
     */
    public int clickCount = 0;
    /**
     * Wrapper around the privacy checkbox. Clicks on it are forwarded to the checkbox, and it is
     * hidden when privacyCheckHidden is set.
     */
    public RelativeLayout privacyCheckLayout;
    /**
     * 页面布局
     */
    public RelativeLayout loginBody;
    /**
     * loading
     */
    public ViewGroup loadingView;
    /**
     * 授权配置
     */
    public AuthPageConfig pageConfig;
    /**
     * 自定义View
     */
    public ArrayList<CustomViewItem> customViews = null;
    /**
     * 额外拓展按钮
     */
    public ArrayList<ExtraViewItem> extraViews = null;
    /**
     * 左上角返回箭头
     */
    public ImageView backImage;
    /**
     * Clickable parent of the back arrow; clicking it finishes the page and reports code 1011.
     */
    public RelativeLayout backLayout;
    /**
     * 协议页面
     */
    public ViewGroup privacyDialog;
    /**
     * 自定义隐私dialog确定按钮
     */
    public Button privacyEnsureButton;
    /**
     * 自定义隐私dialog取消按钮
     */
    public Button privacyCancelButton;
    /**
     * logo
     */
    public ImageView logoImage;
    public SdkState sdkState = null;
    /**
     * Uptime and wall-clock time (next field) are taken at the very start of onCreate, before the
     * savedInstanceState check. Each reportEvent call in this class passes both along with the
     * current uptime.
     */
    public long startUptimeMillis;
    public long startTimeMillis;
    /**
     * A non-null savedInstanceState means this is a recreated instance, so the page finishes and
     * sets activityClosed instead of rebuilding. Any exception during setup is logged, reported
     * under code 1014 with the exception's class name and text, and also closes the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is used for resource lookups, preferences and
        // toasts throughout the class.
        appContext = CmccLoginActivity.this.getApplicationContext();
        orientation = getResources().getConfiguration().orientation;
        // Read before the try block; updateUi may later replace it depending on orientation.
        pageConfig = AuthConfigManager.getInstance().getActiveConfig();
        startUptimeMillis = SystemClock.uptimeMillis();
        startTimeMillis = System.currentTimeMillis();
        if (savedInstanceState != null) {
            CmccLoginActivity.this.finish();
            SdkGlobals.activityClosed.set(true);
            return;
        }
        try {

            // -1 means the window dim is left unchanged; any other value is applied, for example
            // 0.5 dims what lies behind the window halfway.
            if (pageConfig != null && pageConfig.dimAmount != -1) {
                getWindow().setDimAmount(pageConfig.dimAmount);
            }
            // initViews must come before setListeners and updateUi, which dereference the views it
            // finds; an exception in any of these steps lands in the catch below.
            initViews();
            setListeners();
            //授权页拉起，打点
            reportAuthPageOpened();
            updateUi();

        } catch (Exception e) {
            FenroNiaLogger.logError("ExceptionFenroNiaTask", MessageBuilder.withException(e, "onCreate--Exception_e=").append(e.toString()).toString());
            ReportManager.getInstance().reportEvent(1014, "CMCC", MessageBuilder.errorDetail(e, MessageBuilder.start("onCreate--Exception_e="), 1014, e.getClass().getSimpleName()), 3, "", e.toString(), SystemClock.uptimeMillis(), startUptimeMillis, startTimeMillis);
            CmccLoginActivity.this.finish();
            SdkGlobals.activityClosed.set(true);
        }

    }

    /**
     * Scans the superclass layout (the content view's first child) for its checkbox and two
     * fixed-id views, checks that checkbox and hides the layout. Then it installs the replacement
     * layout, looks up its views, applies the enter/exit animations, publishes the checkbox and
     * button on the manager singleton, and sets immersive or status bar mode.
     */
    @SuppressLint("ResourceType")
    public final void initViews() {
        FenroNiaLogger.logInfo("UIFenroNiaTask", "_enterAnim=" + pageConfig.enterAnim + "_exitAnim=" + pageConfig.exitAnim);
        // The animation pair is applied when at least one name is set; ResourceResolver turns each
        // name into an anim resource id.
        if (pageConfig.enterAnim != null || pageConfig.exitAnim != null) {
            overridePendingTransition(ResourceResolver.from(appContext).anim(pageConfig.enterAnim), ResourceResolver.from(appContext).anim(pageConfig.exitAnim));
        }
        View decorView = this.getWindow().getDecorView();
        // android.R.id.content holds the superclass's layout; its first child is captured here
        // before setContentView swaps the content.
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        rootView = (ViewGroup) contentView.getChildAt(0);
        if (rootView != null) {
            // The walk is pre-order and the loop keeps the last CheckBox it meets, so with several
            // checkboxes originalCheckBox is the last one in that order.
            List<View> views = collectChildViews(rootView);
            for (View view : views) {
                if (view instanceof CheckBox) {
                    originalCheckBox = (CheckBox) view;
                }
            }
            authRootLayout = rootView.findViewById(0x00004444);
            sourcePhoneText = rootView.findViewById(0x00007777);
            //默认为选中
            originalCheckBox.setChecked(true);
            // Hidden; the fields found above keep references to its views after setContentView
            // installs the replacement layout.
            rootView.setVisibility(View.GONE);
        }
        // From here on, findViewById searches the replacement layout.
        setContentView(ResourceResolver.from(this).layout("layout_fenronia_login"));
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        // From this point rootView is the decor view, so onDestroy clears the whole window
        // hierarchy.
        rootView = view;
        //电话号码
        phoneNumberText = findViewById(ResourceResolver.from(this).id("fenronia_view_tv_per_code"));
        //登录按钮
        loginButton = findViewById(ResourceResolver.from(this).id("fenronia_view_bt_one_key_login"));
        //返回箭头
        backImage = findViewById(ResourceResolver.from(this).id("fenronia_view_navigationbar_back"));
        //导航栏，包括左上角返回箭头，中间标题
        navigationBar = findViewById(ResourceResolver.from(this).id("fenronia_view_navigationbar_include"));
        //导航栏中间标题
        titleText = findViewById(ResourceResolver.from(this).id("fenronia_view_navigationbar_title"));
        //logo
        logoImage = findViewById(ResourceResolver.from(this).id("fenronia_view_log_image"));
        //导航栏左边返回箭头root父view
        backLayout = findViewById(ResourceResolver.from(this).id("fenronia_view_navigationbar_back_root"));
        //服务条款提供商
        identifyText = findViewById(ResourceResolver.from(this).id("fenronia_view_identify_tv"));
        //标语
        sloganText = findViewById(ResourceResolver.from(this).id("fenronia_view_slogan"));
        //协议
        privacyText = findViewById(ResourceResolver.from(this).id("fenronia_view_privacy_text"));
        //隐私协议选中框
        privacyCheckBox = findViewById(ResourceResolver.from(this).id("fenronia_view_privacy_checkbox"));
        //选中框的外层View
        privacyCheckLayout = findViewById(ResourceResolver.from(this).id("fenronia_view_privacy_checkbox_rootlayout"));
        //包裹协议
        privacyContainer = findViewById(ResourceResolver.from(this).id("fenronia_view_privacy_include"));
        //整个授权页的底层父view
        loginLayout = findViewById(ResourceResolver.from(this).id("fenronia_view_login_layout"));

        // onStop and onRestart check this view for null before using it.
        videoView = findViewById(ResourceResolver.from(this).id("fenronia_view_sysdk_video_view"));
        loginBody = findViewById(ResourceResolver.from(this).id("fenronia_view_login_boby"));
        // Fits system windows by default; the immersive branch below sets it back to false.
        if (loginLayout != null) {
            loginLayout.setFitsSystemWindows(true);
        }
        // Published on the FenroNiaManager singleton so code outside this activity can reach the
        // checkbox and button.
        FenroNiaManager.getInstance().privacyCheckBox = privacyCheckBox;
        FenroNiaManager.getInstance().loginButton = loginButton;
        // Enabled here once; the click handler can disable it later, and no other line in this
        // class enables it again.
        loginButton.setClickable(true);
        loginButton.setEnabled(true);

        WeakReference<CmccLoginActivity> fenroNiaViewBeanWeakReference = new WeakReference<>(this);

        // 设置沉浸式
        if (pageConfig.immersive) {
            // Immersive configs turn off fitsSystemWindows on the layout; otherwise the status bar
            // is styled from the config.
            FenroNiaUiUtils.setImmersiveLayout(this);
            if (loginLayout != null) {
                loginLayout.setFitsSystemWindows(false);
            }

        } else {
            FenroNiaUiUtils.setStatusBar(getWindow(), pageConfig);
        }

    }

    /**
     * Calls the superclass first, then applies the same enterAnim/exitAnim pair used on opening;
     * an exception from resolving them is only logged.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (pageConfig.enterAnim != null || pageConfig.exitAnim != null) {
                overridePendingTransition(ResourceResolver.from(appContext).anim(pageConfig.enterAnim), ResourceResolver.from(appContext).anim(pageConfig.exitAnim));
            }
        } catch (Exception e) {
            MessageBuilder.logException(e, MessageBuilder.withException(e, "finish--Exception_e="), "ExceptionFenroNiaTask");
        }
    }

    /**
     * Returns all descendants of root in pre-order (each child before its own children), without
     * root itself; a root that is not a ViewGroup gives an empty list. Example: root with children
     * A (containing B) and C yields [A, B, C].
     */
    public static List<View> collectChildViews(View root) {
        List<View> childViews = new ArrayList<>();
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                childViews.add(child);
                childViews.addAll(collectChildViews(child));
            }
        }
        return childViews;
    }


    /**
     * Wires the login button, back arrow, checkbox wrapper and checkbox. It needs initViews to
     * have run, and the login handler also relies on loadingView, which updateUi assigns later in
     * onCreate.
     */
    public final void setListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //loginButton
                try {
                    // Click times are stored globally before the privacy check, so they are
                    // recorded even when the tap goes no further.
                    SdkGlobals.clickUptimeMillis = SystemClock.uptimeMillis();
                    SdkGlobals.clickTimeMillis = System.currentTimeMillis();
                    //登录按钮点击后为防止快速多次点击登录，先使loading界面显示
                    if (privacyCheckBox.isChecked()) {
                        // Taps are counted only while the box is checked. The fifth such tap
                        // disables the button and returns without showing loading, so at most four
                        // taps are forwarded. Example: taps 1 to 4 each forward; tap 5 brings
                        // clickCount to 5 and disables the button.
                        clickCount = clickCount + 1;
                        if (clickCount >= 5) {
                            loginButton.setEnabled(false);
                            return;
                        }
                        // The loading view is shown with its click listener cleared before the tap
                        // is forwarded.
                        loadingView.setOnClickListener(null);
                        loadingView.setVisibility(View.VISIBLE);
                        // Forwards the tap to the view from the hidden superclass layout; the
                        // login step runs from whatever click handler that view carries.
                        authRootLayout.performClick();
                    } else {
                        // Unchecked: loading stays hidden. With skipPrivacyCheck set, the tap does
                        // nothing more. Otherwise the config's custom dialog is shown, or, failing
                        // that, a toast with the configured text or a default prompt.
                        loadingView.setVisibility(View.GONE);
                        if (pageConfig.skipPrivacyCheck) {
                            return;
                        }
                        if (pageConfig.customDialog == null) {

                            if (pageConfig.privacyToastText != null) {
                                FenroNiaUiUtils.showToast(appContext, pageConfig.privacyToastText);
                            } else {
                                FenroNiaUiUtils.showToast(appContext, "请勾选协议");
                            }
                        } else {
                            pageConfig.customDialog.show();
                        }
                    }

                    SdkEvent sdkEvent = SdkGlobals.sdkEvent;
                } catch (Exception e) {
                    // Errors here are reported under code 1014, as in onCreate, and close the
                    // page.
                    FenroNiaLogger.logError("ExceptionFenroNiaTask", MessageBuilder.withException(e, "setOnClickListener--Exception_e=").append(e.toString()).toString());
                    ReportManager.getInstance().reportEvent(1014, "CMCC", MessageBuilder.errorDetail(e, MessageBuilder.start("setOnClickListener--Exception_e="), 1014, e.getClass().getSimpleName()), 4, "", e.toString(), SystemClock.uptimeMillis(), startUptimeMillis, startTimeMillis);
                    CmccLoginActivity.this.finish();
                    SdkGlobals.activityClosed.set(true);
                }

            }
        });
        // Finishes before reporting the 1011 cancel; the report still runs because finish only
        // schedules the close.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //backLayout
                CmccLoginActivity.this.finish();
                ReportManager.getInstance().reportEvent(1011, "CMCC", FenroNiaUiUtils.buildErrorMessage(1011, "点击返回，用户取消免密登录", "点击返回，用户取消免密登录"), 3, "1011", "点击返回", SystemClock.uptimeMillis(), startUptimeMillis, startTimeMillis);
            }
        });
        // performClick on the checkbox toggles it and fires the change listener below.
        privacyCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyCheckBox.performClick();
            }
        });
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checking stores first_launch = "1", which updateUi reads for pstyle 1 and 2 so that
            // later pages start checked; unchecking only swaps the background.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                //privacy_checkbox
                if (checked) {
                    FenroNiaUiUtils.putPreference(appContext, "first_launch", "1");
                    setPrivacyCheckedBackground();
                } else {
                    uncheckPrivacy(CmccLoginActivity.this);
                }
                SdkEvent sdkEvent = SdkGlobals.sdkEvent;
            }
        });

    }

    /**
     * Applies the config to the page's views and rebuilds the views it owns. It runs from onCreate
     * and again from onConfigurationChanged, so the loading view, privacy dialog, video, custom
     * views and extra views from an earlier run are removed before new ones are added.
     */
    public final void updateUi() {
        // The phone text is copied from the hidden superclass view found by a fixed id.
        phoneNumberText.setText((sourcePhoneText.getText().toString()));
        // When a default config exists, portrait uses the active config and landscape uses the
        // default one; otherwise the config read in onCreate stays. Immersive and dim settings are
        // then applied again for the chosen config.
        if (AuthConfigManager.getInstance().defaultConfig != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    pageConfig = AuthConfigManager.getInstance().getActiveConfig();
            } else {
                pageConfig = AuthConfigManager.getInstance().defaultConfig;
            }

            if (pageConfig.immersive) {
                FenroNiaUiUtils.setImmersiveLayout(this);
                if (loginLayout != null) {
                    loginLayout.setFitsSystemWindows(false);
                }

            } else {
                FenroNiaUiUtils.setStatusBar(getWindow(), pageConfig);
            }

            if (pageConfig != null && pageConfig.dimAmount != -1) {
                getWindow().setDimAmount(pageConfig.dimAmount);
            }
        }
        // dialogFlag turns the window into a dialog with the configured position, size and
        // gravity.
        if (pageConfig.dialogFlag) {
            //授权页以弹窗形式显示

            FenroNiaUiUtils.setDialogLayout(this, pageConfig.dialogX, pageConfig.dialogY, pageConfig.dialogWidth, pageConfig.dialogHeight, pageConfig.dialogGravity);
        }


        // sizeInDp selects dip units; otherwise setTextSize(float) uses sp. Example: size 14
        // becomes 14dp or 14sp, which differ when the user's font scale is not 1. The same choice
        // repeats for the other texts below.
        if (pageConfig.sizeInDp) {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.privacyTextSize);
        } else {
            privacyText.setTextSize(pageConfig.privacyTextSize);
        }
        privacyText.setTypeface(pageConfig.privacyBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        // -1 marks an unset value; line spacing is applied only when both the extra amount and the
        // multiplier are set.
        if (-1 != pageConfig.lineSpacingAdd && -1 != pageConfig.lineSpacingMult) {
            privacyText.setLineSpacing(pageConfig.lineSpacingAdd, pageConfig.lineSpacingMult);
        }
        // Builds the agreement text from the built-in service terms entry together with the
        // configured prefix, suffix, colors, link style and layout.
        FenroNiaUiUtils.setPrivacyText(pageConfig, appContext, privacyText, "中国移动认证服务条款", pageConfig.privacyColor, pageConfig.privacyUnderline, pageConfig.privacyPrefix, "https://wap.cmpassport.com/resources/html/contract.html", pageConfig.privacyLinkColor, pageConfig.privacyLinkUnderline, pageConfig.privacySuffix, pageConfig.privacyLinkSize, pageConfig.privacyLinkStyle, privacyContainer, pageConfig.privacyPadding, pageConfig.privacyMargin, pageConfig.privacyGravity, "CMCC");

        // When the checkbox is shown, the wrapper gets the configured margins and size, and the
        // box gets its size and padding.
        if (pageConfig.privacyCheckHidden) {
            privacyCheckLayout.setVisibility(View.GONE);
        } else {
            privacyCheckLayout.setVisibility(View.VISIBLE);
            FenroNiaUiUtils.setCheckLayout(appContext, privacyCheckLayout, pageConfig.checkMarginLeft, pageConfig.checkMarginTop, pageConfig.checkMarginRight, pageConfig.checkMarginBottom, pageConfig.checkWidth, pageConfig.checkHeight);
            FenroNiaUiUtils.setCheckBoxSize(appContext, privacyCheckBox, pageConfig.checkSize, pageConfig.checkPadding);

        }
        // Background order: the config's drawable, then a named drawable read as a raw stream,
        // then the packaged default.
        if (pageConfig.backgroundDrawable != null) {
            loginLayout.setBackground(pageConfig.backgroundDrawable);
        } else if (pageConfig.backgroundName != null) {
            Resources resources = getResources();
            // getIdentifier returns 0 for an unknown name, and openRawResource then throws
            // Resources.NotFoundException, which the calling method's catch receives.
            InputStream backgroundStream = resources.openRawResource(appContext.getResources().getIdentifier(pageConfig.backgroundName, "drawable", appContext.getPackageName()));
            BackgroundLoader backgroundLoader = BackgroundLoader.getInstance();
            // 关闭上一次打开的背景资源流
            InputStream previousStream = backgroundLoader.stream;
            // The loader singleton keeps one stream; the stream from a previous run is closed
            // before it is replaced, and a close failure is only printed.
            if (previousStream != null) {
                try {
                    previousStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            backgroundLoader.stream = backgroundStream;
            backgroundLoader.applyTo(loginLayout);
        } else {
            loginLayout.setBackgroundResource(appContext.getResources().getIdentifier("umcsdk_fenronia_authbackground", "drawable", appContext.getPackageName()));
        }
        // With a video configured, any earlier video view is stopped and removed. A new one is
        // then inserted at index 0, so it fills the layout behind the other children.
        if (pageConfig.backgroundVideo != null) {
            if (videoView != null) {
                videoView.stopPlayback();
                loginLayout.removeView(videoView);
            }
            videoView = new BackgroundVideoView(appContext);
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FenroNiaUiUtils.setVideoSource(videoView, appContext, pageConfig.backgroundVideo);
            loginLayout.addView(videoView, 0, videoLayoutParams);
        } else {
            // Without a video, an existing video view is detached from the layout, but the field
            // still refers to it.
            loginLayout.removeView(videoView);
        }
        // The color is set first so that transparency can zero the alpha of the resulting
        // background drawable.
        navigationBar.setBackgroundColor(pageConfig.navBarColor);
        if (pageConfig.navBarTransparent) {
            navigationBar.getBackground().setAlpha(0);
        }
        if (pageConfig.navBarHidden) {
            navigationBar.setVisibility(View.GONE);
        } else {
            navigationBar.setVisibility(View.VISIBLE);
        }
        titleText.setText(pageConfig.titleText);
        titleText.setTextColor(pageConfig.titleColor);
        if (pageConfig.sizeInDp) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.titleSize);
        } else {
            titleText.setTextSize(pageConfig.titleSize);
        }
        titleText.setTypeface(pageConfig.titleBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        // Fallbacks use drawables looked up by name in the host package via getIdentifier.
        if (pageConfig.backImage != null) {
            backImage.setImageDrawable(pageConfig.backImage);
        } else {
            backImage.setImageResource(appContext.getResources().getIdentifier("umcsdk_return_bg", "drawable", appContext.getPackageName()));
        }


        if (pageConfig.backHidden) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            FenroNiaUiUtils.setBackLayout(appContext, backLayout, pageConfig.backMarginLeft, pageConfig.backMarginTop, pageConfig.backMarginRight, pageConfig.backMarginBottom, pageConfig.backHeight, backImage);
        }
        if (pageConfig.logoDrawable != null) {
            logoImage.setImageDrawable(pageConfig.logoDrawable);
        } else {
            logoImage.setImageResource(appContext.getResources().getIdentifier("umcsdk_fenronia_authbackground", "drawable", appContext.getPackageName()));
        }
        // Logo size and margins are applied even when logoHidden hides the logo.
        FenroNiaUiUtils.setViewMargins(appContext, logoImage, pageConfig.logoMarginTop, pageConfig.logoMarginLeft, pageConfig.logoMarginRight, pageConfig.logoWidth, pageConfig.logoHeight);
        if (pageConfig.logoHidden) {
            logoImage.setVisibility(View.GONE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
        }

        phoneNumberText.setTextColor(pageConfig.phoneColor);
        if (pageConfig.sizeInDp) {
            phoneNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.phoneSize);
        } else {
            phoneNumberText.setTextSize(pageConfig.phoneSize);
        }
        phoneNumberText.setTypeface(pageConfig.phoneBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        FenroNiaUiUtils.setViewMargins(appContext, phoneNumberText, pageConfig.phoneMarginTop, pageConfig.phoneMarginLeft, pageConfig.phoneMarginRight, pageConfig.phoneMarginBottom, pageConfig.phoneHeight);
        loginButton.setText(pageConfig.loginText);
        loginButton.setTextColor(pageConfig.loginTextColor);
        if (pageConfig.sizeInDp) {
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.loginTextSize);
        } else {
            loginButton.setTextSize(pageConfig.loginTextSize);
        }
        loginButton.setTypeface(pageConfig.loginBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        if (pageConfig.loginBackground != null) {
            loginButton.setBackground(pageConfig.loginBackground);
        } else {
            loginButton.setBackgroundResource(appContext.getResources().getIdentifier("umcsdk_login_btn_bg", "drawable", appContext.getPackageName()));
        }
        FenroNiaUiUtils.setLoginButtonLayout(appContext, loginButton, pageConfig.loginMarginTop, pageConfig.loginMarginLeft, pageConfig.loginMarginRight, pageConfig.loginWidth, pageConfig.loginHeight);

        // The provider text is fixed; only its color, size, weight, margins and visibility come
        // from the config.
        identifyText.setText("中国移动提供认证服务");
        identifyText.setTextColor(pageConfig.identifyColor);
        if (pageConfig.sizeInDp) {
            identifyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.identifySize);
        } else {
            identifyText.setTextSize(pageConfig.identifySize);
        }
        identifyText.setTypeface(pageConfig.identifyBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        FenroNiaUiUtils.setTextMargins(appContext, identifyText, pageConfig.identifyTop, pageConfig.identifyLeft, pageConfig.identifyRight);
        if (pageConfig.identifyHidden) {
            identifyText.setVisibility(View.GONE);
        } else {
            identifyText.setVisibility(View.VISIBLE);
        }
        // A hidden slogan skips all of its styling.
        if (pageConfig.sloganHidden) {
            sloganText.setVisibility(View.GONE);
        } else {
            sloganText.setTextColor(pageConfig.sloganColor);
            if (pageConfig.sizeInDp) {
                sloganText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pageConfig.sloganSize);
            } else {
                sloganText.setTextSize(pageConfig.sloganSize);
            }
            sloganText.setTypeface(pageConfig.sloganBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            FenroNiaUiUtils.setTextMargins(appContext, sloganText, pageConfig.sloganTop, pageConfig.sloganLeft, pageConfig.sloganRight);
        }
        // Detaches the loading view added by an earlier run. Only a config-supplied view is added
        // to loginBody; otherwise the layout's built-in loading view is used.
        if (loadingView != null && loadingView.getParent() != null) {
            loginBody.removeView(loadingView);
        }
        if (pageConfig.loadingView != null) {
            // Starts hidden; the login click makes it visible.
            loadingView = (ViewGroup) pageConfig.loadingView;
            loadingView.bringToFront();
            loginBody.addView(loadingView);
            loadingView.setVisibility(View.GONE);
        } else {
            loadingView = (ViewGroup) findViewById(ResourceResolver.from(this).id("fenronia_view_onkeylogin_loading"));
        }
        // Shared with the manager singleton, like the button and checkbox in initViews.
        FenroNiaManager.getInstance().loadingView = loadingView;
        // A config-supplied dialog view is used as is. Otherwise the built-in layout is chosen by
        // orientation, and its ensure and cancel buttons receive listeners bound to this activity.
        if (privacyDialog != null && privacyDialog.getParent() != null) {
            loginLayout.removeView(privacyDialog);
        }
        if (pageConfig.privacyDialogView != null) {
            privacyDialog = (ViewGroup) pageConfig.privacyDialogView;
        } else {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                privacyDialog = (ViewGroup) ResourceResolver.from(this).layout("layout_fenronia_dialog_privacy");
            } else {
                privacyDialog = (ViewGroup) ResourceResolver.from(this).layout("layout_fenronia_dialog_privacy_land");
            }
            privacyEnsureButton = privacyDialog.findViewById(ResourceResolver.from(this).id("fenronia_view_privacy_ensure"));
            privacyCancelButton = privacyDialog.findViewById(ResourceResolver.from(this).id("fenronia_view_privace_cancel"));
            privacyEnsureButton.setOnClickListener(new PrivacyEnsureListener(CmccLoginActivity.this));
            privacyCancelButton.setOnClickListener(new PrivacyCancelListener(CmccLoginActivity.this));
        }
        // Added last to loginLayout with a null click listener; pstyle decides below whether it is
        // visible.
        loginLayout.addView(privacyDialog);
        privacyDialog.setOnClickListener(null);
        // pstyle, read from preferences with default "0", chooses the agreement behavior. 1 and 2
        // start checked once first_launch is no longer "0"; while it is "0", 2 also shows the
        // privacy dialog. 3 starts unchecked. Any other value follows privacyDefaultChecked with
        // the dialog hidden.
        String pstyle = FenroNiaUiUtils.getPreference(appContext, "pstyle", "0");
        if ("1".equals(pstyle)) {
            // Example: on the first open first_launch is "0", so pstyle 1 starts unchecked. After
            // the user checks the box it becomes "1", and later opens start checked.
            if (!"0".equals(FenroNiaUiUtils.getPreference(appContext, "first_launch", "0"))) {
                privacyCheckBox.setChecked(true);
                setPrivacyCheckedBackground();
                privacyDialog.setVisibility(View.GONE);
            } else {
                privacyCheckBox.setChecked(false);
                setPrivacyUncheckedBackground();
                privacyDialog.setVisibility(View.GONE);
                privacyCheckLayout.setVisibility(View.VISIBLE);
            }

        } else if ("2".equals(pstyle)) {
            if (!"0".equals(FenroNiaUiUtils.getPreference(appContext, "first_launch", "0"))) {
                privacyCheckBox.setChecked(true);
                setPrivacyCheckedBackground();
                privacyDialog.setVisibility(View.GONE);
            } else {
                privacyCheckBox.setChecked(false);
                setPrivacyUncheckedBackground();
                // Moved to the front of loginLayout's children so it draws above the page content.
                privacyDialog.bringToFront();
                privacyDialog.setVisibility(View.VISIBLE);
                privacyCheckLayout.setVisibility(View.VISIBLE);
            }


        } else if ("3".equals(pstyle)) {
            privacyCheckBox.setChecked(false);
            setPrivacyUncheckedBackground();
            privacyDialog.setVisibility(View.GONE);
            privacyCheckLayout.setVisibility(View.VISIBLE);
        } else {
            if (pageConfig.privacyDefaultChecked) {
                privacyCheckBox.setChecked(true);
                setPrivacyCheckedBackground();
            } else {
                privacyCheckBox.setChecked(false);
                setPrivacyUncheckedBackground();
            }
            privacyDialog.setVisibility(View.GONE);
        }
        // Removes the views attached by an earlier run from navigationBar or loginBody, according
        // to inNavigationBar, before the list is refilled from the config.
        if (customViews == null) {
            customViews = new ArrayList<>();
        }
        if (customViews.size() > 0) {
            for (int i = 0; i < customViews.size(); i++) {
                if (customViews.get(i).inNavigationBar) {
                    if (customViews.get(i).view.getParent() != null)
                        navigationBar.removeView(customViews.get(i).view);
                } else {
                    if (customViews.get(i).view.getParent() != null)
                        loginBody.removeView(customViews.get(i).view);
                }
            }
        }
        // Each view is inserted at index 0, so [A, B] ends as B then A at the front of the parent:
        // A draws above B, and both draw below the parent's existing children. Each click listener
        // receives the item's list index.
        if (pageConfig.customViewList != null) {
            customViews.clear();
            customViews.addAll(pageConfig.customViewList);
            for (int i = 0; i < customViews.size(); i++) {
                if (customViews.get(i).inNavigationBar) {
                    navigationBar.addView(customViews.get(i).view, 0);
                } else {
                    loginBody.addView(customViews.get(i).view, 0);
                }
                customViews.get(i).view.setOnClickListener(new CustomViewClickListener(CmccLoginActivity.this, i));
            }
        }

        // Same detach-then-refill as for custom views, but entries with a null view are skipped in
        // both passes, and setExtraViewLayout positions each view that is added.
        if (extraViews == null) {
            extraViews = new ArrayList<>();
        }
        if (extraViews.size() > 0) {
            for (int i = 0; i < extraViews.size(); i++) {
                if (extraViews.get(i).view != null) {
                    if (extraViews.get(i).inNavigationBar) {
                        if (extraViews.get(i).view.getParent() == null) {
                            continue;
                        }
                        navigationBar.removeView(extraViews.get(i).view);
                    } else {
                        if (extraViews.get(i).view.getParent() == null) {
                            continue;
                        }
                        loginBody.removeView(extraViews.get(i).view);
                    }
                }


            }
        }
        if (pageConfig.extraViewList != null) {
            extraViews.clear();
            extraViews.addAll(pageConfig.extraViewList);
            for (int i = 0; i < extraViews.size(); i++) {
                if (extraViews.get(i).view != null) {
                    if (extraViews.get(i).inNavigationBar) {
                        navigationBar.addView(extraViews.get(i).view, 0);
                    } else {
                        loginBody.addView(extraViews.get(i).view, 0);
                    }
                    FenroNiaUiUtils.setExtraViewLayout(appContext, extraViews.get(i));
                    extraViews.get(i).view.setOnClickListener(new ExtraViewClickListener(CmccLoginActivity.this, i));
                }


            }
        }
        if (pageConfig == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Marks the page closed, then detaches views and drops references. It also clears
     * customViewList and extraViewList on this config, the default config and the active config,
     * so those shared objects no longer hold the views. Failures are only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before cleanup, so it is recorded even if a step below throws.
        SdkGlobals.activityClosed.set(true);
        try {
            if (loginLayout != null) {
                loginLayout.removeAllViews();
                loginLayout = null;
            }
            if (customViews != null) {
                customViews.clear();
                customViews = null;
            }
            if (extraViews != null) {
                extraViews.clear();
                extraViews = null;
            }
            if (navigationBar != null) {
                navigationBar.removeAllViews();
                navigationBar = null;
            }
            if (loginBody != null) {
                loginBody.removeAllViews();
                loginBody = null;

            }
            // Video callbacks are cleared before the reference is dropped.
            if (videoView != null) {
                videoView.setOnCompletionListener(null);
                videoView.setOnPreparedListener(null);
                videoView.setOnErrorListener(null);
                videoView = null;
            }
            if (loginButton != null) {
                loginButton.setOnClickListener(null);
                loginButton = null;
            }
            if (privacyCheckBox != null) {
                privacyCheckBox.setOnCheckedChangeListener(null);
                privacyCheckBox.setOnClickListener(null);
                privacyCheckBox = null;
            }
            if (privacyDialog != null) {
                privacyDialog.removeAllViews();
                privacyDialog = null;
            }
            if (backLayout != null) {
                backLayout.setOnClickListener(null);
                backLayout.removeAllViews();
                backLayout = null;
            }
            if (privacyCheckLayout != null) {
                privacyCheckLayout.setOnClickListener(null);
                privacyCheckLayout.removeAllViews();
                privacyCheckLayout = null;
            }

            if (rootView != null) {
                rootView.removeAllViews();
                rootView = null;
            }
            if (pageConfig != null && pageConfig.customViewList != null) {
                pageConfig.customViewList.clear();
            }
            if (AuthConfigManager.getInstance().defaultConfig != null && AuthConfigManager.getInstance().defaultConfig.customViewList != null) {
                AuthConfigManager.getInstance().defaultConfig.customViewList.clear();
            }
            if (AuthConfigManager.getInstance().getActiveConfig() != null && AuthConfigManager.getInstance().getActiveConfig().customViewList != null) {
                AuthConfigManager.getInstance().getActiveConfig().customViewList.clear();
            }

            if (pageConfig != null && pageConfig.extraViewList != null) {
                pageConfig.extraViewList.clear();
            }
            if (AuthConfigManager.getInstance().defaultConfig != null && AuthConfigManager.getInstance().defaultConfig.extraViewList != null) {
                AuthConfigManager.getInstance().defaultConfig.extraViewList.clear();
            }
            if (AuthConfigManager.getInstance().getActiveConfig() != null && AuthConfigManager.getInstance().getActiveConfig().extraViewList != null) {
                AuthConfigManager.getInstance().getActiveConfig().extraViewList.clear();
            }
            if (navigationBar != null) {
                navigationBar.removeAllViews();
                navigationBar = null;
            }
            if (privacyContainer != null) {
                privacyContainer.removeAllViews();
                privacyContainer = null;
            }
            if (loadingView != null) {
                loadingView.removeAllViews();
                loadingView = null;
            }
            phoneNumberText = null;
            backImage = null;
            titleText = null;
            logoImage = null;
            identifyText = null;
            privacyText = null;
            loginBody = null;
            // The loader singleton outlives this activity; its target reference is cleared here.
            BackgroundLoader backgroundLoader = BackgroundLoader.getInstance();
            if (backgroundLoader.target != null) {
                backgroundLoader.target = null;
            }
        } catch (Exception e) {
            MessageBuilder.logException(e, MessageBuilder.withException(e, "onDestroy--Exception_e="), "ExceptionFenroNiaTask");
        }
    }

    /**
     * Sets the configured video source again, because onStop stopped playback.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (videoView != null && pageConfig.backgroundVideo != null) {
            FenroNiaUiUtils.setVideoSource(videoView, appContext, pageConfig.backgroundVideo);
        }
    }

    /**
     * Consumes every key-up event, so none of them reach the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * 对于activity中的点击返回，设备的返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is handled here: the page finishes and a 1011
        // cancel is reported, described as the hardware back key. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CmccLoginActivity.this.finish();
            ReportManager.getInstance().reportEvent(1011, "CMCC", FenroNiaUiUtils.buildErrorMessage(1011, "点击返回，用户取消免密登录", "点击物理返回，用户取消免密登录"), 4, "1011", "点击返回", SystemClock.uptimeMillis(), startUptimeMillis, startTimeMillis);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Static helper called by the checkbox listener; it only swaps the checkbox background to the
     * unchecked image.
     */
    public static void uncheckPrivacy(CmccLoginActivity view) {
        view.setPrivacyUncheckedBackground();
    }

    /**
     * Uses the config image first, else the drawable named umcsdk_check_image in the host package.
     * If that name is missing, getIdentifier yields 0 and setBackgroundResource(0) clears the
     * background.
     */
    public final void setPrivacyCheckedBackground() {
        if (pageConfig.checkImage != null) {
            privacyCheckBox.setBackground(pageConfig.checkImage);
        } else {
            privacyCheckBox.setBackgroundResource(appContext.getResources().getIdentifier("umcsdk_check_image", "drawable", appContext.getPackageName()));
        }
    }

    /**
     * Counterpart of setPrivacyCheckedBackground for the unchecked image, with the same fallback
     * rules.
     */
    public final void setPrivacyUncheckedBackground() {
        if (pageConfig.uncheckImage != null) {
            privacyCheckBox.setBackground(pageConfig.uncheckImage);
        } else {
            privacyCheckBox.setBackgroundResource(appContext.getResources().getIdentifier("umcsdk_uncheck_image", "drawable", appContext.getPackageName()));
        }
    }

    /**
     * Resets the stored authPageFlag to 0 and stamps the page start times in SdkGlobals. It then
     * sends a 1000 success report with the session id and the auth request times, and sets
     * authPageShown.
     */
    public final void reportAuthPageOpened() {
        FenroNiaUiUtils.putLongPreference(appContext, "authPageFlag", 0L);
        // 更新 flag时间;
        SdkGlobals.authStartTime = System.currentTimeMillis();
        SdkGlobals.authStartUptime = SystemClock.uptimeMillis();
        ReportManager.getInstance().reportSuccess(1000, "CMCC", FenroNiaUiUtils.buildErrorMessage(1000, "授权页拉起成功", "授权页拉起成功"), "", SdkGlobals.sessionId, SdkGlobals.authRequestTime, SdkGlobals.authRequestUptime);
        SdkGlobals.authPageShown = true;

    }

    /**
     * For configuration changes delivered to this activity, updateUi reruns only when the
     * orientation differs from the stored one. Any exception is logged without closing the page.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FenroNiaLogger.logInfo("ProcessFenroNiaLogger", "onConfigurationChanged===" + newConfig.orientation);
        try {

            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation;
                updateUi();
            }
        } catch (Exception e) {
            MessageBuilder.logException(e, MessageBuilder.start("onConfigurationChanged--Exception_e="), "ExceptionFenroNiaTask");
        }
    }
}

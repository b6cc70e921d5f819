/*
 * Declares the contract of an event-logging client. It covers setup (several init overloads,
 * start, pause, flush, setEnabled), identity, header and parameter setters, and event submission
 * as a plain name, a JSONObject, a Bundle or the older category/action form. It also covers view
 * and page tracking, listener and observer registration, and accessors for ids, config and state
 * flags. The interface holds no state and enforces no call order, so any ordering between init,
 * start, pause and flush is up to the implementation. The small interfaces in this package
 * (HeaderProvider, ParamsProvider, JsonListener, SessionListener, EventCallback) and UnionConfig
 * appear here only as parameter or return types.
 */
package applog.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.AbTestConfig;
import crash.ExceptionHandler;
import net.NetClient;
import request.Callback;
import upload.UploadHandler;

import org.json.JSONObject;

public interface AppLogApi {
    AbTestConfig getAbTestConfig();

    void setViewProperty(View view, String path);

    String getAbConfig();

    void setExternalUserId(String uid);

    void sendCustomPageEvent(Object c, JSONObject path);

    void sendWithCallback(JSONObject params, Callback callback);

    void setAbTestConfig(AbTestConfig abTestConfig);

    /**
     * Has the same category, action, label and two-long shape as EventCallback.onEventRecord,
     * except that the extra data arrives as a JSONObject rather than a String.
     */
    @Deprecated
    void recordEventLegacy(@NonNull String category, @NonNull String action, String label, long value, long extValue, JSONObject jsonObj);

    void setEventFilter(List<String> events, boolean isIgnoreFilter);

    void setAccount(Account account);

    void attachContext(Context context);

    void setLogEnabled(boolean enable);

    /**
     * Paired with removeSessionListener below, which takes the same SessionListener type with its
     * start and end notices carrying a session id.
     */
    void addSessionListener(SessionListener listener);

    void trackView(View view);

    void trackViewWithParams(View view, JSONObject params);

    @Deprecated
    void setChannel(String channel);

    String getRegion();

    void setContext(Context context);

    JSONObject getConfigJson();

    String getInstallId();

    JsonListener getJsonListener();

    String getUdid();

    String getUserAgent();

    void setParamsProvider(ParamsProvider paramsProvider);

    boolean isDebug();

    void setEventCallback(EventCallback eventCallback);

    void setCustomParam(String key, String value);

    JSONObject getViewProperties(View view);

    @Deprecated
    void setLegacyParam(String path, String data);

    void clearCache();

    String getVersionName();

    void setSessionTimeout(long value);

    void setUserInfo(Object userInfo);

    void setUserProperty(String key, Object value);

    /**
     * Varargs, so callers may pass any number of classes, including none; removeIgnoredClasses and
     * isIgnoredClass work with the same Class<?> type.
     */
    void addIgnoredClasses(Class<?>... classes);

    void addDataObserver(IDataObserver observer);

    void setRemoteConfig(JSONObject config);

    boolean isAutoTrackEnabled();

    boolean isTrackStarted();

    boolean isActive();

    void onEventBundle(@NonNull String event, @Nullable Bundle bundle, int mode);

    @Deprecated
    String getServerUrl();

    @Nullable
    <T> T getConfigValue(String key, T defaultValue);

    void setViewParams(View view, JSONObject params);

    void removeIgnoredClasses(Class<?>... classes);

    void bindDialogTag(Dialog dialog, String cN);

    <T> T getConfigValueTyped(String key, T defaultValue, Class<T> cls);

    @Deprecated
    void onEventLegacy(@NonNull String key, @Nullable JSONObject props, @Nullable String path, @Nullable String label, @NonNull String p);

    boolean isWebEnabled();

    void onEventWithBundle(@NonNull String eventKey, @Nullable Bundle params);

    void trackActivityPage(Activity activity, JSONObject props);

    void setUserConsent(boolean granted, String eventTypes);

    boolean isEncryptEnabled();

    void setMetaInfo(JSONObject metaInfo);

    void onEvent(@NonNull String event);

    void onActivityResume(Activity activity);

    void setOaidObserver(@Nullable IOaidObserver observer);

    void setAppKey(String key);

    void onEventWithPriority(@NonNull String event, @Nullable JSONObject props, int prd);

    @Deprecated
    void onEventDuration(String category, String tag, String label, long duration, long idCmpl);

    String getProcessName();

    /**
     * Takes a UnionConfig made with UnionConfig.Builder or looked up through UnionConfig.forCode.
     */
    void setUnionConfig(UnionConfig unionConfig);

    void setUploadHandler(UploadHandler handler);

    void setJsonListener(JsonListener listener);

    void setUserName(String userName);

    void removeDataObserver(IDataObserver observer);

    @AnyThread
    void addOaidObserver(@Nullable IOaidObserver observer);

    void pause();

    /**
     * Has the same signature as sendWithCallback: a JSONObject plus a request.Callback.
     */
    void sendWithParams(JSONObject params, Callback cb);

    void flush();

    void setUserId(String userId);

    /**
     * Sits beside setEventCallback, and both take an EventCallback, which declares both the record
     * form and the V3 form of an event.
     */
    void addEventCallback(EventCallback eventCallback);

    String getAppId();

    Context getContext();

    String getDid();

    @Nullable
    JSONObject getHeader();

    NetClient getNetClient();

    String getSdkVersion();

    String getSessionId();

    String getUserID();

    Map<String, String> getCustomParams();

    void setCustomParamMap(HashMap<String, Object> map);

    void removeSessionListener(SessionListener listener);

    /**
     * HeaderProvider builds its headers from a LogLevel, the same enum passed to fetchDeviceId and
     * initWithParams.
     */
    void setHeaderProvider(HeaderProvider headerProvider);

    void setEnabled(boolean enable);

    void setCustomUserId(String uid);

    void setTheme(Activity activity, int time);

    void setCustomHeaderMap(Map<String, String> headerMap);

    InitConfig getInitConfig();

    ParamsProvider getParamsProvider();

    /**
     * Declares four checked reflection exceptions, so every caller must catch them or declare them
     * in turn.
     */
    void handleDeepLink(Uri deepLink) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    void setAppHeader(JSONObject header);

    void onEventWithData(@NonNull String eventKey, @Nullable JSONObject data);

    void setCustomData(Object obj, String path);

    String fetchDeviceId(Context context, String path, boolean isPad, LogLevel logLevel);

    boolean isStarted();

    /**
     * Matches EventCallback.onEventV3 in signature: a non-null event name with nullable JSON
     * parameters.
     */
    void onEventV3(@NonNull String event, @Nullable JSONObject params);

    @Deprecated
    void onEventBundleLegacy(@NonNull String event, @Nullable Bundle params, @Nullable String name, @Nullable String rs, @NonNull String screenName);

    boolean isIgnoredClass(Class<?> cls);

    void setMetaData(JSONObject meta);

    /**
     * This is one of three init entry points: it takes a string map, a debug flag and a LogLevel,
     * while initWithActivity and initWithConfig take an InitConfig instead.
     */
    void initWithParams(Context context, Map<String, String> componentParams, boolean isDebug, LogLevel level);

    void setAppInfo(JSONObject base);

    void setRegion(String region);

    void start();

    void setUserAgentValue(String userAgent);

    boolean isViewTracked(View view);

    void untrackView(View view);

    void setExceptionHandler(ExceptionHandler handler);

    void setAutoTrack(boolean enable);

    void setUserProfile(JSONObject profile);

    void setViewId(View view, String id);

    boolean isReady();

    String getTrackId();

    void setDebug(boolean isDebug);

    void setPageTitle(String title);

    void initWithActivity(@NonNull Context context, @NonNull InitConfig cc, Activity activity);

    void clearSession();

    void initWithConfig(@NonNull Context context, @NonNull InitConfig cc);
}

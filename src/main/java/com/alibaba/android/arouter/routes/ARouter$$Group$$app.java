/*
 * Fills the router's path table for the "app" group. Each entry maps a path string to a RouteMeta
 * that names the target class, its route type, the group, the typed parameter names it accepts, a
 * priority and an extra int. The router hands its own map to loadInto and later resolves a
 * navigation path by key lookup, so each key matches the path argument inside its RouteMeta. Most
 * targets are activities; /app/notfound is a provider, the same class the providers table
 * registers under the degrade service key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.oblevel.topic.MainActivity;
import com.oblevel.topic.TrueMainActivity;
import com.oblevel.topic.ui.invite.ContributionActivity;
import com.oblevel.topic.ui.invite.InviteActivity;
import com.oblevel.topic.ui.invite.InviteLastActivity;
import com.oblevel.topic.ui.login.LoginActivity;
import com.oblevel.topic.ui.search.HotSearchActivity;
import com.oblevel.topic.ui.search.SearchActivity;
import com.oblevel.topic.ui.settings.AboutActivity;
import com.oblevel.topic.ui.settings.AuthenticationActivity;
import com.oblevel.topic.ui.settings.BindInfoActivity;
import com.oblevel.topic.ui.settings.BindInviteCodeActivity;
import com.oblevel.topic.ui.settings.BindPhoneActivity;
import com.oblevel.topic.ui.settings.CancelAccountActivity;
import com.oblevel.topic.ui.settings.FaceToFaceActivity;
import com.oblevel.topic.ui.settings.FavoriteHistoryActivity;
import com.oblevel.topic.ui.settings.FeedbackActivity;
import com.oblevel.topic.ui.settings.MessageActivity;
import com.oblevel.topic.ui.settings.PrivacySetActivity;
import com.oblevel.topic.ui.settings.ReadDetailsActivity;
import com.oblevel.topic.ui.settings.SettingActivity;
import com.oblevel.topic.ui.settings.UserInfoActivity;
import com.oblevel.topic.ui.settings.WalletActivity;
import com.oblevel.topic.ui.sign.SignActivity;
import com.oblevel.topic.ui.web.LandScapeWebViewActivity;
import com.oblevel.topic.ui.web.PlainWebViewActivity;
import com.oblevel.topic.ui.web.WebViewActivity;
import com.oblevel.topic.ui.withdraw.WithdrawActivity;
import com.oblevel.topic.ui.withdraw.WithdrawRecordActivity;
import com.oblevel.topic.utils.arouter.DegradeServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes type, destination class, path, group, parameter types, priority and
    // extra in that order; here there are no declared parameters (null), priority -1 and extra
    // Integer.MIN_VALUE.
    atlas.put("/app/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/about", "app", null, -1, -2147483648));
    // The routes fall into two sets by the final extra value: 1 here and on routes such as
    // bindphone, wallet, web and withdraw, and Integer.MIN_VALUE on about, feedback, login, main,
    // search and splash. Priority is -1 on every route, so the extra is the only value that
    // differs between these sets.
    atlas.put("/app/authentication", RouteMeta.build(RouteType.ACTIVITY, AuthenticationActivity.class, "/app/authentication", "app", null, -1, 1));
    // Parameter maps are anonymous HashMap subclasses filled in an instance initializer. Each key
    // is an extra name the target accepts and each value is an integer type code; for example,
    // bindinfo takes method, phone and name with code 8 and type with code 3.
    atlas.put("/app/bindinfo", RouteMeta.build(RouteType.ACTIVITY, BindInfoActivity.class, "/app/bindinfo", "app", new HashMap<String, Integer>() {{put("method", 8); put("phone", 8); put("name", 8); put("type", 3); }}, -1, 1));
    atlas.put("/app/bindinvitecode", RouteMeta.build(RouteType.ACTIVITY, BindInviteCodeActivity.class, "/app/bindinvitecode", "app", new HashMap<String, Integer>() {{put("gold", 3); }}, -1, 1));
    atlas.put("/app/bindphone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/app/bindphone", "app", null, -1, 1));
    atlas.put("/app/cancelaccount", RouteMeta.build(RouteType.ACTIVITY, CancelAccountActivity.class, "/app/cancelaccount", "app", null, -1, 1));
    atlas.put("/app/contribution", RouteMeta.build(RouteType.ACTIVITY, ContributionActivity.class, "/app/contribution", "app", new HashMap<String, Integer>() {{put("stage", 8); }}, -1, 1));
    atlas.put("/app/facetoface", RouteMeta.build(RouteType.ACTIVITY, FaceToFaceActivity.class, "/app/facetoface", "app", null, -1, 1));
    atlas.put("/app/favoritehistory", RouteMeta.build(RouteType.ACTIVITY, FavoriteHistoryActivity.class, "/app/favoritehistory", "app", null, -1, -2147483648));
    atlas.put("/app/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedback", "app", null, -1, -2147483648));
    atlas.put("/app/hotsearch", RouteMeta.build(RouteType.ACTIVITY, HotSearchActivity.class, "/app/hotsearch", "app", null, -1, -2147483648));
    atlas.put("/app/invite", RouteMeta.build(RouteType.ACTIVITY, InviteActivity.class, "/app/invite", "app", new HashMap<String, Integer>() {{put("source", 8); }}, -1, 1));
    atlas.put("/app/invitelast", RouteMeta.build(RouteType.ACTIVITY, InviteLastActivity.class, "/app/invitelast", "app", new HashMap<String, Integer>() {{put("lastStage", 8); }}, -1, 1));
    // landscapeweb and web share url, enableBackCallback and fullScreen with the same codes, but
    // only web also declares title and showClose, so each route describes only the extras listed
    // for it.
    atlas.put("/app/landscapeweb", RouteMeta.build(RouteType.ACTIVITY, LandScapeWebViewActivity.class, "/app/landscapeweb", "app", new HashMap<String, Integer>() {{put("enableBackCallback", 0); put("backToMain", 0); put("url", 8); put("fullScreen", 0); }}, -1, 1));
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", new HashMap<String, Integer>() {{put("reason", 8); put("isPhone", 0); put("source", 8); }}, -1, -2147483648));
    // Paths do not follow class names: /app/main opens TrueMainActivity, while /app/splash below
    // opens MainActivity.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, TrueMainActivity.class, "/app/main", "app", new HashMap<String, Integer>() {{put("tab", 8); put("outDate", 0); put("errorMsg", 8); }}, -1, -2147483648));
    atlas.put("/app/message", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/app/message", "app", null, -1, 1));
    // A PROVIDER route in the same table, so navigating to /app/notfound yields the
    // DegradeServiceImpl instance rather than starting an activity.
    atlas.put("/app/notfound", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/app/notfound", "app", null, -1, -2147483648));
    atlas.put("/app/plainweb", RouteMeta.build(RouteType.ACTIVITY, PlainWebViewActivity.class, "/app/plainweb", "app", new HashMap<String, Integer>() {{put("showClose", 0); put("showDialog", 0); put("hotWord", 8); put("title", 8); put("url", 8); }}, -1, -2147483648));
    atlas.put("/app/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacySetActivity.class, "/app/privacy", "app", null, -1, -2147483648));
    atlas.put("/app/readdetails", RouteMeta.build(RouteType.ACTIVITY, ReadDetailsActivity.class, "/app/readdetails", "app", null, -1, -2147483648));
    atlas.put("/app/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search", "app", new HashMap<String, Integer>() {{put("keyword", 8); }}, -1, -2147483648));
    // setting declares outDate and errorMsg with the same names and codes as /app/main.
    atlas.put("/app/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/setting", "app", new HashMap<String, Integer>() {{put("outDate", 0); put("errorMsg", 8); }}, -1, -2147483648));
    atlas.put("/app/sign", RouteMeta.build(RouteType.ACTIVITY, SignActivity.class, "/app/sign", "app", new HashMap<String, Integer>() {{put("source", 8); }}, -1, 1));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/splash", "app", null, -1, -2147483648));
    atlas.put("/app/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/app/userinfo", "app", null, -1, 1));
    atlas.put("/app/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/app/wallet", "app", null, -1, 1));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/app/web", "app", new HashMap<String, Integer>() {{put("enableBackCallback", 0); put("showClose", 0); put("title", 8); put("url", 8); put("fullScreen", 0); }}, -1, 1));
    atlas.put("/app/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/app/withdraw", "app", new HashMap<String, Integer>() {{put("source", 8); }}, -1, 1));
    // put replaces an existing key, so a repeated path would silently override the earlier entry;
    // every path in this group is distinct.
    atlas.put("/app/withdrawrecord", RouteMeta.build(RouteType.ACTIVITY, WithdrawRecordActivity.class, "/app/withdrawrecord", "app", null, -1, 1));
  }
}

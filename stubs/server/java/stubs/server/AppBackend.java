// Stand-in replacement of the app's own backend (base URL .../api/), written for this project from
// the app's callers: users, tokens, sign-in, tasks, read rewards, gold, withdraw and invites, in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.str;

final class AppBackend {
    /** The request keys the app's callers use to carry the user token (userId may also hold a user id). */
    private static final String[] TOKEN_KEYS = {"token", "userToken", "requestToken", "keyword", "queryType", "userId", "uid"};

    private final JsonObject startup = StubServer.resource("startup_config.json");
    private final JsonObject hotWords = StubServer.resource("hot_words.json");
    private final JsonObject update = StubServer.resource("update.json");
    private final JsonObject rules = StubServer.resource("rules.json");
    private final JsonArray taskTemplates = StubServer.resource("tasks.json").getAsJsonArray("topicList");
    private final JsonObject topHotNews = StubServer.resource("top_hot_news.json");

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> identities = new HashMap<>();   // "phone:..", "wx:..", "pay:.." -> user id
    private final Map<String, String[]> smsCodes = new HashMap<>();  // phone -> {code, scene, expiry}
    private final Map<String, Mission> missions = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>(), appeals = new ArrayList<>(), reports = new ArrayList<>();
    private long nextUserId = 100001, nextRecordId = 1, nextBindSeq = 1;
    private String matchedToken, host, announcedType;
    private boolean wrongMd5;

    static final class User {
        final long id, registerTime;
        final String invcode;
        String nickname, realname, avatar, phone, wxNickname, payNickname, lastSignDate, lastWithdrawDate;
        User master;
        long bindTime, bindSeq, gold;
        boolean deleted, loggedInBefore;
        int periodSign, totalSign, inviteGold;
        final List<JsonObject> ledger = new ArrayList<>(), withdraws = new ArrayList<>();
        final TreeSet<String> activeDates = new TreeSet<>();
        final Map<String, Integer> readsByDate = new HashMap<>(), inviteGoldByDate = new HashMap<>();
        final Map<String, String> readTopics = new HashMap<>();   // topic -> date it paid
        final List<JsonObject> favorites = new ArrayList<>();      // newest last; "id" counts up
        long favoriteSeq;
        final Map<String, long[]> taskState = new HashMap<>();     // topicId -> {epochDay, countThatDay, lastCompleteTime}

        User(long id, long now) {
            this.id = id;
            this.registerTime = now;
            this.invcode = Long.toString(id * 104729 + 60466176, 36).toUpperCase();
            this.nickname = "用户" + id;
        }
    }

    static final class Mission {
        final String id, taskId;
        final long userId;
        boolean done;

        Mission(String id, String taskId, long userId) {
            this.id = id;
            this.taskId = taskId;
            this.userId = userId;
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    synchronized String lastSmsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    synchronized JsonElement handle(String name, JsonObject b, String host) {
        this.host = host;
        try {
            if (!name.equals("renew") && !name.equals("getStartupConfig") && !name.equals("report")) checkVersion(b);
            JsonObject r = route(name, b);
            if (r == null) return null;
            JsonObject out = obj("code", 0, "msg", "ok");
            for (Map.Entry<String, JsonElement> e : r.entrySet()) out.add(e.getKey(), e.getValue());
            return out;
        } catch (ApiError e) {
            return obj("code", e.code, "msg", e.getMessage());
        }
    }

    private JsonObject route(String name, JsonObject b) {
        switch (name) {
            case "renew": return renew(b);
            case "getStartupConfig": return startupConfig();
            case "getHotWordList": return obj("wordList", hotWords.get("wordList"));
            case "getVerifyCode": return sendSms(b);
            case "loginVerifyCode": return loginPhone(b);
            case "loginWechat": return loginWechat(b);
            case "login253": return loginOneKey(b);
            case "getUserInfo": return userJson(auth(b), matchedToken, null);
            case "logout": auth(b); tokens.remove(matchedToken); return obj();
            case "logOff": auth(b).deleted = true; return obj();
            case "updateUserInfo": return updateUserInfo(b);
            case "bindPhone": return bindPhone(b);
            case "bindWechat": return bindWechat(b);
            case "getAlipayAuth": return obj("params", rules.get("payAuth").getAsString().replace("{target_id}", hex(8)));
            case "bindAlipay": return bindPay(b);
            case "bindInviteCode": return bindInviteCode(b);
            case "sign": return sign(b);
            case "getSignInfo": return signInfo(auth(b));
            case "getTaskList": return taskList(b);
            case "createMission": return createMission(b);
            case "completeMission": return completeMission(b);
            case "checkMission": return checkMission(b);
            case "read": return read(b);
            case "getFavoriteList": return favoriteList(b);
            case "getHotSearchList": return hotSearch();
            case "getTopNews": return obj("news_list", topHotNews.get("top"));
            case "getHotNews": return obj("list", topHotNews.get("hot"));
            case "addFavorite": return addFavorite(b);
            case "deleteFavorite": return deleteFavorite(b);
            case "getUserGoldList": return goldList(b);
            case "getMessageList": return messageList(b);
            case "getReadList": return readList(b);
            case "getWithdrawInfo": return withdrawInfo(auth(b));
            case "withdrawApply": return withdrawApply(b);
            case "getWithdrawRecordList": return withdrawRecords(b);
            case "getInviteInfo": return inviteInfo(auth(b));
            case "getInviteList": return inviteList(b);
            case "getRankList": case "getFriendList": return rankList(b);
            case "feedback": return feedback(b);
            case "userAppeal": return appeal(b);
            case "report": return report(b);
            case "active": return active(b);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String dateOf(long epochSeconds) {
        return java.time.Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static String need(JsonObject b, String key, String what) {
        String v = str(b, key);
        if (v == null || v.isBlank()) throw new ApiError(-1001, "缺少参数：" + what);
        return v.trim();
    }

    private static String checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(-1001, "手机号格式不正确");
        return phone;
    }

    private JsonObject rule(String name) {
        return rules.getAsJsonObject(name);
    }

    private boolean banned(User u) {
        return u.phone != null && rules.getAsJsonArray("bannedPhones").toString().contains("\"" + u.phone + "\"");
    }

    private void checkVersion(JsonObject b) {
        JsonObject device = b.getAsJsonObject("device");
        String vc = str(device, "versionCode");
        if (vc != null && Long.parseLong(vc) < update.get("minVersionCode").getAsLong())
            throw new ApiError(-1006, "当前版本过低，请升级到最新版本");
    }

    /** Finds the user whose token (or, under userId, whose id) the request carries. */
    private User auth(JsonObject b) {
        for (String key : TOKEN_KEYS) {
            String v = str(b, key);
            if (v == null || v.isEmpty()) continue;
            Long id = tokens.get(v);
            if (id == null && key.equals("userId") && v.matches("\\d{1,18}") && users.containsKey(Long.parseLong(v)))
                id = Long.parseLong(v);
            if (id == null) continue;
            User u = users.get(id);
            if (u.deleted) throw new ApiError(-2003, "账号已注销");
            if (banned(u)) throw new ApiError(-2002, "账号已被封禁");
            matchedToken = v;
            return u;
        }
        throw new ApiError(-2001, "登录已失效，请重新登录");
    }

    synchronized void credit(String phone, long gold) {
        credit(users.get(identities.get("phone:" + phone)), gold, "reward", "奖励");
    }

    private void credit(User u, long gold, String type, String name) {
        u.gold += gold;
        u.ledger.add(obj("gold", gold, "goldTime", now(), "goldType", type, "goldName", name));
    }

    private long goldToday(User u) {
        String t = today();
        return u.ledger.stream().filter(e -> e.get("gold").getAsLong() > 0 && dateOf(e.get("goldTime").getAsLong()).equals(t))
                .mapToLong(e -> e.get("gold").getAsLong()).sum();
    }

    private JsonObject userJson(User u, String token, Integer registerReward) {
        return obj("userId", String.valueOf(u.id), "nickname", u.nickname, "realname", u.realname, "token", token,
                "avatar", u.avatar, "phone", u.phone, "invcode", u.invcode, "registerTime", u.registerTime,
                "wxNickname", u.wxNickname, "alpayNickname", u.payNickname,
                "masterNickname", u.master == null ? null : u.master.nickname, "registerReward", registerReward,
                "userGold", obj("current", u.gold, "today", goldToday(u)), "userType", 0,
                "message", obj("isVerify", u.realname != null, "isPush", true, "isNotice", false));
    }

    // ---------------------------------------------------------------- config

    private JsonObject renew(JsonObject b) {
        JsonObject latest = update.getAsJsonObject("latest");
        String vc = str(b.getAsJsonObject("device"), "versionCode");
        long code = vc == null ? 0 : Long.parseLong(vc);
        if (code >= latest.get("versionCode").getAsLong()) return obj();   // no type: up to date
        String type = code < update.get("forceBelowVersionCode").getAsLong() ? "force" : "tip";
        if (announcedType != null) type = announcedType;
        String file = latest.get("file").getAsString(), md5 = md5(apk(file));
        if (wrongMd5) md5 = md5.substring(1) + md5.charAt(0);
        return obj("type", type, "version", latest.get("version"), "message", latest.get("message"),
                "fileUrl", "http://" + host + "/download/" + file, "fileMd5", md5);
    }

    synchronized void announceUpdate(String type, boolean wrongMd5) {
        this.announcedType = type;
        this.wrongMd5 = wrongMd5;
    }

    /** The APK of the latest version or of a task's app (a small stand-in file made from its name), or null. */
    synchronized byte[] apk(String file) {
        JsonObject latest = update.getAsJsonObject("latest");
        if (file.equals(latest.get("file").getAsString()))
            return ("PK stand-in APK of Oblevel Topic " + latest.get("version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        for (JsonElement e : taskTemplates) {
            JsonArray apps = e.getAsJsonObject().getAsJsonObject("config").getAsJsonArray("appList");
            if (apps != null) for (JsonElement a : apps)
                if (file.equals(str(a.getAsJsonObject(), "file")))
                    return ("PK stand-in APK of " + str(a.getAsJsonObject(), "packageName") + "\n").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject startupConfig() {
        JsonObject r = startup.deepCopy();
        r.remove("_comment");
        r.add("hotWordList", hotWords.get("wordList"));
        return r;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject sendSms(JsonObject b) {
        String phone = checkPhone(need(b, "account", "手机号"));
        String scene = str(b, "scene") == null ? "login" : str(b, "scene");
        JsonObject sms = rule("sms");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < sms.get("length").getAsInt(); i++) code.append(random.nextInt(10));
        smsCodes.put(phone, new String[]{code.toString(), scene, String.valueOf(now() + sms.get("validSeconds").getAsLong())});
        System.out.println("[sms] to " + phone + " (" + scene + "): " + code);
        return obj();
    }

    private void useSms(String phone, String code) {
        String[] c = smsCodes.get(phone);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[2]) < now()) throw new ApiError(-2102, "验证码错误或已过期");
        smsCodes.remove(phone);
    }

    /** Finds or creates the user behind an identity and issues a new token. */
    private JsonObject login(String identity, java.util.function.Consumer<User> init) {
        Long id = identities.get(identity);
        User u;
        if (id == null) {
            u = new User(nextUserId++, now());
            users.put(u.id, u);
            init.accept(u);
            identities.put(identity, u.id);
        } else {
            u = users.get(id);
            if (u.deleted) throw new ApiError(-2003, "账号已注销");
        }
        if (banned(u)) throw new ApiError(-2002, "账号已被封禁");
        Integer reward = null;
        if (!u.loggedInBefore) {
            u.loggedInBefore = true;
            reward = rules.get("registerReward").getAsInt();
            credit(u, reward, "register", "新人奖励");
        }
        String token = hex(16);
        tokens.put(token, u.id);
        return userJson(u, token, reward);
    }

    private JsonObject loginPhone(JsonObject b) {
        String phone = checkPhone(need(b, "mobileEncrypt", "手机号"));
        useSms(phone, need(b, "encryptedData", "验证码"));
        return login("phone:" + phone, u -> u.phone = phone);
    }

    private JsonObject loginWechat(JsonObject b) {
        String code = need(b, "code", "授权码");
        return login("wx:" + code, u -> u.nickname = u.wxNickname = "wx_" + tail(code));
    }

    /** The one-key token stands for a phone: its 11 digits if it holds them, else a number made from it. */
    private JsonObject loginOneKey(JsonObject b) {
        String token = need(b, "token", "一键登录token");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("1\\d{10}").matcher(token);
        String phone = m.find() ? m.group() : String.format("199%08d", Math.floorMod(token.hashCode(), 100_000_000));
        return login("phone:" + phone, u -> u.phone = phone);
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }

    /** The callers send the field name under nickname and its new value under avatar. */
    private JsonObject updateUserInfo(JsonObject b) {
        User u = auth(b);
        String field = need(b, "nickname", "字段"), value = str(b, "avatar");
        if (value == null || value.isBlank()) throw new ApiError(-1001, "内容不能为空");
        switch (field) {
            case "nickname": u.nickname = value; break;
            case "avatar": u.avatar = value; break;
            case "realname": u.realname = value; break;
            default: throw new ApiError(-1001, "不支持修改的字段：" + field);
        }
        return obj();
    }

    /** Refuses an identity (phone, wx, pay) that belongs to another user. */
    private void checkFree(User u, String identity, String taken) {
        Long owner = identities.get(identity);
        if (owner != null && owner != u.id) throw new ApiError(-2103, taken);
    }

    private JsonObject bindPhone(JsonObject b) {
        User u = auth(b);
        String token = matchedToken;
        String phone = checkPhone(need(b, "timestamp", "手机号"));
        checkFree(u, "phone:" + phone, "该手机号已绑定其他账号");
        useSms(phone, need(b, "code", "验证码"));
        identities.put("phone:" + phone, u.id);
        if (u.phone != null && !u.phone.equals(phone)) identities.remove("phone:" + u.phone);
        u.phone = phone;
        return userJson(u, token, null);
    }

    private JsonObject bindWechat(JsonObject b) {
        User u = auth(b);
        String code = need(b, "wechatCode", "授权码");
        checkFree(u, "wx:" + code, "该账号已绑定其他用户");
        identities.put("wx:" + code, u.id);
        u.wxNickname = "wx_" + tail(code);
        return obj("nickname", u.wxNickname);
    }

    private JsonObject bindPay(JsonObject b) {
        User u = auth(b);
        String account = str(b, "alipayAccount");
        String id = account != null && !account.isBlank() ? account : need(b, "code", "授权码");
        checkFree(u, "pay:" + id, "该账号已绑定其他用户");
        identities.put("pay:" + id, u.id);
        u.payNickname = "pay_" + tail(id);
        return obj("nickname", u.payNickname);
    }

    private JsonObject bindInviteCode(JsonObject b) {
        User u = auth(b);
        String code = need(b, "inviteCode", "邀请码").toUpperCase();
        User master = users.values().stream().filter(x -> x.invcode.equals(code) && !x.deleted).findFirst().orElse(null);
        if (master == null) throw new ApiError(-2201, "邀请码不存在");
        if (master == u) throw new ApiError(-2202, "不能填写自己的邀请码");
        if (u.master != null) throw new ApiError(-2203, "已绑定过邀请人");
        JsonObject bind = startup.getAsJsonObject("bindInvite");
        if (now() - u.registerTime > bind.get("limitDays").getAsLong() * 86400) throw new ApiError(-2204, "已超过绑定期限");
        u.master = master;
        u.bindTime = now();
        u.bindSeq = nextBindSeq++;
        credit(u, bind.get("gold").getAsLong(), "bindInvite", "绑定邀请人奖励");
        return obj("masterNickname", master.nickname);
    }

    // ---------------------------------------------------------------- sign-in

    /** The streak as it stands today: kept if signed today or yesterday (a full week starts over). */
    private static int period(User u) {
        if (u.lastSignDate == null) return 0;
        LocalDate last = LocalDate.parse(u.lastSignDate), t = LocalDate.now();
        if (last.equals(t)) return u.periodSign;
        return last.plusDays(1).equals(t) && u.periodSign < 7 ? u.periodSign : 0;
    }

    private JsonObject level(User u, int offset) {
        JsonArray levels = rule("sign").getAsJsonArray("levels");
        int i = 0;
        for (int k = 0; k < levels.size(); k++)
            if (u.totalSign >= levels.get(k).getAsJsonObject().get("signDays").getAsInt()) i = k;
        i += offset;
        return i < levels.size() ? levels.get(i).getAsJsonObject() : null;
    }

    private static int dayGold(JsonObject level, int day) {
        JsonObject c = level.getAsJsonArray("configList").get(day % 7).getAsJsonObject();
        return c.get("base_gold").getAsInt() + c.get("extend_gold").getAsInt();
    }

    private JsonObject sign(JsonObject b) {
        User u = auth(b);
        if (today().equals(u.lastSignDate)) throw new ApiError(-3201, "今天已经签到过了");
        int p = period(u);
        int gold = dayGold(level(u, 0), p);
        u.periodSign = p + 1;
        u.totalSign++;
        u.lastSignDate = today();
        u.activeDates.add(today());
        credit(u, gold, "sign", "签到奖励");
        return obj();
    }

    private JsonObject signInfo(User u) {
        int p = period(u);
        JsonObject cur = level(u, 0), next = level(u, 1);
        return obj("periodSign", p, "totalSign", u.totalSign, "nextGold", dayGold(cur, p % 7),
                "lastDate", u.lastSignDate == null ? "" : u.lastSignDate,
                "configList", cur.get("configList"), "nextConfigList", (next == null ? cur : next).get("configList"),
                "level", cur.get("level"), "condition", condition(cur),
                "nextLevel", next == null ? null : obj("level", next.get("level"), "condition", condition(next)));
    }

    /** A level's conditions: its sign days and whatever else rules.json names for it (shown, not checked). */
    private static JsonObject condition(JsonObject level) {
        JsonObject c = obj("signDays", level.get("signDays"));
        if (level.has("condition")) level.getAsJsonObject("condition").entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    // ---------------------------------------------------------------- tasks and missions

    private JsonObject template(String topicId) {
        for (JsonElement e : taskTemplates)
            if (e.getAsJsonObject().get("topicId").getAsString().equals(topicId)) return e.getAsJsonObject();
        return null;
    }

    /** {doneToday, lastCompleteTime} for the user's task. */
    private static long[] taskState(User u, String topicId) {
        long[] s = u.taskState.computeIfAbsent(topicId, k -> new long[3]);
        long day = LocalDate.now().toEpochDay();
        if (s[0] != day) {
            s[0] = day;
            s[1] = 0;
        }
        return s;
    }

    private static int remain(User u, JsonObject t) {
        return t.getAsJsonObject("config").get("taskCount").getAsInt() - (int) taskState(u, t.get("topicId").getAsString())[1];
    }

    private JsonObject taskList(JsonObject b) {
        User u = auth(b);
        JsonArray list = new JsonArray();
        for (JsonElement e : taskTemplates) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int remain = remain(u, t);
            t.addProperty("finish", remain <= 0);
            t.addProperty("remainCount", remain);
            t.addProperty("remainLasttime", taskState(u, t.get("topicId").getAsString())[2]);
            JsonArray apps = t.getAsJsonObject("config").getAsJsonArray("appList");
            if (apps != null) for (JsonElement a : apps) {
                // each app's APK is served under /download/; schema is its address
                String file = str(a.getAsJsonObject(), "file");
                a.getAsJsonObject().addProperty("schema", "http://" + host + "/download/" + file);
                a.getAsJsonObject().addProperty("md5", md5(apk(file)));
            }
            list.add(t);
        }
        return obj("topicList", list);
    }

    private JsonObject createMission(JsonObject b) {
        User u = auth(b);
        String taskId = need(b, "taskId", "任务");
        JsonObject t = template(taskId);
        if (t == null) throw new ApiError(-3101, "任务不存在");
        if (remain(u, t) <= 0) throw new ApiError(-3102, "任务已完成");
        long wait = taskState(u, taskId)[2] + t.getAsJsonObject("config").get("taskNext").getAsLong() - now();
        if (wait > 0) throw new ApiError(-3103, "任务冷却中，请" + wait + "秒后再试");
        Mission m = new Mission(hex(8), taskId, u.id);
        missions.put(m.id, m);
        return obj("missionId", m.id, "status", 3, "remainCount", remain(u, t));
    }

    /** Completes a mission made by createMission, or a task named directly by its topicId. */
    private JsonObject completeMission(JsonObject b) {
        User u = auth(b);
        Mission m = null;
        JsonObject t = null;
        for (String key : new String[]{"missionName", "missionType", "taskId"}) {
            String v = str(b, key);
            if (v == null) continue;
            if (missions.containsKey(v) && missions.get(v).userId == u.id) {
                m = missions.get(v);
                t = template(m.taskId);
                break;
            }
            if (template(v) != null) {
                t = template(v);
                break;
            }
        }
        if (t == null) throw new ApiError(-3101, "任务不存在");
        if ((m != null && m.done) || remain(u, t) <= 0) throw new ApiError(-3102, "任务已完成");
        if (m != null) m.done = true;
        long[] s = taskState(u, t.get("topicId").getAsString());
        s[1]++;
        s[2] = now();
        int gold = t.getAsJsonObject("config").get("taskGold").getAsInt();
        credit(u, gold, "task", t.get("name").getAsString());
        u.activeDates.add(today());
        return obj("completeTime", s[2], "totalCount", t.getAsJsonObject("config").get("taskCount"),
                "rewardGold", gold, "remainCount", remain(u, t));
    }

    /** Reports a mission's or task's state; the id may come under any of the call's keys. */
    private JsonObject checkMission(JsonObject b) {
        User u = auth(b);
        for (String key : new String[]{"uid", "dateTime", "taskId", "missionName", "missionType"}) {
            String v = str(b, key);
            if (v == null) continue;
            Mission m = missions.containsKey(v) && missions.get(v).userId == u.id ? missions.get(v) : null;
            JsonObject t = m != null ? template(m.taskId) : template(v);
            if (t == null) continue;
            int remain = remain(u, t);
            boolean done = m != null ? m.done : remain <= 0;
            return obj("status", done ? 1 : 0, "remain_count", remain, "total_count", t.getAsJsonObject("config").get("taskCount"));
        }
        throw new ApiError(-3101, "任务不存在");
    }

    // ---------------------------------------------------------------- reading, gold

    private JsonObject read(JsonObject b) {
        User u = auth(b);
        String topic = need(b, "readTopicId", "文章");
        String t = today();
        JsonObject r = rule("read");
        int quota = r.get("dailyQuota").getAsInt(), done = u.readsByDate.getOrDefault(t, 0);
        int gold = 0;
        if (done < quota && !t.equals(u.readTopics.get(topic))) {
            gold = r.get("gold").getAsInt();
            u.readTopics.put(topic, t);
            u.readsByDate.put(t, ++done);
            u.activeDates.add(t);
            credit(u, gold, "read", "阅读奖励");
            payMaster(u, done);
        }
        return obj("gold", gold, "hasNext", done < quota);
    }

    /** When an invited friend reaches the daily read count inside the reward window, the inviter earns that day's gold. */
    private void payMaster(User u, int readsToday) {
        JsonObject inv = rule("invite");
        if (u.master == null || u.master.deleted || readsToday != inv.get("readDaily").getAsInt()) return;
        int gold = dayReward(inv, inviteDay(u));
        if (gold <= 0) return;
        u.inviteGold += gold;
        u.inviteGoldByDate.merge(today(), gold, Integer::sum);
        credit(u.master, gold, "invite", "好友贡献：" + u.nickname);
    }

    private static int inviteDay(User friend) {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(dateOf(friend.bindTime)), LocalDate.now()) + 1;
    }

    /** A tier's gold covers all its days, paid in equal parts (the invite page shows it so). */
    private static int dayReward(JsonObject inv, int day) {
        if (day > inv.get("limitDays").getAsInt()) return 0;
        for (JsonElement e : inv.getAsJsonArray("list")) {
            JsonObject c = e.getAsJsonObject();
            int start = c.get("startDays").getAsInt(), end = c.get("endDays").getAsInt();
            if (start <= day && day <= end) return c.get("gold").getAsInt() / (end - start + 1);
        }
        return 0;
    }

    /** The hot words ranked, with a falling heat number; each opens the search page for its word. */
    private JsonObject hotSearch() {
        JsonArray words = new JsonArray();
        JsonArray list = hotWords.getAsJsonArray("wordList");
        String searchUrl = str(startup, "searchUrl");
        for (int i = 0; i < list.size(); i++) {
            String w = list.get(i).getAsString();
            words.add(obj("id", String.valueOf(i + 1), "title", w,
                    "schema", searchUrl + java.net.URLEncoder.encode(w, StandardCharsets.UTF_8),
                    "hotNumber", (list.size() - i) * 10000, "hotTag", i < 3 ? "热" : "", "label", "", "labelIcon", ""));
        }
        return obj("data", obj("words", words, "update", today()));
    }

    // ---------------------------------------------------------------- favourites

    /** Adds the article in "content" (JSON of url, newsTitle, source, abstract, images, isVideo, shareUrl), once per url. */
    private JsonObject addFavorite(JsonObject b) {
        User u = auth(b);
        JsonObject p = com.google.gson.JsonParser.parseString(need(b, "content", "收藏内容")).getAsJsonObject();
        String url = str(p, "url");
        if (url == null || url.isBlank()) throw new ApiError(-1001, "缺少参数：url");
        for (JsonObject f : u.favorites) if (url.equals(f.get("url").getAsString())) return obj("result", f);
        JsonObject f = obj("id", Long.toString(++u.favoriteSeq), "createTime", now(), "url", url,
                "newsTitle", str(p, "newsTitle"), "isVideo", p.has("isVideo") ? p.get("isVideo").getAsInt() : 0,
                "source", str(p, "source"), "abstract", str(p, "abstract") == null ? "" : str(p, "abstract"),
                "images", str(p, "images") == null ? "" : str(p, "images"), "shareUrl", str(p, "shareUrl"));
        u.favorites.add(f);
        return obj("result", f);
    }

    /** Deletes the ids in "content" (comma separated), or all with type "all". */
    private JsonObject deleteFavorite(JsonObject b) {
        User u = auth(b);
        if ("all".equals(str(b, "type"))) { u.favorites.clear(); return obj(); }
        List<String> ids = java.util.Arrays.asList(need(b, "content", "收藏").split(","));
        u.favorites.removeIf(f -> ids.contains(f.get("id").getAsString()));
        return obj();
    }

    /** Newest first, "last" items after the id in "cursor" (0 = from the start); lastId is the cursor of the next page. */
    private JsonObject favoriteList(JsonObject b) {
        User u = auth(b);
        long cursor = b.has("cursor") && !b.get("cursor").isJsonNull() ? b.get("cursor").getAsLong() : 0;
        int size = b.has("last") && !b.get("last").isJsonNull() ? b.get("last").getAsInt() : 15;
        JsonArray list = new JsonArray();
        String lastId = null;
        for (int i = u.favorites.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject f = u.favorites.get(i);
            if (cursor > 0 && Long.parseLong(f.get("id").getAsString()) >= cursor) continue;
            list.add(f);
            lastId = f.get("id").getAsString();
        }
        return obj("result", obj("list", list, "lastId", lastId));
    }

    /**
     * The user's messages: one for each entry of the gold ledger (id = its place + 1), newest
     * first, 15 a page; "last" continues below that id.
     */
    private JsonObject messageList(JsonObject b) {
        User u = auth(b);
        String last = str(b, "last");
        long below = last == null || last.isBlank() ? Long.MAX_VALUE : Long.parseLong(last);
        JsonArray list = new JsonArray();
        for (int i = u.ledger.size() - 1; i >= 0 && list.size() < 15; i--) {
            if (i + 1 >= below) continue;
            JsonObject e = u.ledger.get(i);
            long gold = e.get("gold").getAsLong();
            list.add(obj("id", String.valueOf(i + 1), "title", gold >= 0 ? "金币到账" : "金币支出", "button", "查看",
                    "content", e.get("goldName").getAsString() + (gold >= 0 ? " +" : " ") + gold + "金币", "schema", "/app/wallet",
                    "status", 0, "msgStyle", "text", "msgKinds", e.get("goldType").getAsString(), "createTime", e.get("goldTime")));
        }
        return obj("list", list);
    }

    /** The user's read rewards, newest first, 15 a page after the "last" id, with the read count and today's read gold. */
    private JsonObject readList(JsonObject b) {
        User u = auth(b);
        String last = str(b, "last");
        long below = last == null || last.isBlank() ? Long.MAX_VALUE : Long.parseLong(last);
        JsonArray list = new JsonArray();
        int total = 0, todayGold = 0;
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            JsonObject e = u.ledger.get(i);
            if (!e.get("goldType").getAsString().equals("read")) continue;
            total++;
            if (dateOf(e.get("goldTime").getAsLong()).equals(today())) todayGold += e.get("gold").getAsInt();
            if (i + 1 < below && list.size() < 15) list.add(obj("id", String.valueOf(i + 1), "remainGold", 0, "userId", String.valueOf(u.id),
                    "status", 1, "goldType", "read", "createTime", e.get("goldTime"), "orderId", String.valueOf(i + 1), "gold", e.get("gold")));
        }
        return obj("result", obj("list", list, "total", total, "todayGold", todayGold));
    }

    private JsonObject goldList(JsonObject b) {
        User u = auth(b);
        String type = str(b, "type");
        JsonArray list = new JsonArray();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            JsonObject e = u.ledger.get(i);
            if (type == null || type.isBlank() || type.equals(e.get("goldType").getAsString())) list.add(e);
        }
        return obj("userGold", obj("current", u.gold), "detailList", list);
    }

    // ---------------------------------------------------------------- withdraw

    private List<User> friends(User u) {
        List<User> l = new ArrayList<>();
        for (User x : users.values()) if (x.master == u && !x.deleted) l.add(x);
        return l;
    }

    private JsonObject withdrawInfo(User u) {
        List<User> friends = friends(u);
        long today = friends.stream().filter(f -> dateOf(f.bindTime).equals(today())).count();
        JsonObject w = rule("withdraw");
        return obj("userInfo", obj("userId", String.valueOf(u.id), "activeDays", u.activeDates.size(), "friendsDaily", today,
                        "friendsTotal", friends.size(), "gold", u.gold, "alipay", u.payNickname != null, "wechat", u.wxNickname != null,
                        "phone", u.phone, "realname", u.realname, "withdrawToday", today().equals(u.lastWithdrawDate),
                        "activeDate", u.activeDates.isEmpty() ? null : u.activeDates.last()),
                "withdrawList", w.get("options"), "captchaInfo", w.get("captchaInfo"));
    }

    /** Checks in the order of the app's withdraw dialogs; the codes are the ones it maps to them. */
    private JsonObject withdrawApply(JsonObject b) {
        User u = auth(b);
        String amountText = need(b, "withdrawAmount", "提现金额");
        String method = need(b, "withdrawAccount", "提现方式");
        int amount = Integer.parseInt(amountText);
        JsonObject w = rule("withdraw"), option = null;
        for (JsonElement e : w.getAsJsonArray("options"))
            if (e.getAsJsonObject().get("cash").getAsInt() == amount) option = e.getAsJsonObject();
        if (option == null) throw new ApiError(-3002, "提现金额不正确");
        long cost = (long) amount * w.get("goldPerCash").getAsLong();
        JsonObject info = withdrawInfo(u).getAsJsonObject("userInfo");
        if (info.get("withdrawToday").getAsBoolean()) throw new ApiError(-3406, "今天已经提现过了");
        if (u.gold < cost) throw new ApiError(-3001, "金币余额不足");
        if (u.activeDates.size() < option.get("activeDays").getAsInt()) throw new ApiError(-3407, "活跃天数不足");
        if (u.realname == null) throw new ApiError(-3401, "请先填写真实姓名");
        if (u.phone == null) throw new ApiError(-3404, "请先绑定手机号");
        if (info.get("friendsTotal").getAsInt() < option.get("friendsTotal").getAsInt()
                || info.get("friendsDaily").getAsInt() < option.get("friendsDaily").getAsInt())
            throw new ApiError(-3405, "邀请好友数不足");
        if (!(method.equals("wechat") ? u.wxNickname != null : method.equals("alipay") && u.payNickname != null))
            throw new ApiError(-3403, "请先绑定提现账号");
        credit(u, -cost, "withdraw", "提现" + amount + "元");
        u.lastWithdrawDate = today();
        u.withdraws.add(obj("id", nextRecordId++, "cash", amount, "method", method, "applyTime", now(),
                "stage", "审核中", "stageFlag", -1));
        return obj();
    }

    private JsonObject withdrawRecords(JsonObject b) {
        User u = auth(b);
        String c = str(b, "cursor");
        long cursor = c == null ? Long.MAX_VALUE : Long.parseLong(c);
        int size = rule("withdraw").get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        boolean more = false;
        for (int i = u.withdraws.size() - 1; i >= 0; i--) {
            JsonObject r = u.withdraws.get(i);
            if (r.get("id").getAsLong() >= cursor) continue;
            if (list.size() == size) {
                more = true;
                break;
            }
            list.add(r);
        }
        return obj("finish", !more, "list", list);
    }

    // ---------------------------------------------------------------- invites

    private static String stageOf(long epochSeconds) {
        return dateOf(epochSeconds).substring(0, 7);
    }

    private JsonObject rewardConfig(User u, String stage) {
        JsonObject inv = rule("invite");
        String current = LocalDate.now().toString().substring(0, 7);
        if (stage == null || !stage.matches("\\d{4}-\\d{2}")) stage = current;
        String last = null;
        for (User f : friends(u)) {
            String s = stageOf(f.bindTime);
            if (s.compareTo(current) < 0 && (last == null || s.compareTo(last) > 0)) last = s;
        }
        LocalDate start = LocalDate.parse(stage + "-01");
        return obj("stage", stage, "lastStage", last, "startDate", start.toString(),
                "endDate", start.plusMonths(1).minusDays(1).toString(), "limitDays", inv.get("limitDays"),
                "readDaily", inv.get("readDaily"), "reward", inv.get("reward"), "list", inv.get("list"));
    }

    /** The gold a friend may still bring in its reward window. */
    private int expected(User f) {
        JsonObject inv = rule("invite");
        int day = inviteDay(f), sum = 0;
        boolean paidToday = f.inviteGoldByDate.containsKey(today());
        for (int d = paidToday ? day + 1 : day; d <= inv.get("limitDays").getAsInt(); d++) sum += dayReward(inv, d);
        return sum;
    }

    private JsonObject inviteUserInfo(User u) {
        int reward = 0, expected = 0, today = 0;
        List<User> friends = friends(u);
        for (User f : friends) {
            reward += f.inviteGold;
            expected += expected(f);
            today += f.inviteGoldByDate.getOrDefault(today(), 0);
        }
        return obj("userId", String.valueOf(u.id), "friendsCount", friends.size(), "inviteReward", reward,
                "inviteRewardExpert", expected, "inviteRewardToday", today);
    }

    private JsonObject inviteInfo(User u) {
        JsonArray list = new JsonArray();
        for (User f : friends(u)) list.add(obj("userId", String.valueOf(f.id), "nickname", f.nickname, "inviteGold", f.inviteGold));
        return obj("rewardConfig", rewardConfig(u, null), "userInfo", inviteUserInfo(u), "friendsList", list);
    }

    private JsonObject inviteList(JsonObject b) {
        User u = auth(b);
        String l = str(b, "last");
        long last = l == null ? 0 : Long.parseLong(l);
        int size = rule("invite").get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        boolean more = false;
        for (User f : friends(u)) {
            if (f.bindSeq <= last) continue;
            if (list.size() == size) {
                more = true;
                break;
            }
            list.add(obj("nickname", f.nickname, "userId", String.valueOf(f.id), "bindTime", f.bindTime, "inviteGold", f.inviteGold));
            last = f.bindSeq;
        }
        return obj("list", list, "hasEnd", !more, "last", last, "userInfo", inviteUserInfo(u));
    }

    /** Friends bound in a stage (a calendar month) with what they brought, paged by `last`. */
    private JsonObject rankList(JsonObject b) {
        User u = auth(b);
        JsonObject inv = rule("invite");
        JsonObject reward = rewardConfig(u, str(b, "stage"));
        String stage = reward.get("stage").getAsString(), l = str(b, "last");
        long last = l == null ? 0 : Long.parseLong(l);
        int size = inv.get("pageSize").getAsInt();
        JsonArray list = new JsonArray();
        boolean more = false;
        for (User f : friends(u)) {
            if (!stageOf(f.bindTime).equals(stage) || f.bindSeq <= last) continue;
            if (list.size() == size) {
                more = true;
                break;
            }
            int reads = f.readsByDate.getOrDefault(today(), 0);
            int status = inviteDay(f) > inv.get("limitDays").getAsInt() ? 2 : reads >= inv.get("readDaily").getAsInt() ? 1 : 0;
            list.add(obj("nickname", f.nickname, "userId", String.valueOf(f.id), "readToday", reads, "status", status,
                    "inviteRewardExert", f.inviteGold + expected(f), "inviteReward", f.inviteGold));
            last = f.bindSeq;
        }
        reward.remove("lastStage");
        return obj("list", list, "hasEnd", !more, "last", last, "rewardInfo", reward);
    }

    // ---------------------------------------------------------------- feedback, appeal, report

    private JsonObject feedback(JsonObject b) {
        User u = auth(b);
        feedback.add(obj("userId", u.id, "content", need(b, "content", "反馈内容"), "time", now()));
        return obj();
    }

    private JsonObject appeal(JsonObject b) {
        String reason = str(b, "appealReason"), text = str(b, "appealDescription");
        if ((reason == null || reason.isBlank()) && (text == null || text.isBlank())) throw new ApiError(-1001, "申诉内容不能为空");
        appeals.add(obj("topicId", str(b, "topicId"), "reason", reason, "description", text, "time", now()));
        return obj();
    }

    // A launch marks today as an active day of a logged-in user; a visitor's launch is only logged.
    private JsonObject active(JsonObject b) {
        String token = str(b, "token");
        if (token != null && tokens.containsKey(token)) auth(b).activeDates.add(today());
        System.out.println("[active] type " + str(b, "type") + (token == null ? ", visitor" : ""));
        return obj();
    }

    private JsonObject report(JsonObject b) {
        JsonArray data = b.getAsJsonArray("data");
        if (data == null) throw new ApiError(-1001, "缺少上报数据");
        for (JsonElement e : data) reports.add(e.isJsonObject() ? e.getAsJsonObject() : obj("value", e));
        System.out.println("[report] " + data.size() + " events, " + reports.size() + " stored");
        return obj();
    }
}

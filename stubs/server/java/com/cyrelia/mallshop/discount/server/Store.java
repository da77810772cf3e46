// Part of the backend stand-in (see MallServer): the seed data and the in-memory state per user.
package com.cyrelia.mallshop.discount.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.cyrelia.mallshop.discount.server.MallServer.map;

public final class Store {

    final JsonObject seed;
    final SecureRandom random = new SecureRandom();
    /** Last SMS code per phone. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byId = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    /** WeChat users by openId (bound to a phone user once wxAuthBindMobile succeeds). */
    final Map<String, User> byOpenId = new HashMap<>();
    /** The goods each caller (by token; null: signed out) last opened in detail. */
    final Map<String, String> lastDetail = new HashMap<>();
    /** VIP / shop orders by order number. */
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Counts of the reports the app only sends (device info, ad logs, durations, …) by path. */
    final Map<String, Integer> reports = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextId = 10001;
    private int nextSeq = 1;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    static JsonObject loadSeed() throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The SMS code last sent to a phone (for tests; the server prints it on its console). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** How many times a report path was called. */
    public int reportCount(String path) {
        return reports.getOrDefault(path, 0);
    }

    /** How many feedback entries (submitProblem) were stored. */
    public int feedbackCount() {
        return feedback.size();
    }

    /** The number of the VIP or shop order made last (null when none), e.g. for the payment notify in tests. */
    public String lastOrderNo() {
        String last = null;
        for (String no : orders.keySet()) last = no;
        return last;
    }

    JsonArray arr(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject obj(String key) {
        return seed.getAsJsonObject(key);
    }

    int seedInt(String key) {
        return seed.get(key).getAsInt();
    }

    String nextSeq(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%04d", nextSeq++);
    }

    /** A new user; WeChat users start without a phone. */
    User newUser(String phone, String openId) {
        User u = new User(String.valueOf(nextId++));
        u.phone = phone;
        u.wxOpenid = openId;
        u.nickname = phone != null ? "用户" + phone.substring(phone.length() - 4) : "微信用户" + u.id;
        byId.put(u.id, u);
        if (phone != null) byPhone.put(phone, u);
        if (openId != null) byOpenId.put(openId, u);
        for (JsonElement e : arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (phone != null && phone.equals(o.get("phone").getAsString())) u.mallOrders.add(o);
        }
        return u;
    }

    /** Issues a new session token for the user (each sign-in is a session of its own). */
    String issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    void endSession(String token) {
        User u = byToken.remove(token);
        if (u != null && token.equals(u.token)) u.token = null;
    }

    void remove(User u) {
        byToken.values().removeIf(x -> x == u);
        byId.remove(u.id);
        if (u.phone != null) byPhone.remove(u.phone);
        if (u.wxOpenid != null) byOpenId.remove(u.wxOpenid);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A coin-account entry (coin list / hourly coin record). */
    static Map<String, Object> entry(String title, long amount, int type) {
        return map("title", title, "remark", title, "coinNumber", String.valueOf(amount),
                "amount", String.valueOf(amount), "targetType", type, "createTime", now());
    }

    /** One user's state. */
    static final class User {
        final String id;
        String token, phone, nickname, headPicture, wxOpenid, wxNumber, alipayAccount, alipayRealname;
        String jiguangId;
        String memberEndTime;
        long coins;
        long todayCoins;
        long totalCoins;
        String coinDay = "";
        /** Cash (yuan) from coin exchange and red envelopes; commission earnings are kept apart. */
        BigDecimal cash = BigDecimal.ZERO;
        BigDecimal withdrawnCommission = BigDecimal.ZERO;
        /** Sign-in: the last day signed, the days in the series, and whether today's reward was doubled. */
        String lastSignDay;
        int series;
        boolean doubledToday;
        /** The sign-in reward granted and not yet reported by the sign-in info. */
        Long signReward;
        final Map<String, Integer> taskDone = new HashMap<>();
        /** Keywords searched today (each counts once toward the search task). */
        final Set<String> searchedToday = new HashSet<>();
        String taskDay = "";
        /** Hourly coin slots claimed today. */
        final List<Integer> robbed = new ArrayList<>();
        long robTotal;
        long robToday;
        final List<Map<String, Object>> robRecord = new ArrayList<>();
        /** Red envelope: videos watched today, withdrawals. */
        int videosToday;
        int videosTotal;
        String videoDay = "";
        final List<Map<String, Object>> cashRecord = new ArrayList<>();
        final List<Map<String, Object>> coinRecord = new ArrayList<>();
        final List<Map<String, Object>> withdrawRecord = new ArrayList<>();
        /** Earnings entries besides settled orders (coin exchanges). */
        final List<Map<String, Object>> earnings = new ArrayList<>();
        /** Footprints newest first, favourites newest first (goods maps as reported). */
        final List<Map<String, Object>> footprints = new ArrayList<>();
        final List<Map<String, Object>> favourites = new ArrayList<>();
        final Map<String, Boolean> readMsgs = new HashMap<>();
        final List<String> deletedMsgs = new ArrayList<>();
        final List<String> topMsgs = new ArrayList<>();
        final List<JsonObject> mallOrders = new ArrayList<>();

        User(String id) {
            this.id = id;
        }

        boolean isMember() {
            return memberEndTime != null && memberEndTime.compareTo(today()) >= 0;
        }

        /** Resets the per-day counters when the day turned. */
        void rollDay() {
            String d = today();
            if (!d.equals(coinDay)) {
                coinDay = d;
                todayCoins = 0;
                robbed.clear();
                robToday = 0;
            }
            if (!d.equals(taskDay)) {
                taskDay = d;
                taskDone.clear();
                searchedToday.clear();
            }
            if (!d.equals(videoDay)) {
                videoDay = d;
                videosToday = 0;
            }
        }

        void addCoins(String title, long n, int type) {
            rollDay();
            coins += n;
            if (n > 0) {
                todayCoins += n;
                totalCoins += n;
            }
            coinRecord.add(0, entry(title, n, type));
        }

        /** The UserBean the app reads. */
        Map<String, Object> bean() {
            return map("id", Integer.valueOf(id), "token", token, "phone", phone,
                    "phoneTm", phone == null ? null : phone.substring(0, 3) + "****" + phone.substring(7),
                    "nickname", nickname, "headPicture", headPicture, "wxOpenid", wxOpenid, "wxNumber", wxNumber,
                    "alipayAccount", alipayAccount, "alipayRealname", alipayRealname, "jiguangId", jiguangId,
                    "vipStatus", isMember() ? 1 : 0, "vipEndTime", memberEndTime, "specialId", null);
        }
    }

    /** A VIP or shop order; it stays unpaid until the payment provider's notify path reports it paid. */
    static final class Order {
        final String orderNo;
        final String kind;
        final User user;
        final JsonObject item;
        final String payType;
        final Map<String, String> extra = new LinkedHashMap<>();
        boolean paid;
        final String createTime = now();

        Order(String orderNo, String kind, User user, JsonObject item, String payType) {
            this.orderNo = orderNo;
            this.kind = kind;
            this.user = user;
            this.item = item;
            this.payType = payType;
        }
    }
}

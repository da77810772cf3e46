// Part of the backend stand-in (see MallServer): coins (sign-in, tasks, ticker, exchange, hourly coins),
// the daily red envelope and the commission earnings with their withdrawals.
package com.cyrelia.mallshop.discount.server;

import com.cyrelia.mallshop.discount.server.MallServer.Req;
import com.cyrelia.mallshop.discount.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.cyrelia.mallshop.discount.server.MallServer.fail;
import static com.cyrelia.mallshop.discount.server.MallServer.map;
import static com.cyrelia.mallshop.discount.server.MallServer.route;
import static com.cyrelia.mallshop.discount.server.Store.money;

final class CoinApi {

    static void register() {
        route(r -> signInfo(r, r.user()), "account/v1/usersignin/info");
        route(CoinApi::sign, "account/v1/usersignin/signin");
        route(CoinApi::coinDouble, "account/v1/usersignin/coindouble");
        route(CoinApi::tasks, "account/v1/usertask/list");
        route(r -> finishTask(r, r.user(), r.str("taskId")), "account/v1/usertask/finish");
        route(CoinApi::finishScan, "account/v1/usertask/finishac");
        route(CoinApi::receive, "account/v1/usercoin/receive");
        route(r -> String.valueOf(r.user().coins), "account/v1/usercoin/balance");
        route(CoinApi::coinInfo, "account/v1/usercoin/info");
        route(CoinApi::coinList, "account/v1/usercoin/list");
        route(CoinApi::exchange, "account/v1/usercoin/exchange");
        route(r -> robSlots(r, r.user()), "account/v1/userrobcoin/list");
        route(CoinApi::rob, "account/v1/userrobcoin/reward");
        route(r -> String.valueOf(r.user().robTotal), "account/v1/userrobcoin/totalcoin");
        route(r -> today(r.user()).robToday + "", "account/v1/userrobcoin/todaycoin");
        route(r -> GoodsApi.pageBean(r.user().robRecord, r.num("current", 1), r.num("size", 20)), "account/v1/userrobcoin/coinlist");
        route(r -> envelope(r, today(r.user())), "account/v1/receivecash/info");
        route(CoinApi::watchVideo, "account/v1/receivecash/incrwatchvideocount");
        route(CoinApi::cashWithdraw, "account/v1/receivecash/withdraw");
        route(r -> r.user().cashRecord, "account/v1/receivecash/withdrawrecord");
        route(r -> earnings(r, r.user()), "account/v1/account/myEarnings");
        route(CoinApi::earningsList, "account/v1/earnRecord/selectList");
        route(CoinApi::withdraw, "account/v1/account/withdraw");
        route(r -> GoodsApi.page(r.user().withdrawRecord, r.num("page", 1), r.num("pageSize", 20)), "account/v1/account/withdrawRecord");
    }

    private static User today(User u) {
        u.rollDay();
        return u;
    }

    // ---- sign-in: one a day; the series grows on consecutive days and runs in cycles of the seed's rewards ----

    private static int seriesNow(User u) {
        if (u.lastSignDay == null) return 0;
        LocalDate last = LocalDate.parse(u.lastSignDay);
        return last.isBefore(LocalDate.now().minusDays(1)) ? 0 : u.series;
    }

    private static Object signInfo(Req r, User u) {
        JsonArray rewards = r.store.arr("signRewards");
        int series = seriesNow(u);
        boolean signedToday = Store.today().equals(u.lastSignDay);
        int done = series == 0 ? 0 : (series - 1) % rewards.size() + 1;
        if (!signedToday && done == rewards.size()) done = 0;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < rewards.size(); i++) {
            Map<String, Object> d = map("dayDesc", "第" + (i + 1) + "天", "rewardNumber", rewards.get(i).getAsString(),
                    "signined", i < done, "doubleState", i == rewards.size() - 1 ? 1 : 0);
            days.add(d);
        }
        Long reward = u.signReward;
        u.signReward = null;
        // The reward just granted comes back once (the app adds it to the balance shown and offers doubling);
        // todayDoubleState 0 offers the video doubling, 1 means today's reward was doubled.
        return map("seriesSigninDays", series, "userSigninConfigs", days,
                "todayDoubleState", signedToday && u.doubledToday ? 1 : 0, "rewardNumber", reward, "popAlert", reward != null);
    }

    private static long todayReward(Store s, User u) {
        JsonArray rewards = s.arr("signRewards");
        return rewards.get((u.series - 1) % rewards.size()).getAsLong();
    }

    private static Object sign(Req r) {
        User u = r.user();
        if (Store.today().equals(u.lastSignDay)) throw fail("今日已签到");
        u.series = seriesNow(u) + 1;
        u.lastSignDay = Store.today();
        u.doubledToday = false;
        u.signReward = todayReward(r.store, u);
        u.addCoins("签到奖励", u.signReward, 1);
        return true;
    }

    /** Doubles today's sign-in reward once (after the rewarded video). */
    private static Object coinDouble(Req r) {
        User u = r.user();
        if (!Store.today().equals(u.lastSignDay)) throw fail("今日尚未签到");
        if (u.doubledToday) throw fail("今日已翻倍");
        long reward = todayReward(r.store, u);
        u.doubledToday = true;
        u.addCoins("签到翻倍", reward, 1);
        JsonObject video = task(r.store, "watch_videos");
        return map("signinDoubleCoin", String.valueOf(reward),
                "watchVideoDayFinishCount", u.taskDone.getOrDefault(video.get("id").getAsString(), 0),
                "watchVideoDayMaxCount", video.get("dayMaxCount").getAsInt());
    }

    // ---- tasks ----

    private static JsonObject task(Store s, String linkId) {
        for (JsonElement e : s.arr("tasks")) {
            if (e.getAsJsonObject().get("linkId").getAsString().equals(linkId)) return e.getAsJsonObject();
        }
        throw fail("任务不存在");
    }

    private static Map<String, Object> taskBean(JsonObject t, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        t.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        int done = u.taskDone.getOrDefault(t.get("id").getAsString(), 0);
        int max = t.get("dayMaxCount").getAsInt();
        m.put("dayMaxCount", max);
        m.put("dayFinishCount", done);
        m.put("rewardNumber", t.get("rewardNumber").getAsInt());
        m.put("rewardValue", t.get("rewardNumber").getAsString());
        m.put("title", t.get("taskName").getAsString());
        m.put("taskStatus", done >= max ? 1 : 0);
        return m;
    }

    /** Tasks of one type (0 daily, 1 activities, 2 new-user; none: all) with today's progress. */
    private static Object tasks(Req r) {
        User u = today(r.user());
        String type = r.str("taskType");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.store.arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (type == null || type.isEmpty() || t.get("taskType").getAsString().equals(type)) out.add(taskBean(t, u));
        }
        return out;
    }

    private static Object finishTask(Req r, User u, String taskId) {
        today(u);
        for (JsonElement e : r.store.arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("id").getAsString().equals(taskId)) continue;
            int done = u.taskDone.getOrDefault(taskId, 0);
            if (done >= t.get("dayMaxCount").getAsInt()) throw fail("今日任务已完成");
            u.taskDone.put(taskId, done + 1);
            long reward = t.get("rewardNumber").getAsLong();
            if (reward > 0) u.addCoins(t.get("taskName").getAsString(), reward, 1);
            Map<String, Object> m = taskBean(t, u);
            m.put("coinNumber", String.valueOf(reward));
            m.put("coinBalance", String.valueOf(u.coins));
            return m;
        }
        throw fail("任务不存在");
    }

    /** A keyword the user had not searched today counts toward the search task, up to its daily cap. */
    static void countSearch(Req r, User u, String keyword) {
        JsonObject t = task(r.store, "search_product");
        String id = t.get("id").getAsString();
        today(u);
        if (u.taskDone.getOrDefault(id, 0) < t.get("dayMaxCount").getAsInt() && u.searchedToday.add(keyword)) {
            finishTask(r, u, id);
        }
    }

    private static Object finishScan(Req r) {
        User u = r.user();
        JsonObject t = task(r.store, "scan_goods");
        finishTask(r, u, t.get("id").getAsString());
        return taskBean(t, u);
    }

    /** Coins collected by the cash tab's ticker: at most the seed's cap per claim. */
    private static Object receive(Req r) {
        User u = r.user();
        int n = r.num("coinNumber", 0);
        if (n <= 0) throw fail("金币数量错误");
        u.addCoins("领取金币", Math.min(n, r.store.seedInt("tickerMaxCoins")), 1);
        return true;
    }

    private static Object coinInfo(Req r) {
        User u = today(r.user());
        return map("coinBalance", String.valueOf(u.coins),
                "todayGetCoin", String.valueOf(u.todayCoins), "totalGetCoin", String.valueOf(u.totalCoins),
                "coinExchangeRmbRate", String.valueOf(r.store.seedInt("coinsPerYuan")), "rmbBalance", money(u.cash));
    }

    /** Coin entries: targetType 1 incomes, 2 spendings, other all. */
    private static Object coinList(Req r) {
        User u = r.user();
        int type = r.num("targetType", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : u.coinRecord) {
            long n = Long.parseLong((String) e.get("coinNumber"));
            if (type == 1 && n < 0 || type == 2 && n > 0) continue;
            out.add(e);
        }
        return GoodsApi.pageBean(out, r.num("current", 1), r.num("size", 20));
    }

    /** Coins to cash at the seed's rate; at least the seed's minimum. Takes only the coins the paid cash is
     *  worth (the rest of the amount sent stays). Replies with the cash credited. */
    private static Object exchange(Req r) {
        User u = r.user();
        long n = r.num("coinNumber", 0);
        if (n < r.store.seedInt("minExchangeCoins")) throw fail("最少兑换" + r.store.seedInt("minExchangeCoins") + "金币");
        if (n > u.coins) throw fail("金币不足");
        BigDecimal yuan = BigDecimal.valueOf(n).divide(BigDecimal.valueOf(r.store.seedInt("coinsPerYuan")), 2, RoundingMode.DOWN);
        u.addCoins("兑换现金", -yuan.multiply(BigDecimal.valueOf(r.store.seedInt("coinsPerYuan"))).longValue(), 2);
        u.cash = u.cash.add(yuan);
        u.earnings.add(0, earning("金币兑换", yuan));
        return money(yuan);
    }

    // ---- hourly coins: slots at the seed's hours, each open for a window, claimed once a day ----

    private static Object robSlots(Req r, User u) {
        today(u);
        JsonObject rc = r.store.obj("robCoin");
        JsonArray hours = rc.getAsJsonArray("hours");
        int window = rc.get("windowHours").getAsInt();
        LocalTime now = LocalTime.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            int h = hours.get(i).getAsInt();
            int state;
            if (u.robbed.contains(i)) state = 3;
            else if (now.getHour() < h) state = 0;
            else if (now.getHour() < h + window) state = 1;
            else state = 2;
            Map<String, Object> m = map("index", i, "time", String.format("%02d:00", h), "state", state,
                    "coinNumber", rc.getAsJsonArray("reward").get(i).getAsInt());
            out.add(m);
        }
        return out;
    }

    private static Object rob(Req r) {
        User u = r.user();
        int index = r.num("index", -1);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> slots = (List<Map<String, Object>>) robSlots(r, u);
        if (index < 0 || index >= slots.size()) throw fail("场次不存在");
        int state = (Integer) slots.get(index).get("state");
        if (state != 1) throw fail(state == 3 ? "本场已领取" : state == 0 ? "未到领取时间" : "本场已结束");
        int coins = (Integer) slots.get(index).get("coinNumber");
        u.robbed.add(index);
        u.robToday += coins;
        u.robTotal += coins;
        u.robRecord.add(0, Store.entry(slots.get(index).get("time") + "场抢金币", coins, 1));
        u.addCoins("整点抢金币", coins, 1);
        return String.valueOf(coins);
    }

    // ---- daily red envelope: watched videos fill the levels; a full level can be withdrawn ----

    private static Object envelope(Req r, User u) {
        JsonObject re = r.store.obj("redEnvelope");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : re.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            int need = l.get("videos").getAsInt();
            Map<String, Object> m = map("amount", l.get("amount").getAsString(),
                    "progress", Math.min(100, u.videosTotal * 100 / need), "videoCount", need);
            list.add(m);
        }
        return map("todayWatchVideoCount", u.videosToday,
                "watchVideoCountMaxOfDay", re.get("watchVideoCountMaxOfDay").getAsInt(), "rmbList", list);
    }

    private static Object watchVideo(Req r) {
        User u = today(r.user());
        if (u.videosToday >= r.store.obj("redEnvelope").get("watchVideoCountMaxOfDay").getAsInt()) throw fail("今日观看次数已用完");
        u.videosToday++;
        u.videosTotal++;
        return true;
    }

    private static Object cashWithdraw(Req r) {
        User u = r.user();
        String amount = r.str("amount", "");
        String account = r.str("alipayAccount");
        // Without an Alipay account (the WeChat screen sends none) the cash goes to the user's WeChat.
        if (account == null || account.isEmpty()) {
            if (!r.str("alipayRealname", "").isEmpty()) throw fail("请填写支付宝账号和真实姓名");
            account = "微信";
        } else if (r.str("alipayRealname", "").isEmpty()) throw fail("请填写支付宝账号和真实姓名");
        for (JsonElement e : r.store.obj("redEnvelope").getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("amount").getAsBigDecimal().compareTo(parse(amount)) != 0) continue;
            int need = l.get("videos").getAsInt();
            if (u.videosTotal < need) throw fail("进度未满，继续看视频吧");
            u.videosTotal -= need;
            Map<String, Object> rec = map("amount", l.get("amount").getAsString(), "title", "天天领现金提现",
                    "alipayAccount", account, "status", 1, "createTime", Store.now());
            u.cashRecord.add(0, rec);
            return Map.of("amount", l.get("amount").getAsString(), "status", 1);
        }
        throw fail("提现金额错误");
    }

    private static BigDecimal parse(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw fail("金额错误");
        }
    }

    // ---- commission earnings (settled mall orders plus exchanged coins) and their withdrawals ----

    static Map<String, Object> earning(String title, BigDecimal amount) {
        return map("title", title, "amount", money(amount), "createTime", Store.now());
    }

    private static BigDecimal commission(User u, int status) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : u.mallOrders) {
            if (o.get("returnedCommissionType").getAsInt() == status) sum = sum.add(o.get("userCommission").getAsBigDecimal());
        }
        return sum;
    }

    static BigDecimal balance(User u) {
        return commission(u, 1).add(u.cash).subtract(u.withdrawnCommission);
    }

    private static Object earnings(Req r, User u) {
        return map("inAccount", money(commission(u, 1).add(u.cash)),
                "estimate", money(commission(u, 0)), "withdrawalBalance", money(balance(u)),
                "withdrawing", money(BigDecimal.ZERO), "totalCommissionWithdrawal", money(u.withdrawnCommission),
                "totalWithdrawal", money(u.withdrawnCommission),
                "withdrawalMinAmount", r.store.obj("withdraw").get("minAmount").getAsString());
    }

    private static Object earningsList(Req r) {
        User u = r.user();
        List<Map<String, Object>> all = new ArrayList<>(u.earnings);
        for (JsonObject o : u.mallOrders) {
            if (o.get("returnedCommissionType").getAsInt() != 1) continue;
            Map<String, Object> m = map("title", o.get("goodsName").getAsString(),
                    "amount", o.get("userCommission").getAsString(), "orderId", o.get("orderId").getAsString(),
                    "createTime", o.get("orderTime").getAsString());
            all.add(m);
        }
        return GoodsApi.page(all, r.num("page", 1), r.num("pageSize", 20));
    }

    /** Withdraws earnings: withdrawAmount is in cents; the balance goes down at once. */
    private static Object withdraw(Req r) {
        User u = r.user();
        BigDecimal yuan = parse(r.str("withdrawAmount", "0")).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
        boolean alipay = "2".equals(r.str("withdrawType"));
        String account = r.str("alipayAccount", u.alipayAccount);
        if (alipay && (account == null || account.isEmpty())) throw fail("请先绑定支付宝");
        if (!alipay && u.wxOpenid == null) throw fail("请先绑定微信");
        if (yuan.compareTo(r.store.obj("withdraw").get("minAmount").getAsBigDecimal()) < 0) throw fail("低于最低提现金额");
        if (yuan.compareTo(balance(u)) > 0) throw fail("可提现余额不足");
        u.withdrawnCommission = u.withdrawnCommission.add(yuan);
        if (alipay) {
            u.alipayAccount = account;
            u.alipayRealname = r.str("alipayRealname", u.alipayRealname);
        }
        Map<String, Object> rec = map("title", "提现到" + (alipay ? "支付宝" : "微信"),
                "amount", "-" + money(yuan), "withdrawDateTime", Store.now(), "color", 1);
        u.withdrawRecord.add(0, rec);
        return money(balance(u));
    }
}

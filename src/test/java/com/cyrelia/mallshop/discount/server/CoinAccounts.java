package com.cyrelia.mallshop.discount.server;

/** Test access to a user's coin account on the server stand-in (the coins a user earned before the test). */
public final class CoinAccounts {
    private CoinAccounts() {
    }

    public static void give(String userId, long coins) {
        MallServer.store().byId.get(userId).addCoins("测试金币", coins, 1);
    }

    public static long coins(String userId) {
        return MallServer.store().byId.get(userId).coins;
    }

    public static String cash(String userId) {
        return Store.money(MallServer.store().byId.get(userId).cash);
    }

    /** Moves the user's last sign-in back by the given days (a series of days signed before the test). */
    public static void signedDaysAgo(String userId, int days, int series) {
        Store.User u = MallServer.store().byId.get(userId);
        u.lastSignDay = java.time.LocalDate.now().minusDays(days).toString();
        u.series = series;
    }

    /** Puts the hourly slots around the present hour: slot 0 open now, slot 1 in an hour, slot 2 over. */
    public static void robSlotsAroundNow() {
        int h = java.time.LocalTime.now().getHour();
        com.google.gson.JsonArray hours = new com.google.gson.JsonArray();
        hours.add(h);
        hours.add(h + 1);
        hours.add(h - 3);
        hours.add(h + 2);
        MallServer.store().obj("robCoin").add("hours", hours);
    }
}

// Part of the backend stand-in (see MallServer): goods of the five malls (categories, lists, search, detail,
// share-text lookup, link conversion) and the page/config endpoints (banners, channels, pop-ups, configs).
package com.cyrelia.mallshop.discount.server;

import com.cyrelia.mallshop.discount.server.MallServer.Req;
import com.cyrelia.mallshop.discount.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.cyrelia.mallshop.discount.server.MallServer.GSON;
import static com.cyrelia.mallshop.discount.server.MallServer.fail;
import static com.cyrelia.mallshop.discount.server.MallServer.map;
import static com.cyrelia.mallshop.discount.server.MallServer.route;

final class GoodsApi {

    static void register() {
        // categories per mall
        route(r -> categories(r, "tb"), "tkunion/v1/tb/goods/categoryList");
        route(r -> categories(r, "jd"), "tkunion/v1/jd/goods/queryCategoryList");
        route(r -> categories(r, "wph"), "tkunion/v1/wph/goods/groupList");
        route(r -> categories(r, "kl"), "tkunion/v1/klzk/goods/queryCategoryList");
        // paged goods per category
        route(r -> list(r, "tb", inCategory(r.store, "tb", r.str("cat")), "pageIndex"), "tkunion/v1/tb/goods/categorySearch");
        route(GoodsApi::jdList, "tkunion/v1/jd/goods/superSearchList");
        route(r -> list(r, "pdd", "4".equals(r.str("category")) ? g -> g.get("selected").getAsBoolean()
                : g -> g.get("categoryId").getAsString().equals(r.str("category")), "page"), "tkunion/v1/shoppingMall/list");
        route(r -> list(r, "wph", inCategory(r.store, "wph", r.str("jxCode", r.str("channelType"))), "page"), "tkunion/v1/wph/goods/list");
        route(r -> list(r, "kl", inCategory(r.store, "kl", r.str("categoryId")), "pageIndex"), "tkunion/v1/klzk/goods/queryRecommendGoodsList");
        route(r -> list(r, "kl", g -> g.get("selected").getAsBoolean(), "pageIndex"), "tkunion/v1/klzk/goods/querySelectedGoods");
        route(r -> list(r, "tb", g -> g.get("zeroBuy").getAsBoolean(), "pageIndex"), "tkunion/v1/tb/goods/selectionDetail");
        // similar goods: same mall and category as the named goods, the goods itself left out
        route(r -> similar(r, "tb", r.str("goodsId"), "pageIndex"), "tkunion/v1/tb/goods/optimus");
        route(r -> similar(r, "pdd", r.str("goodsSign"), "page"), "tkunion/v1/shoppingMall/guessYouLike");
        route(r -> similar(r, "wph", r.str("goodsId"), "page"), "tkunion/v1/wph/goods/similarRecommend");
        // KL's call names only the category: the goods the caller last opened in detail is left out
        route(r -> list(r, "kl", inCategory(r.store, "kl", r.str("categoryId")).and(g -> !g.get("goodsId").getAsString()
                .equals(r.store.lastDetail.get(r.token()))), "pageIndex"), "tkunion/v1/klzk/goods/guessYouLike");
        route(GoodsApi::search, "tkunion/v1/synthesizeGoods/keywordSearch");
        route(GoodsApi::detail, "tkunion/v1/synthesizeGoods/goodsDetail");
        route(GoodsApi::parseShare, "tkunion/v1/synthesizeGoods/parserGoodsShareUrl");
        route(GoodsApi::hotKeywords, "tksettings/v1/searchKeyWord/page");
        // link conversion (needs a signed-in user: the link carries the user's id)
        route(r -> turnChain(r, "tb", r.str("id")), "tkunion/v1/tb/goods/idPrivilege");
        route(r -> turnChain(r, "tb", r.str("id")), "tkunion/v1/tb/goods/idPrivilege0yuangou");
        route(r -> turnChain(r, "jd", idInLink(r.store, r.str("materialId"))), "tkunion/v1/jd/goods/turnChain");
        route(r -> turnChain(r, "pdd", r.str("goodsSign")), "tkunion/v1/shoppingMall/toBuy");
        route(r -> turnChain(r, "wph", r.pathArg), "tkunion/v1/wph/goods/genIdPrivilege/{}");
        route(r -> List.of(turnChain(r, "kl", idInLink(r.store, r.str("linkList")))), "tkunion/v1/klzk/goods/transformLink");
        route(r -> r.store.obj("links").get("tbAuthorize").getAsString() + r.user().id, "tkunion/v1/tb/goods/tkAuthorizeUrl");
        // pages and configs
        route(r -> banners(r, "banners"), "tksettings/v1/settings/banner/querySlideshow");
        route(r -> banners(r, "plateActivities"), "tksettings/v1/settings/banner/queryPlateActivity");
        route(r -> banners(r, "activities"), "tksettings/v1/settings/banner/queryActivity");
        route(GoodsApi::popups, "tksettings/v1/settings/banner/queryActivityPopupWindow");
        route(r -> channels(r, "mall"), "tksettings/v1/bizChannel/mallPage");
        route(r -> channels(r, "home"), "tksettings/v1/bizChannel/homePage");
        route(r -> channels(r, "recommend"), "tksettings/v1/bizChannelRecommend/list");
        route(r -> channels(r, "aggregate/" + r.pathArg), "tksettings/v1/bizChannel/aggregatePage/{}");
        route(r -> r.store.arr("lifeGroups"), "tksettings/v1/bizChannel/enjoyLifePage");
        route(GoodsApi::lifeSearch, "tksettings/v1/bizChannel/enjoyLifePageSearch");
        route(r -> r.store.arr("switches"), "tksettings/v1/activityPageConfig/getAll");
        route(r -> r.store.arr("adSlots"), "tksettings/v1/adv/configv2/list");
        route(GoodsApi::config, "tksettings/v1/settings/tkConfigInfo/getConfig", "tksettings/v1/settings/tkConfigInfo/configValueTransfer",
                "account/v1/payConfig/payConfigInfoList");
        route(GoodsApi::configList, "tksettings/v1/configInfo/list");
        route(r -> Map.of("registPopIntervalTime", r.store.obj("configs").get("registPopIntervalTime").getAsInt()),
                "tksettings/v1/configInfo/getRegistPopIntervalTime");
    }

    // ---- goods ----

    static String mall(String s) {
        String m = s == null ? "tb" : s.toLowerCase(Locale.ROOT);
        switch (m) {
            case "taobao": case "tb0": return "tb";
            case "vip": return "wph";
            case "klhg": case "kaola": return "kl";
            default: return m.isEmpty() ? "tb" : m;
        }
    }

    static JsonObject goods(Store s, String goodsId) {
        for (JsonElement e : s.arr("goods")) {
            if (e.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static BigDecimal dec(JsonObject g, String k) {
        return g.get(k).getAsBigDecimal();
    }

    /** A goods row as the app's goods beans read it; prices, coupon and rebates computed from the seed. */
    static Map<String, Object> bean(Store s, JsonObject g) {
        BigDecimal price = dec(g, "price");
        BigDecimal coupon = dec(g, "couponAmount");
        BigDecimal after = price.subtract(coupon);
        BigDecimal rebate = after.multiply(dec(g, "rebateRate"));
        String id = g.get("goodsId").getAsString();
        String mall = g.get("mallType").getAsString();
        String pic = g.get("goodsMainPicture").getAsString();
        return map("id", Long.valueOf(id), "goodsId", id, "materialId", id, "categoryId", g.get("categoryId").getAsString(),
                "mallType", mall, "channelType", mall, "goodsName", g.get("goodsName").getAsString(),
                "goodsMainPicture", pic, "goodsMainImage", pic, "price", Store.money(after),
                "channelPrice", Store.money(price), "couponAmount", Store.money(coupon), "rebateAmount", Store.money(rebate),
                "tkVipPrice", Store.money(rebate.multiply(s.seed.get("vipRebateFactor").getAsBigDecimal())),
                "saleNum", g.get("saleNum").getAsInt(), "couponStartTime", g.get("couponStartTime").getAsString() + " 00:00:00",
                "couponEndTime", g.get("couponEndTime").getAsString() + " 23:59:59");
    }

    /** Goods of a category named by its id or key ("0" or none: all). */
    static Predicate<JsonObject> inCategory(Store s, String mall, String cat) {
        if (cat == null || cat.isEmpty() || cat.equals("0")) return g -> true;
        String id = cat;
        for (JsonElement e : s.obj("categories").getAsJsonArray(mall)) {
            if (e.getAsJsonObject().get("key").getAsString().equals(cat)) id = e.getAsJsonObject().get("id").getAsString();
        }
        String found = id;
        return g -> g.get("categoryId").getAsString().equals(found);
    }

    private static Object categories(Req r, String mall) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.obj("categories").getAsJsonArray(mall)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("name", c.get("categoryName").getAsString());
            out.add(c);
        }
        return out;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Map<String, Object>> filter(Req r, String mall, Predicate<JsonObject> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.store.arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((mall == null || g.get("mallType").getAsString().equals(mall)) && p.test(g)) out.add(bean(r.store, g));
        }
        return out;
    }

    private static Object list(Req r, String mall, Predicate<JsonObject> p, String pageName) {
        return page(filter(r, mall, p), r.num(pageName, 1), r.num("pageSize", 20));
    }

    private static Object similar(Req r, String mall, String goodsId, String pageName) {
        JsonObject g = goods(r.store, goodsId);
        String cat = g == null ? null : g.get("categoryId").getAsString();
        return page(filter(r, mall, x -> !x.get("goodsId").getAsString().equals(goodsId) && (cat == null
                || x.get("categoryId").getAsString().equals(cat))), r.num(pageName, 1), r.num("pageSize", 20));
    }

    private static Object jdList(Req r) {
        List<String> skus = r.all("skuIds");
        String keyword = r.str("keyword");
        List<Map<String, Object>> all = filter(r, "jd", inCategory(r.store, "jd", r.str("cid1")).and(g -> skus.isEmpty()
                || skus.contains(g.get("goodsId").getAsString())).and(g -> keyword == null
                || g.get("goodsName").getAsString().contains(keyword)));
        sort(all, r.str("sortName"), "asc".equalsIgnoreCase(r.str("sort")));
        return page(all, r.num("pageIndex", 1), r.num("pageSize", 20));
    }

    private static void sort(List<Map<String, Object>> all, String field, boolean asc) {
        if (field == null || field.isEmpty()) return;
        String f = field.toUpperCase(Locale.ROOT);
        Comparator<Map<String, Object>> c;
        if (f.contains("PRICE")) c = Comparator.comparing(m -> new BigDecimal((String) m.get("price")));
        else if (f.contains("SALE") || f.contains("INORDER")) c = Comparator.comparing(m -> (Integer) m.get("saleNum"));
        else if (f.contains("COUPON")) c = Comparator.comparing(m -> new BigDecimal((String) m.get("couponAmount")));
        else return;
        all.sort(asc ? c : c.reversed());
    }

    /** Keyword search in one mall: name match, coupon-only filter, sort by sales or price (sortType 1 ascending). */
    private static Object search(Req r) {
        String kw = r.str("keyword", "").trim();
        boolean couponOnly = Boolean.parseBoolean(r.str("couponFlag", "false"));
        List<Map<String, Object>> all = filter(r, mall(r.str("mallType")), g -> (kw.isEmpty() || matches(g, kw))
                && (!couponOnly || dec(g, "couponAmount").signum() > 0));
        sort(all, r.str("sortFieldName"), r.num("sortType", 0) == 1);
        User u = r.userOrNull();
        if (u != null && !kw.isEmpty()) CoinApi.countSearch(r, u, kw);
        return page(all, r.num("page", 1), r.num("pageSize", 20));
    }

    private static boolean matches(JsonObject g, String kw) {
        String name = g.get("goodsName").getAsString();
        for (String w : kw.split("\\s+")) if (!name.contains(w)) return false;
        return true;
    }

    private static Object detail(Req r) {
        JsonObject g = goods(r.store, r.str("goodsId"));
        if (g == null) throw fail("商品不存在或已下架");
        r.store.lastDetail.put(r.token(), g.get("goodsId").getAsString());
        Map<String, Object> m = bean(r.store, g);
        String pic = g.get("goodsMainPicture").getAsString();
        m.put("goodsCarouselPictures", List.of(pic, pic.replace(".png", "_2.png")));
        User u = r.userOrNull();
        m.put("collectionFlag", u != null && u.favourites.stream().anyMatch(f -> m.get("goodsId").equals(f.get("goodsId"))));
        m.put("destUrl", link(r.store, g));
        List<Long> similar = new ArrayList<>();
        for (JsonElement e : r.store.arr("goods")) {
            JsonObject x = e.getAsJsonObject();
            if (x != g && x.get("categoryId").equals(g.get("categoryId"))) similar.add(x.get("goodsId").getAsLong());
        }
        m.put("similarGoodList", similar);
        return m;
    }

    private static final Pattern ID_IN_TEXT = Pattern.compile("(?:id=|goods_id=|product-|product/|/)(\\d{6,})|\\b(\\d{6})\\b");

    /** Finds the goods a pasted share text names: a goods link holding its id, or else its name. */
    private static Object parseShare(Req r) {
        String text = r.str("shareUrl", "");
        Matcher m = ID_IN_TEXT.matcher(text);
        while (m.find()) {
            JsonObject g = goods(r.store, m.group(1) != null ? m.group(1) : m.group(2));
            if (g != null) return bean(r.store, g);
        }
        for (JsonElement e : r.store.arr("goods")) {
            if (text.contains(e.getAsJsonObject().get("goodsName").getAsString())) return bean(r.store, e.getAsJsonObject());
        }
        throw fail("未识别到商品");
    }

    private static Object hotKeywords(Req r) {
        int type = r.num("keyWordType", 1);
        List<JsonObject> all = new ArrayList<>();
        int id = 0;
        for (JsonElement e : r.store.arr("hotKeywords")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            k.addProperty("id", ++id);
            k.addProperty("sort", id);
            if (k.get("keyWordType").getAsInt() == type) all.add(k);
        }
        all.sort(Comparator.comparing((JsonObject k) -> k.get("weight").getAsInt()).reversed());
        return pageBean(all, r.num("current", 1), r.num("size", 10));
    }

    /** The paged reply shape {records, total, size, current, pages}. */
    static Map<String, Object> pageBean(List<?> all, int current, int size) {
        return map("records", page(all, current, size), "total", all.size(), "size", size,
                "current", current, "pages", size <= 0 ? 0 : (all.size() + size - 1) / size, "searchCount", true,
                "optimizeCountSql", true);
    }

    static String link(Store s, JsonObject g) {
        return s.obj("links").get(g.get("mallType").getAsString()).getAsString() + g.get("goodsId").getAsString();
    }

    /** The id of the goods whose item link the text holds (JD's materialId, KL's linkList). */
    private static String idInLink(Store s, String text) {
        for (JsonElement e : s.arr("goods")) if (text != null && text.contains(link(s, e.getAsJsonObject()))) return e.getAsJsonObject().get("goodsId").getAsString();
        return null;
    }

    /** The buy links for a goods id: the mall's item page tagged with the user's id. */
    private static Object turnChain(Req r, String mall, String goodsId) {
        User u = r.user();
        JsonObject g = goods(r.store, goodsId);
        if (g == null || !g.get("mallType").getAsString().equals(mall)) throw fail("商品不存在或已下架");
        String url = link(r.store, g) + (link(r.store, g).contains("?") ? "&" : "?") + "uid=" + u.id;
        String shortUrl = "https://s.mall.example/" + mall + "/" + goodsId + "/" + u.id;
        return map("value", url, "itemUrl", url, "mobileUrl", url, "ulUrl", url,
                "couponClickUrl", url + "&coupon=1", "shortURL", shortUrl, "mobileShortUrl", shortUrl,
                "shareLink", shortUrl);
    }

    // ---- pages and configs ----

    /** Banners (slideshow), plate activities or mall activities of one banner type and location. */
    private static Object banners(Req r, String key) {
        String type = r.str("bannerType");
        String location = r.str("location");
        List<JsonObject> out = new ArrayList<>();
        int id = 0;
        for (JsonElement e : r.store.arr(key)) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("id", ++id);
            if ((type == null || b.get("bannerType").getAsString().equals(type))
                    && (location == null || b.get("location").getAsString().equals(location))) {
                if (!b.has("activityLink")) b.addProperty("activityLink", b.get("linkUrl").getAsString());
                out.add(b);
            }
        }
        return out;
    }

    /** Pop-ups for a location (form field), all when none is given. */
    private static Object popups(Req r) {
        String location = r.str("location");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : r.store.arr("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (location == null || location.isEmpty() || p.get("location").getAsString().equals(location)) out.add(p);
        }
        return out;
    }

    private static Object channels(Req r, String key) {
        JsonObject ch = r.store.obj("channels");
        String[] parts = key.split("/");
        JsonElement e = parts.length == 2 ? ch.getAsJsonObject(parts[0]).get(parts[1]) : ch.get(key);
        return e == null ? new JsonArray() : e;
    }

    /** Life channels whose name or description holds the words. */
    private static Object lifeSearch(Req r) {
        String w = r.str("likeName", "").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement grp : r.store.arr("lifeGroups")) {
            for (JsonElement e : grp.getAsJsonObject().getAsJsonArray("bizChannelList")) {
                JsonObject c = e.getAsJsonObject();
                if (w.isEmpty() || c.get("bizChannelName").getAsString().contains(w) || c.get("description").getAsString().contains(w)) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("groupName", grp.getAsJsonObject().get("groupName").getAsString());
                    out.add(copy);
                }
            }
        }
        return out;
    }

    /** A config value by configKey, handed over as JSON text in configValue (status "1" = on). */
    private static Object config(Req r) {
        String key = r.str("configKey");
        JsonElement v = key == null ? null : r.store.obj("configs").get(key);
        if (v == null) throw fail("配置不存在: " + key);
        return map("configKey", key,
                "configValue", v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v), "status", "1");
    }

    /** All configs (or those of configKey) as key → JSON text. */
    private static Object configList(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        r.store.obj("configs").entrySet().forEach(e -> {
            if (r.str("configKey") == null || e.getKey().equals(r.str("configKey"))) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : GSON.toJson(e.getValue()));
            }
        });
        return m;
    }
}

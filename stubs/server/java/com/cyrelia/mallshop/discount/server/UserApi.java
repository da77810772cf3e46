// Part of the backend stand-in (see MallServer): users, SMS codes, sign-in (phone, one-click, WeChat), sessions.
package com.cyrelia.mallshop.discount.server;

import com.cyrelia.mallshop.discount.server.MallServer.Req;
import com.cyrelia.mallshop.discount.server.Store.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static com.cyrelia.mallshop.discount.server.MallServer.fail;
import static com.cyrelia.mallshop.discount.server.MallServer.route;

final class UserApi {

    static void register() {
        route(UserApi::sendSms, "tkuser/v1/tkuser/sendSms");
        route(UserApi::loginByPhone, "tkuser/v1/tkuser/loginByPhone");
        route(UserApi::oneClick, "tkuser/v1/tkuser/mobileOneClickAuth");
        route(UserApi::wxAuth, "tkuser/v1/tkuser/wxAuth");
        route(UserApi::wxBindMobile, "tkuser/v1/tkuser/wxAuthBindMobile");
        route(UserApi::bindWx, "tkuser/v1/tkuser/bindWxAccount");
        route(UserApi::bindAliPay, "tksettings/v1/tkuser/bindAliPayAccount");
        route(UserApi::userInfo, "tkuser/v1/tkuser/getUserInfo");
        route(UserApi::logOut, "tkuser/v1/tkuser/logOut");
        route(UserApi::cancel, "tkuser/v1/tkuser/cancellation", "gj_app/v1/user/outAccount.json");
    }

    static boolean isPhone(String p) {
        return p != null && p.matches("1\\d{10}");
    }

    private static Object sendSms(Req r) {
        String phone = r.str("phone");
        if (!isPhone(phone)) throw fail("请输入正确的手机号");
        String code = String.format("%04d", r.store.random.nextInt(10_000));
        r.store.smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + " (" + r.str("from", "login") + "): " + code);
        return null;
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    private static void checkCode(Req r, String phone, String code) {
        if (!isPhone(phone)) throw fail("请输入正确的手机号");
        String sent = r.store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) throw fail("验证码错误");
        r.store.smsCodes.remove(phone);
    }

    /** Signs the phone's user in (registering the number on first use) and hands back the user with a token. */
    private static Object signIn(Req r, String phone) {
        User u = r.store.byPhone.get(phone);
        if (u == null) u = r.store.newUser(phone, null);
        u.jiguangId = r.str("jiguangId", u.jiguangId);
        r.setCookies.add("token=" + r.store.issueToken(u) + "; Path=/");
        return u.bean();
    }

    private static Object loginByPhone(Req r) {
        String phone = r.str("phone");
        checkCode(r, phone, r.str("code"));
        return signIn(r, phone);
    }

    /** The one-click (carrier) sign-in: the token the JVerification stand-in hands back ("jverify-" + number) names the number. */
    private static Object oneClick(Req r) {
        String phone = r.str("loginToken", "").replaceFirst("^jverify-", "");
        if (!isPhone(phone)) throw fail("一键登录失败，请使用其他方式登录");
        return signIn(r, phone);
    }

    /** The WeChat user an authorisation code stands for (the same code always names the same user). */
    static String openId(String code) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("o");
            for (int i = 0; i < 12; i++) sb.append(String.format("%02x", d[i]));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WeChat sign-in: a user with a bound phone gets a token; otherwise only the openId comes back (bind a phone next). */
    private static Object wxAuth(Req r) {
        String code = r.str("code");
        if (code == null || code.isEmpty()) throw fail("微信授权失败");
        String openId = openId(code);
        User u = r.store.byOpenId.get(openId);
        if (u != null && u.phone != null) return signIn(r, u.phone);
        if (u == null) {
            u = new User("0");
            u.wxOpenid = openId;
            u.nickname = "微信用户";
        }
        return u.bean();
    }

    private static Object wxBindMobile(Req r) {
        String phone = r.str("phone");
        String openId = r.str("openId");
        if (openId == null || openId.isEmpty()) throw fail("微信授权失败");
        checkCode(r, phone, r.str("code"));
        User u = r.store.byPhone.get(phone);
        if (u == null) {
            u = r.store.newUser(phone, openId);
        } else {
            if (u.wxOpenid != null && !u.wxOpenid.equals(openId)) throw fail("该手机号已绑定其他微信");
            u.wxOpenid = openId;
            r.store.byOpenId.put(openId, u);
        }
        u.nickname = "微信用户" + phone.substring(7);
        return signIn(r, phone);
    }

    /** Binds a WeChat account to the signed-in user; the SMS code sent to the user's phone confirms it. */
    private static Object bindWx(Req r) {
        User u = r.user();
        String code = r.str("code");
        if (code == null || code.isEmpty()) throw fail("微信授权失败");
        String phone = r.str("phone", u.phone);
        if (u.phone != null && !u.phone.equals(phone)) throw fail("手机号与当前账号不符");
        checkCode(r, phone, r.str("phoneCode"));
        String openId = openId(code);
        User other = r.store.byOpenId.get(openId);
        if (other != null && other != u) throw fail("该微信已绑定其他账号");
        u.wxOpenid = openId;
        u.wxNumber = "wx_" + openId.substring(1, 9);
        r.store.byOpenId.put(openId, u);
        return u.bean();
    }

    private static Object bindAliPay(Req r) {
        User u = r.user();
        String account = r.str("alipayAccount");
        String name = r.str("alipayRealname");
        if (account == null || account.isEmpty() || name == null || name.isEmpty()) throw fail("请填写支付宝账号和真实姓名");
        u.alipayAccount = account;
        u.alipayRealname = name;
        return u.bean();
    }

    /** The signed-in user, with the token the request came with. */
    private static Object userInfo(Req r) {
        Map<String, Object> b = r.user().bean();
        if (r.token() != null) b.put("token", r.token());
        return b;
    }

    /** Ends the cookie's session: the settings screens send the push id (registration_id) in the token header. */
    private static Object logOut(Req r) {
        String t = r.cookies.getOrDefault("token", r.token());
        if (!r.store.byToken.containsKey(t)) throw new MallServer.Fail(MallServer.TOKEN_EXPIRED, "登录失效，请重新登录");
        r.store.endSession(t);
        r.setCookies.add("token=; Path=/; Max-Age=0");
        return null;
    }

    private static Object cancel(Req r) {
        r.store.remove(r.user());
        r.setCookies.add("token=; Path=/; Max-Age=0");
        return null;
    }
}

package com.cyrelia.mallshop.discount.ui.mall

import android.os.Looper
import app.mall.agreement.UserSession
import app.mall.net.CookieHolder
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.server.MallServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import okhttp3.Cookie
import okhttp3.HttpUrl
import java.net.HttpURLConnection
import java.net.URL

/** The server stand-in for the mall screen tests: a signed-in user and direct calls to check what it stored. */
object MallTestServer {
    private const val BASE = "http://127.0.0.1:18080/"
    var token: String = ""

    fun start() {
        MallServer.start(18080)
        val reply = call("tkuser/v1/tkuser/mobileOneClickAuth", "{\"loginToken\":\"jverify-13800138000\"}")
        token = reply.getAsJsonObject("data").get("token").asString
    }

    /** Signs in as the app keeps a session: the token stored and the server's session cookie in the client's jar. */
    fun signIn() {
        val url = HttpUrl.parse(BASE)!!
        CookieHolder.cookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "token=$token; Path=/")!!))
        SPUtils.getInstance().put("token", token)
        UserSession.getInstance().user = UserBean()
    }

    fun stop() {
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    fun call(path: String, body: String = "{}"): JsonObject {
        val c = URL(BASE + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        if (token.isNotEmpty()) c.setRequestProperty("token", token)
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.use { JsonParser().parse(String(it.readBytes())).asJsonObject }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    fun waitFor(condition: () -> Boolean): Boolean {
        var waited = 0
        while (!condition() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }
}

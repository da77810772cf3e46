package com.cyrelia.mallshop.discount.api;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.app.HMyApplication;

import app.mall.net.CookieHolder;
import common.Providers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HApiService of the app's backend. The server is the base_url setting (a string resource);
 * type names the backend a screen talks to, and every type is served there. Cookies the server
 * sets are kept across requests and runs by CookieHolder's jar.
 */
public final class HRetrofitClient {

    private static OkHttpClient httpClient;

    private final HApiService service;

    public HRetrofitClient(int type) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HMyApplication.Companion.getCONTEXT().getString(R.string.base_url))
                .client(httpClient())
                .addConverterFactory(GsonConverterFactory.create(Providers.INSTANCE.gson()))
                .build();
        this.service = retrofit.create(HApiService.class);
    }

    /**
     * One OkHttp client (connection pool, cookie jar) for all requests of the process.
     */
    private static synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .cookieJar(CookieHolder.INSTANCE.getCookieJar())
                    .build();
        }
        return httpClient;
    }

    public HApiService getService() {
        return service;
    }
}

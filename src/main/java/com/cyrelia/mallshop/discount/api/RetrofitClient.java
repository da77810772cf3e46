package com.cyrelia.mallshop.discount.api;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.app.HMyApplication;

import app.mall.net.CookieHolder;
import common.Providers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ApiService of the app's backend, for the older screens; built as HRetrofitClient builds its
 * HApiService (same base_url setting, same cookie jar).
 */
public final class RetrofitClient {

    private static OkHttpClient httpClient;

    private final ApiService service;

    public RetrofitClient(int type) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HMyApplication.Companion.getCONTEXT().getString(R.string.base_url))
                .client(httpClient())
                .addConverterFactory(GsonConverterFactory.create(Providers.INSTANCE.gson()))
                .build();
        this.service = retrofit.create(ApiService.class);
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

    public ApiService getService() {
        return service;
    }
}

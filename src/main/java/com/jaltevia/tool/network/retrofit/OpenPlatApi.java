/*
 * Builds the open-platform Retrofit service on first use and reuses it afterwards. It uses an
 * OkHttp client with 15-second timeouts, Gson for JSON bodies, and the RxJava2 adapter so that
 * service methods return Observables.
 */
package com.jaltevia.tool.network.retrofit;

import com.jaltevia.tool.constant.UserPreference;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 开放平台接口（地址为设置项 UserPreference.URL_OPEN_PLAT）
 */
public class OpenPlatApi {

    private static JkxClientService sJkxClientService;

    public static synchronized JkxClientService getJkxClientService() {
        if (sJkxClientService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL that does not end in "/", so an override of
            // URL_OPEN_PLAT needs the trailing slash. The address is read only at this first
            // build.
            sJkxClientService = new Retrofit.Builder()
                    .baseUrl(UserPreference.URL_OPEN_PLAT)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(JkxClientService.class);
        }
        return sJkxClientService;
    }
}

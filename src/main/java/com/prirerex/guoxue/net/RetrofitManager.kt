/*
 * Builds one Retrofit ApiService for the app on first use, with 20-second connect and read
 * timeouts, RxJava2 call adapters and Gson conversion.
 */
package com.prirerex.guoxue.net

import com.prirerex.guoxue.api.ApiService
import com.prirerex.guoxue.api.UrlConstant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    /**
     * The server's address: UrlConstant.BASE_URL unless the setting "guoxue.base_url" points it elsewhere.
     */
    val baseUrl: String get() = System.getProperty("guoxue.base_url") ?: UrlConstant.BASE_URL

    /**
     * baseUrl is read only once, when service is first used; changing the setting later does not
     * affect the service already built.
     */
    val service: ApiService by lazy {
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
    }
}

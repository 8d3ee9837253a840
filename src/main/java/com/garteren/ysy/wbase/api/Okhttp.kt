/*
 * Lazily builds a single OkHttpClient with 15 s connect and 30 s read timeouts and hands it out
 * through provideOkHttpClient. An interceptor reads the ysy.server property on every request, so
 * setting or clearing the property takes effect without rebuilding the client.
 */
package com.garteren.ysy.wbase.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one OkHttp client every request goes through (Api.kt and net.ApiClient).
 */
object Okhttp {

    /**
     * While the system property "ysy.server" (e.g. http://127.0.0.1:8080/) is set, each request
     * goes to that server, keeping its path; unset, the code's own URLs stay as they are. One
     * client (one connection pool) serves every base URL.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val server = System.getProperty("ysy.server")?.let { HttpUrl.parse(it) }
                // A property value that HttpUrl.parse rejects gives null, so it is treated as if
                // the property were unset.
                if (server == null) {
                    chain.proceed(chain.request())
                } else {
                    val url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
            }
            .build()
    }

    fun provideOkHttpClient(): OkHttpClient = client
}

package com.salesforce.android.smi.network.internal

import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.internal.api.rest.MessagingApi
import com.salesforce.android.smi.network.internal.dto.response.ErrorResponse
import com.salesforce.android.smi.network.internal.sse.RealtimeClient
import com.salesforce.android.smi.remote.internal.api.config.RemoteConfigApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.net.URL
import java.util.Base64
import java.util.concurrent.TimeUnit

/** The services of the server at [serviceAPI]. */
internal class NetworkClient(serviceAPI: URL, okHttpClient: OkHttpClient = OkHttpClient()) {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val baseUrl = serviceAPI.toString().let { if (it.endsWith("/")) it else "$it/" }.toHttpUrl()
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build()

    val remoteConfigApi: RemoteConfigApi = retrofit.create(RemoteConfigApi::class.java)
    val messagingApi: MessagingApi = retrofit.create(MessagingApi::class.java)
    val realtime = RealtimeClient(okHttpClient.newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build(), baseUrl, moshi)

    /** The server's code and message for a refused call, or null when [error] is no HTTP error. */
    fun errorOf(error: Throwable): ErrorResponse? = (error as? HttpException)?.let { http ->
        runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(http.response()?.errorBody()?.string().orEmpty()) }
            .getOrNull() ?: ErrorResponse(http.code(), http.message())
    }
}

/** The Authorization header value of this token. */
internal val Auth.bearer get() = "Bearer $jwt"

/** The participant the token speaks for: the `sub` claim of its JWT. */
internal val Auth.subject: String?
    get() = runCatching {
        val claims = String(Base64.getUrlDecoder().decode(jwt.split('.')[1]))
        Moshi.Builder().build().adapter(Map::class.java).fromJson(claims)?.get("sub") as String?
    }.getOrNull()

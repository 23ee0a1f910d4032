/*
 * Declares a Retrofit service for two suspend GET calls under the embedded service v1 path: remote
 * configuration for a config name and org, and business hours for the same pair. Query parameters
 * are appended to the path, and the language defaults to the device locale tag. Retrofit leaves
 * out the overrideLanguage parameter when it is null.
 */
package com.salesforce.android.smi.remote.internal.api.config

import retrofit2.http.GET
import retrofit2.http.Query

import androidx.annotation.Keep

import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursResponse
import com.salesforce.android.smi.remote.internal.dto.response.remoteconfig.RemoteConfigurationResponse

import java.util.Locale

@Keep
@Suppress("unused")
internal interface RemoteConfigApi {

    /**
     * `<environment>/<EMBEDDED_SERVICE_ENDPOINT>/<version>/<CONFIG_ENDPOINT>`
     */
    @GET("$EMBEDDED_SERVICE_ENDPOINT/v1/$CONFIG_ENDPOINT")
    @Keep
    suspend fun getRemoteConfiguration(
        @Query("esConfigName") esConfigName: String,
        @Query("orgId") orgId: String,
        @Query("language") language: String = Locale.getDefault().toLanguageTag(),
        @Query("overrideLanguage") overrideLanguage: String? = null
    ): RemoteConfigurationResponse

    /**
     * `<environment>/<EMBEDDED_SERVICE_ENDPOINT>/<version>/<BUSINESS_HOURS_ENDPOINT>`
     */
    @GET("$EMBEDDED_SERVICE_ENDPOINT/v1/$BUSINESS_HOURS_ENDPOINT")
    @Keep
    suspend fun getBusinessHours(
        @Query("orgId") orgId: String,
        @Query("esConfigName") esConfigName: String
    ): BusinessHoursResponse

    /**
     * These are const so they can be used inside annotation strings; the config call resolves to
     * "embeddedservice/v1/embedded-service-config" relative to the base URL.
     */
    companion object {
        @Keep
        const val EMBEDDED_SERVICE_ENDPOINT = "embeddedservice"

        @Keep
        const val CONFIG_ENDPOINT = "embedded-service-config"

        @Keep
        const val BUSINESS_HOURS_ENDPOINT = "businesshours"
    }
}

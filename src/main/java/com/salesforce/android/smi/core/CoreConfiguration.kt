package com.salesforce.android.smi.core

import android.content.Context
import org.json.JSONObject
import java.net.URL

/**
 * The deployment settings of the app: the server's URL, the organization id and the deployment's
 * developer name.
 */
data class CoreConfiguration(
    override val serviceAPI: URL,
    override val organizationId: String,
    override val developerName: String,
) : Configuration {
    companion object {
        const val DEFAULT_FILE_NAME = "configFile.json"

        /**
         * Reads the settings from a JSON file in the app's assets, with the keys `Url`,
         * `OrganizationId` and `DeveloperName`.
         */
        @JvmStatic
        @JvmOverloads
        fun fromFile(context: Context, fileName: String = DEFAULT_FILE_NAME): CoreConfiguration {
            val json = JSONObject(context.assets.open(fileName).bufferedReader().use { it.readText() })
            return CoreConfiguration(
                URL(json.getString("Url")),
                json.getString("OrganizationId"),
                json.getString("DeveloperName"),
            )
        }
    }
}

package com.salesforce.android.smi.core

import android.content.Context
import com.salesforce.android.smi.common.api.Result
import java.util.UUID
import java.util.logging.Level

/**
 * Contract defining shared actions common to all CoreClient instances.
 */
interface Core {

    /**
     * Provides the device token from the app after actively registering for push notifications.
     */
    @Deprecated("Use provideDeviceToken(context, token)")
    suspend fun provideDeviceToken(
        context: Context,
        token: String,
        developerName: String = DEFAULT
    ): Result<String>

    /**
     * Provides the device token from the app after actively registering for push notifications.
     */
    suspend fun provideDeviceToken(
        context: Context,
        token: String
    ): Result<String>

    /**
     * Optionally delete the underlying storage for conversation data.
     */
    @Deprecated("Use clearStorage(context, clearAuthorization)")
    suspend fun destroyStorage(context: Context): Result<Boolean>

    /**
     * Optionally clear the underlying storage for conversation data.
     *
     * @param clearAuthorization whether authorization data is cleared as well
     */
    suspend fun clearStorage(
        context: Context,
        clearAuthorization : Boolean = true
    ): Result<Unit>

    /**
     * Delete a given conversation.
     */
    suspend fun delete(context: Context, conversationId: UUID): Int

    /**
     * Used to set the log level for the library.
     *
     * [LogCategory.SMI] is default.
     */
    fun setLogLevel(level: Level, logCategory: LogCategory = LogCategory.SMI)

    /**
     * Holds the developer name that provideDeviceToken uses when the caller does not pass one.
     */
    companion object {
        // Kept private, so callers can only get this value by leaving developerName out. A
        // two-argument provideDeviceToken call still picks the overload without a default
        // parameter.
        private const val DEFAULT = "Default"
    }
}

package com.salesforce.android.smi.database

import android.content.Context
import com.salesforce.android.smi.database.room.CoreDatabase
import com.salesforce.android.smi.database.storage.InternalStorage
import java.util.UUID

/**
 * The entry point for stored data.
 *
 * SMI manages the storage layer for you. Configure the storage layer using the [SalesforceMessagingInterface.Builder].
 *
 * ```
 * SalesforceMessagingInterface.Builder(...)
 *     .withStorage { context ->
 *         // Create and configure a Storage implementation to use
 *     }
 *     .build()
 * ```
 */
interface Storage {

    /**
     * Handle errors in storing data.
     *
     * ```
     * SalesforceMessagingInterface
     *     .getAppScopedInstance(context)
     *     .storage
     *     .onError { message, exception ->
     *          // Log the error or reset the underlying database
     *     }
     * ```
     *
     * @param block the callback to execute on errors from storage.
     */
    fun onError(block: (message: String, exception: Exception) -> Unit)

    /**
     * Get data about the registered user.
     *
     * @return the auth store.
     */
    val authorizationStore: AuthorizationStore

    /**
     * Get conversation data.
     *
     * @param organizationId The id of the Salesforce organization messaging is setup.
     * @param developerName The static developer name of the messaging deployment.
     * @return the conversation storage.
     */
    fun conversationStorage(organizationId: String, developerName: String): ConversationStorage

    /**
     * Get device registration data.
     *
     * @return the device registration store.
     */
    val deviceRegistrationStore: DeviceRegistrationStore

    /**
     * Delete data.
     *
     * Deletes the data for [Storage.conversationStorage] and [Storage.authorizationStore] if [clearAuthorization] is true.
     */
    suspend fun clear(clearAuthorization: Boolean)

    /**
     * These helpers are called on the type and need no Storage instance.
     */
    companion object {

        /**
         * Create the default storage implementation.
         *
         * This is configured for you if you don't use [SalesforceMessagingInterface.Builder.withStorage].
         *
         * @param context the application context.
         * @return a Storage implementation.
         */
        fun create(context: Context): Storage {
            // Every call builds a new InternalStorage from the given context. Callers that want
            // one shared storage must keep the result themselves.
            return InternalStorage(context)
        }

        /**
         * Static method to delete a conversation.
         *
         * @param context - Context of the Application.
         * @param conversationId - The unique Conversation Id.
         * @return 1 if conversation was deleted or 0 on error
         */
        @JvmStatic
        suspend fun deleteConversation(context: Context, conversationId: UUID): Int {
            // This goes straight to CoreDatabase's conversationDao. It never goes through a
            // Storage instance, so a Storage supplied through withStorage is not used and its data
            // is not deleted. The Int is passed through from the dao unchanged: 1 when the
            // conversation was deleted, 0 otherwise.
            return CoreDatabase.getInstance(context).conversationDao().delete(conversationId)
        }
    }
}

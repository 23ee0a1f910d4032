package com.salesforce.android.smi.database

import com.salesforce.android.smi.database.storage.InternalDeviceRegistrationStore

/**
 * Access device registration data on device.
 *
 * @see DeviceRegistration
 */
interface DeviceRegistrationStore {

    /**
     * Get a single [DeviceRegistration].
     *
     * @return the last registered device registration token or null if it does not exist.
     */
    suspend fun read(id: String): String?

    suspend fun readUnregistered(): String?
    suspend fun saveUnregistered(token: String = "", force: Boolean = false): String

    /**
     * Mark the stored device registration token as registered.
     *
     * @return the registered device registration token, or an empty string if none is stored.
     */
    suspend fun updateStatusRegistered(): String

    /**
     * Update the stored capabilities version to the current version.
     *
     * @return the stored device registration token, or an empty string if none is stored.
     */
    suspend fun updateCapabilityVersion(): String

    /**
     * Delete device registration token from device.
     *
     * @return 1 on success or 0 on fail to delete
     */
    suspend fun delete(): Int

    /**
     * The cache is a static field of InternalDeviceRegistrationStore, so it is cleared through the
     * interface's companion and needs no store instance.
     */
    companion object {
        /**
         * Invalidates the in-memory device registration token cache.
         */
        fun invalidateCache() {
            // This function clears only the in-memory field. The stored token is not deleted here;
            // delete() does that.
            InternalDeviceRegistrationStore.databaseNotificationTokenCache = null
        }
    }
}

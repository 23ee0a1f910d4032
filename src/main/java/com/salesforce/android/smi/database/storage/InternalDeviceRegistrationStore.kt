package com.salesforce.android.smi.database.storage

import com.salesforce.android.smi.database.DeviceRegistrationStore
import com.salesforce.android.smi.database.room.dao.NotificationTokenDao
import com.salesforce.android.smi.database.room.model.DatabaseNotificationToken
import com.salesforce.android.smi.network.data.model.DeviceRegistrationStatus
import java.util.UUID

/**
 * [DeviceRegistrationStore] over [NotificationTokenDao]: one push token, Unregistered until the
 * server has it. [databaseNotificationTokenCache] holds the registered token once it was read or set.
 */
internal class InternalDeviceRegistrationStore(
    private val dao: NotificationTokenDao,
    private val storage: InternalStorage,
) : DeviceRegistrationStore {

    /**
     * [id] is a device token: returns it when it is the stored token and registered, else null.
     */
    override suspend fun read(id: String): String? {
        databaseNotificationTokenCache?.let { if (it == id) return it }
        return storage.guard("Failed to read the device token", null) {
            dao.read()?.takeIf { it.deviceToken == id && it.status == DeviceRegistrationStatus.Registered }
                ?.deviceToken?.also { databaseNotificationTokenCache = it }
        }
    }

    /**
     * The stored token when it still waits to be registered, else null.
     */
    override suspend fun readUnregistered(): String? = storage.guard("Failed to read the device token", null) {
        dao.read()?.takeIf { it.status == DeviceRegistrationStatus.Unregistered && it.deviceToken.isNotEmpty() }?.deviceToken
    }

    /**
     * Stores [token] (the stored one when empty) as Unregistered and returns it. A token that is
     * already stored and registered is left as it is unless [force].
     */
    override suspend fun saveUnregistered(token: String, force: Boolean): String {
        val existing = dao.read()
        val value = token.ifEmpty { existing?.deviceToken.orEmpty() }
        if (!force && existing?.deviceToken == value && existing.status == DeviceRegistrationStatus.Registered) return value
        databaseNotificationTokenCache = null
        dao.save(
            DatabaseNotificationToken(
                deviceId = existing?.deviceId ?: UUID.randomUUID().toString(),
                deviceToken = value,
                appVersion = existing?.appVersion,
                status = DeviceRegistrationStatus.Unregistered,
                capabilitiesVersion = existing?.capabilitiesVersion.orEmpty(),
            )
        )
        return value
    }

    override suspend fun updateStatusRegistered(): String {
        dao.updateStatus(DeviceRegistrationStatus.Registered)
        return dao.read()?.deviceToken.orEmpty().also { if (it.isNotEmpty()) databaseNotificationTokenCache = it }
    }

    override suspend fun updateCapabilityVersion(): String {
        dao.updateCapabilityVersion(CAPABILITIES_VERSION)
        return dao.read()?.deviceToken.orEmpty()
    }

    override suspend fun delete(): Int {
        databaseNotificationTokenCache = null
        return dao.delete()
    }

    companion object {
        /**
         * The version of the content this client can show, sent with its registration.
         */
        const val CAPABILITIES_VERSION = "1"

        /**
         * The registered device token, kept in memory; see [DeviceRegistrationStore.invalidateCache].
         */
        @Volatile
        @JvmStatic
        var databaseNotificationTokenCache: String? = null
    }
}

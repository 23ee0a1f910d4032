/*
 * Reads and edits the single notification-token row whose id is 1. Each write returns its changed
 * row count, so 0 means no token row is stored.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.database.room.model.DatabaseNotificationToken
import com.salesforce.android.smi.network.data.model.DeviceRegistrationStatus

/**
 * Smi Database Dao for the device's notification token (the row with id 1).
 */
@Dao
internal abstract class NotificationTokenDao : UpsertBaseDao<DatabaseNotificationToken>() {

    @Query("SELECT * FROM DatabaseNotificationToken WHERE id=1 LIMIT 1")
    abstract suspend fun read(): DatabaseNotificationToken?

    @Query("DELETE FROM DatabaseNotificationToken WHERE id=1")
    abstract suspend fun delete(): Int

    /**
     * Only capabilitiesVersion changes, and all other columns keep their stored values.
     */
    @Query("UPDATE DatabaseNotificationToken SET capabilitiesVersion=:capabilitiesVersion WHERE id=1")
    abstract suspend fun updateCapabilityVersion(capabilitiesVersion: String): Int

    @Query("UPDATE DatabaseNotificationToken SET status=:status WHERE id=1")
    abstract suspend fun updateStatus(status: DeviceRegistrationStatus): Int
}

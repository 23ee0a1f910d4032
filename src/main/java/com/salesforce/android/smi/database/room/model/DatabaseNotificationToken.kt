package com.salesforce.android.smi.database.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.salesforce.android.smi.network.data.model.DeviceRegistrationStatus

/**
 * The device's push token; there is one row, with [id] 1.
 */
@Entity
internal data class DatabaseNotificationToken(
    val deviceId: String,
    val deviceToken: String,
    val appVersion: String?,
    val status: DeviceRegistrationStatus,
    val capabilitiesVersion: String,
    @PrimaryKey val id: Long = 1,
)

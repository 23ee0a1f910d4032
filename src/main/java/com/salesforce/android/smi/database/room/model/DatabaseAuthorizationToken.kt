package com.salesforce.android.smi.database.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per kind of token: [isAuthenticated] is the key.
 */
@Entity
internal data class DatabaseAuthorizationToken(
    val jwt: String,
    val refreshToken: String,
    val lastEventId: String,
    @PrimaryKey val isAuthenticated: Boolean,
)

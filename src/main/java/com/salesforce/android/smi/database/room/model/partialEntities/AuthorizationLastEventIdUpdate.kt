/*
 * Partial row that sets lastEventId on the token whose isAuthenticated matches.
 */
package com.salesforce.android.smi.database.room.model.partialEntities

internal data class AuthorizationLastEventIdUpdate(
    val isAuthenticated: Boolean,
    val lastEventId: String,
)

package com.salesforce.android.smi.database

import com.salesforce.android.smi.network.data.domain.auth.Auth

/**
 * Access authorization data on device.
 *
 * @see Auth
 */
interface AuthorizationStore {

    /**
     * @return an existing [Auth] or null if it does not exist.
     */
    suspend fun read(id: Boolean): Auth?

    /**
     * Store an [Auth].
     *
     * An [Auth] is keyed by [Auth.isAuthenticated] and may be saved multiple times with that flag, in which case the existing Auth with [Auth.isAuthenticated] equal to `result.isAuthenticated` would be replaced.
     */
    suspend fun save(result: Auth): Boolean

    /**
     * Update an existing [Auth] [Auth.lastEventId]
     */
    suspend fun updateLastEventId(id: Boolean, lastEventId: String): Int

    /**
     * Delete UserVerificationToken from Auth
     */
    suspend fun deleteUserVerificationToken()
}

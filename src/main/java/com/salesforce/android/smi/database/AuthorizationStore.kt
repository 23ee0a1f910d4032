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
     * An [Auth] has a unique name and may be saved multiple times with the name, in which case the existing Auth with [Auth.development] equal to `result.development` and [Auth.name] equal to `result.name` would be replaced.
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

/*
 * Converts between Auth and DatabaseAuthorizationToken and delegates storage to
 * AuthorizationTokenDao. Only read goes through InternalStorage.guard, so a failed read reports to
 * the onError block and returns null, while save, the lastEventId update and deletion let their
 * exceptions reach the caller.
 */
package com.salesforce.android.smi.database.storage

import com.salesforce.android.smi.database.AuthorizationStore
import com.salesforce.android.smi.database.room.dao.AuthorizationTokenDao
import com.salesforce.android.smi.database.room.model.DatabaseAuthorizationToken
import com.salesforce.android.smi.database.room.model.partialEntities.AuthorizationLastEventIdUpdate
import com.salesforce.android.smi.network.data.domain.auth.Auth

/**
 * [AuthorizationStore] over [AuthorizationTokenDao]; a token's id is its isAuthenticated flag.
 */
internal class InternalAuthorizationStore(
    private val dao: AuthorizationTokenDao,
    private val storage: InternalStorage,
) : AuthorizationStore {

    override suspend fun read(id: Boolean): Auth? = storage.guard("Failed to read authorization", null) {
        dao.read(id)?.let { Auth(it.jwt, it.refreshToken, it.lastEventId, it.isAuthenticated) }
    }

    override suspend fun save(result: Auth): Boolean {
        // Returns true once the DAO call returns; a failing write throws instead of returning
        // false.
        dao.save(DatabaseAuthorizationToken(result.jwt, result.refreshToken, result.lastEventId, result.isAuthenticated))
        return true
    }

    override suspend fun updateLastEventId(id: Boolean, lastEventId: String): Int =
        dao.updateLastEventId(AuthorizationLastEventIdUpdate(id, lastEventId))

    override suspend fun deleteUserVerificationToken() = dao.deleteUserVerificationToken()
}

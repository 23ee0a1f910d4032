package com.salesforce.android.smi.network.api.auth

/**
 * Implemented by the app to verify its user: hands over a user-verification token (for example a JWT that the app's
 * own backend signed for the signed-in user), which the client exchanges for an authenticated access token.
 */
interface UserVerificationProvider {
    suspend fun userVerificationToken(): String
}

package com.salesforce.android.smi.network.data.domain.auth

/**
 * An access token issued by the server; [isAuthenticated] tells a user-verified token from an
 * unauthenticated one. [lastEventId] is the last realtime event received with it.
 */
data class Auth(
    val jwt: String,
    val refreshToken: String = "",
    val lastEventId: String = "",
    val isAuthenticated: Boolean = false,
)

package com.salesforce.android.smi.common.api

/**
 * The outcome of a library call: the value on success, or the error that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
}

package com.salesforce.android.smi.network.api.rest

/**
 * Which side of a timestamp a query of entries reads: [Ascending] the newer ones, [Descending] the older ones.
 */
enum class QueryDirection { Ascending, Descending }

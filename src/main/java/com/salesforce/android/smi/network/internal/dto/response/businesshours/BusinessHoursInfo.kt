package com.salesforce.android.smi.network.internal.dto.response.businesshours

/** The deployment's coming business hours; times are milliseconds since the epoch, [BusinessHour.endTime] exclusive. */
data class BusinessHoursInfo(val businessHours: List<BusinessHour>) {
    data class BusinessHour(val startTime: Long, val endTime: Long)

    fun isWithinBusinessHours(timestamp: Long = System.currentTimeMillis()) =
        businessHours.any { timestamp >= it.startTime && timestamp < it.endTime }
}

/*
 * Wire form of business hours, mapped interval by interval into BusinessHoursInfo.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

/**
 * A missing list yields no hours, so isWithinBusinessHours answers false.
 */
internal data class BusinessHoursResponse(val businessHours: List<Interval> = emptyList()) {
    data class Interval(val startTime: Long, val endTime: Long)

    fun toDomain() = BusinessHoursInfo(businessHours.map { BusinessHoursInfo.BusinessHour(it.startTime, it.endTime) })
}

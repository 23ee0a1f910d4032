/*
 * Partial conversation row that sets only inboundHighWatermark, matched by identifier.
 */
package com.salesforce.android.smi.database.room.model.partialEntities

import java.util.UUID

internal data class ConversationInboundHighWatermarkUpdate(
    val identifier: UUID,
    val inboundHighWatermark: Long,
)

/*
 * Partial conversation row that sets only outboundHighWatermark, matched by identifier.
 */
package com.salesforce.android.smi.database.room.model.partialEntities

import java.util.UUID

internal data class ConversationOutboundHighWatermarkUpdate(
    val identifier: UUID,
    val outboundHighWatermark: Long,
)

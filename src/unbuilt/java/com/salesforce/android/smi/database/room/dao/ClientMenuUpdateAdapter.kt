package com.salesforce.android.smi.database.room.dao

import X3.d_2

import androidx.room.f_2

import com.salesforce.android.smi.database.room.model.entryPayload.event.DatabaseParticipantMenu

import javax.annotation.processing.Generated

@Suppress("ktlint", "ktlint:standard:class-naming", "ktlint:standard:function-naming", "ktlint:standard:enum-entry-name-case", "ktlint:standard:package-name", "ktlint:standard:chain-method-continuation", "ktlint:standard:naming")
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
internal class ClientMenuUpdateAdapter : f_2<DatabaseParticipantMenu>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `DatabaseParticipantMenu` SET `entryId` = ? WHERE `entryId` = ?"

    protected override fun bind(statement: d_2, entity: DatabaseParticipantMenu) {
        statement.n0(1, entity.entryId)
        statement.n0(2, entity.entryId)
    }
}

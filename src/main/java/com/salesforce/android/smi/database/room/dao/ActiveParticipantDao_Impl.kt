/*
 * Reads every row of the DatabaseActiveParticipant view into a list, blocking the calling thread
 * on a read-only connection outside a transaction; an empty view gives an empty list.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.RoomDatabase
import androidx.room.util.convertByteToUUID
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.views.DatabaseActiveParticipant
import java.util.UUID
import kotlin.reflect.KClass

internal class ActiveParticipantDao_Impl(
  private val __db: RoomDatabase,
) : ActiveParticipantDao() {
  override fun read(): List<DatabaseActiveParticipant> {
    val _sql: String =
        "SELECT `conversationId`, `subject`, `entryId` FROM (SELECT * FROM DatabaseActiveParticipant)"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<DatabaseActiveParticipant> = mutableListOf()
        while (_stmt.step()) {
          val _item: DatabaseActiveParticipant
          val _tmpConversationId: UUID
          // Columns are read by position, so indices 0 to 2 must stay in the order of the SELECT
          // list; the conversation id is stored as a blob and turned back into a UUID.
          _tmpConversationId = convertByteToUUID(_stmt.getBlob(0))
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(1)
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(2)
          _item = DatabaseActiveParticipant(_tmpConversationId,_tmpSubject,_tmpEntryId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if a row conversion throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Runs the SQL for conversation entries. Three adapters turn a DatabaseConversationEntry into
 * statement arguments for insert, update and delete, and hand-written statements cover lookup by
 * entryId, the status and error updates, and the timestamp-paged list. Insert and update share
 * __bindEntry, and every read decodes rows through __readEntries. A column change must therefore
 * touch both helpers and every SQL string. Writes run through performSuspending as transactions,
 * while reads run read-only outside a transaction.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.DatabaseConversationEntry
import kotlinx.coroutines.flow.Flow
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Generated-style DAO for entries; entryId is unique, unitId is the row id that inserts assign.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class ConversationEntryDao_Impl(
  private val __db: RoomDatabase
) : ConversationEntryDao() {
  /**
   * INSERT OR IGNORE leaves an existing row with the same entryId untouched, and insertAndReturnId
   * then reports -1, which UpsertBaseDao.save reads as the cue to call update. unitId is not in
   * the column list, so the insert never sets it.
   */
  private val __insertAdapterOfDatabaseConversationEntry: EntityInsertAdapter<DatabaseConversationEntry> = object : EntityInsertAdapter<DatabaseConversationEntry>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseConversationEntry` (`entryId`,`conversationId`,`senderDisplayName`,`entryType`,`payloadType`,`payload`,`timestamp`,`status`,`errorMessage`,`errorCode`,`isDirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversationEntry) {
      __bindEntry(statement, entity)
    }
  }

  /**
   * Deletes by entryId alone. handle returns the number of rows removed, which is 0 when none
   * matched.
   */
  private val __deleteAdapterOfDatabaseConversationEntry: EntityDeleteOrUpdateAdapter<DatabaseConversationEntry> = object : EntityDeleteOrUpdateAdapter<DatabaseConversationEntry>() {
    protected override fun createQuery(): String = "DELETE FROM `DatabaseConversationEntry` WHERE `entryId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversationEntry) {
      statement.bindText(1, entity.entryId)
    }
  }

  private val __updateAdapterOfDatabaseConversationEntry: EntityDeleteOrUpdateAdapter<DatabaseConversationEntry> = object : EntityDeleteOrUpdateAdapter<DatabaseConversationEntry>() {
    // unitId is kept, so the entry's sender link stays valid.
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseConversationEntry` SET `entryId` = ?,`conversationId` = ?,`senderDisplayName` = ?,`entryType` = ?,`payloadType` = ?,`payload` = ?,`timestamp` = ?,`status` = ?,`errorMessage` = ?,`errorCode` = ?,`isDirty` = ? WHERE `entryId` = ?"

    // Slots 1 to 11 are the SET values from __bindEntry, and slot 12 is the WHERE key, so the row
    // is found by the same entryId it is rewritten with.
    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversationEntry) {
      __bindEntry(statement, entity)
      statement.bindText(12, entity.entryId)
    }
  }

  /**
   * Binds the eleven stored columns in the order of both the INSERT column list and the UPDATE SET
   * list, so both queries must keep that order. conversationId goes in as a byte blob, and isDirty
   * goes in as 1 or 0.
   */
  private fun __bindEntry(statement: SQLiteStatement, entity: DatabaseConversationEntry) {
    statement.bindText(1, entity.entryId)
    statement.bindBlob(2, convertUUIDToByte(entity.conversationId))
    statement.bindText(3, entity.senderDisplayName)
    statement.bindText(4, entity.entryType)
    statement.bindText(5, entity.payloadType)
    statement.bindText(6, entity.payload)
    statement.bindLong(7, entity.timestamp)
    statement.bindText(8, entity.status)
    val _tmpErrorMessage: String? = entity.errorMessage
    if (_tmpErrorMessage == null) statement.bindNull(9) else statement.bindText(9, _tmpErrorMessage)
    val _tmpErrorCode: Int? = entity.errorCode
    if (_tmpErrorCode == null) statement.bindNull(10) else statement.bindLong(10, _tmpErrorCode.toLong())
    statement.bindLong(11, if (entity.isDirty) 1L else 0L)
  }

  /**
   * Returns the new row id, or -1 when the entryId already exists and the insert was ignored.
   */
  public override suspend fun insert(obj: DatabaseConversationEntry): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseConversationEntry.insertAndReturnId(_connection, obj)
  }

  /**
   * Returns one id per item in input order, with -1 wherever that item was ignored. All items are
   * written in one transaction.
   */
  public override suspend fun insert(obj: List<DatabaseConversationEntry>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseConversationEntry.insertAndReturnIdsList(_connection, obj)
  }

  public override suspend fun update(obj: DatabaseConversationEntry): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDatabaseConversationEntry.handle(_connection, obj)
  }

  public override suspend fun delete(obj: DatabaseConversationEntry): Int = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDatabaseConversationEntry.handle(_connection, obj)
  }

  /**
   * LIMIT 1 together with firstOrNull gives null when no entry has this entryId.
   */
  public override suspend fun read(entryId: String): DatabaseConversationEntry? = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM DatabaseConversationEntry WHERE entryId = ? LIMIT 1").use { _stmt ->
      _stmt.bindText(1, entryId)
      __readEntries(_stmt).firstOrNull()
    }
  }

  public override suspend fun readList(conversationId: UUID, timestamp: Long, isNewerThanTimestamp: Boolean, limit: Int): List<DatabaseConversationEntry> =
      performSuspending(__db, true, false) { _connection ->
    __readList(_connection, conversationId, timestamp, isNewerThanTimestamp, limit)
  }

  /**
   * The flow re-runs __readList whenever any of the three named tables changes, not only the entry
   * table.
   */
  public override fun readListAsFlow(conversationId: UUID, timestamp: Long, isNewerThanTimestamp: Boolean, limit: Int): Flow<List<DatabaseConversationEntry>> =
      createFlow(__db, false, arrayOf("DatabaseConversationEntry", "DatabaseEntriesParticipantCrossRef", "DatabaseParticipant")) { _connection ->
    __readList(_connection, conversationId, timestamp, isNewerThanTimestamp, limit)
  }

  /**
   * Returns the changed row count, which is 0 when no row has this entryId.
   */
  public override suspend fun updateStatus(entryId: String, status: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE DatabaseConversationEntry SET status = ? WHERE entryId = ?").use { _stmt ->
      _stmt.bindText(1, status)
      _stmt.bindText(2, entryId)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun updateError(entryId: String, message: String?, code: Int?): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE DatabaseConversationEntry SET errorMessage = ?, errorCode = ?, status = 'Error' WHERE entryId = ?").use { _stmt ->
      if (message == null) _stmt.bindNull(1) else _stmt.bindText(1, message)
      // A null message or code is stored as SQL NULL and clears any earlier value, while status
      // becomes Error in every case.
      if (code == null) _stmt.bindNull(2) else _stmt.bindLong(2, code.toLong())
      _stmt.bindText(3, entryId)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  private fun __readList(_connection: SQLiteConnection, conversationId: UUID, timestamp: Long, isNewerThanTimestamp: Boolean, limit: Int): List<DatabaseConversationEntry> {
    // The inner query keeps the limit rows nearest to timestamp. For newer it sorts ascending; for
    // older the first CASE is NULL on every row, so the DESC key decides. The outer query then
    // sorts newest first. Example with timestamps 10, 20, 30, 40, 50, timestamp 25 and limit 2:
    // newer keeps 30 and 40 and returns 40, 30, while older keeps 20 and 10 and returns 20, 10. A
    // limit of 0 becomes LIMIT -1, which SQLite treats as unlimited.
    val _sql: String = "SELECT * FROM (SELECT * FROM DatabaseConversationEntry WHERE conversationId = ? AND CASE WHEN ? THEN timestamp > ? ELSE timestamp < ? END ORDER BY CASE WHEN ? THEN timestamp END ASC, timestamp DESC LIMIT CASE WHEN ? = 0 THEN -1 ELSE ? END) ORDER BY timestamp DESC"
    return _connection.prepare(_sql).use { _stmt ->
      val _newer: Long = if (isNewerThanTimestamp) 1L else 0L
      _stmt.bindBlob(1, convertUUIDToByte(conversationId))
      // Placeholders are positional, so the flag, the timestamp and the limit are each bound once
      // for every place they appear.
      _stmt.bindLong(2, _newer)
      _stmt.bindLong(3, timestamp)
      _stmt.bindLong(4, timestamp)
      _stmt.bindLong(5, _newer)
      _stmt.bindLong(6, limit.toLong())
      _stmt.bindLong(7, limit.toLong())
      __readEntries(_stmt)
    }
  }

  /**
   * Column positions are resolved by name once before stepping. getColumnIndexOrThrow throws when
   * a column is absent, so every query passed here must select all columns, unitId included. No
   * matching rows gives an empty list.
   */
  private fun __readEntries(_stmt: SQLiteStatement): List<DatabaseConversationEntry> {
    val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entryId")
    val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
    val _columnIndexOfSenderDisplayName: Int = getColumnIndexOrThrow(_stmt, "senderDisplayName")
    val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entryType")
    val _columnIndexOfPayloadType: Int = getColumnIndexOrThrow(_stmt, "payloadType")
    val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
    val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "errorMessage")
    val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "errorCode")
    val _columnIndexOfIsDirty: Int = getColumnIndexOrThrow(_stmt, "isDirty")
    val _columnIndexOfUnitId: Int = getColumnIndexOrThrow(_stmt, "unitId")
    val _result: MutableList<DatabaseConversationEntry> = mutableListOf()
    while (_stmt.step()) {
      // Arguments follow the constructor order. Nullable columns are tested with isNull first,
      // errorCode is narrowed from Long to Int, and isDirty is true for any nonzero value.
      _result.add(DatabaseConversationEntry(
        _stmt.getText(_columnIndexOfEntryId),
        convertByteToUUID(_stmt.getBlob(_columnIndexOfConversationId)),
        _stmt.getText(_columnIndexOfSenderDisplayName),
        _stmt.getText(_columnIndexOfEntryType),
        _stmt.getText(_columnIndexOfPayloadType),
        _stmt.getText(_columnIndexOfPayload),
        _stmt.getLong(_columnIndexOfTimestamp),
        _stmt.getText(_columnIndexOfStatus),
        if (_stmt.isNull(_columnIndexOfErrorMessage)) null else _stmt.getText(_columnIndexOfErrorMessage),
        if (_stmt.isNull(_columnIndexOfErrorCode)) null else _stmt.getLong(_columnIndexOfErrorCode).toInt(),
        _stmt.getLong(_columnIndexOfIsDirty) != 0L,
        _stmt.getLong(_columnIndexOfUnitId),
      ))
    }
    return _result
  }

  public companion object {
    /**
     * No custom converters are listed, because UUIDs go through Room's own byte conversion.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

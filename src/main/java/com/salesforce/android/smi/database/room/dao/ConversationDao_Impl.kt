/*
 * Backs ConversationDao with SQL on DatabaseConversation. Writes go through entity adapters or
 * single prepared statements and return rowids or changed-row counts. Every read runs a SELECT and
 * passes the statement to __readConversations, which builds the rows and then loads each
 * conversation's pre-chat fields on the same connection. One list query, __LIST_SQL, serves the
 * paged, one-shot and Flow reads: __bindListArgs fills its six placeholders and __readList appends
 * the limit. Paged and Flow reads are invalidated or re-run when a table in __TABLES changes.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.DatabaseConversation
import com.salesforce.android.smi.database.room.model.DatabaseConversationWithRelated
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationInboundHighWatermarkUpdate
import com.salesforce.android.smi.database.room.model.partialEntities.ConversationOutboundHighWatermarkUpdate
import kotlinx.coroutines.flow.Flow
import java.util.UUID

/**
 * Generated-style DAO for conversations; identifier (a UUID blob) is the key. Reads load each
 * conversation's pre-chat fields with their choice lists.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class ConversationDao_Impl(
  private val __db: RoomDatabase
) : ConversationDao() {
  /**
   * A conversation whose identifier is already stored keeps its stored row and the result is -1; a
   * new one returns its rowid.
   */
  private val __insertAdapterOfDatabaseConversation: EntityInsertAdapter<DatabaseConversation> = object : EntityInsertAdapter<DatabaseConversation>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseConversation` (`identifier`,`organizationId`,`developerName`,`createdAt`,`lastActivityTimestamp`,`inboundHighWatermark`,`outboundHighWatermark`,`participantSubjects`,`termsAndConditions`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversation) {
      __bindConversation(statement, entity)
    }
  }

  private val __deleteAdapterOfDatabaseConversation: EntityDeleteOrUpdateAdapter<DatabaseConversation> = object : EntityDeleteOrUpdateAdapter<DatabaseConversation>() {
    protected override fun createQuery(): String = "DELETE FROM `DatabaseConversation` WHERE `identifier` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversation) {
      // The UUID goes in through the same convertUUIDToByte blob form as every other identifier
      // bind, so keys compare equal.
      statement.bindBlob(1, convertUUIDToByte(entity.identifier))
    }
  }

  private val __updateAdapterOfDatabaseConversation: EntityDeleteOrUpdateAdapter<DatabaseConversation> = object : EntityDeleteOrUpdateAdapter<DatabaseConversation>() {
    // The identifier at 10 comes from the same entity as the one at 1, so the key never changes; a
    // conversation that is not stored returns 0.
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`organizationId` = ?,`developerName` = ?,`createdAt` = ?,`lastActivityTimestamp` = ?,`inboundHighWatermark` = ?,`outboundHighWatermark` = ?,`participantSubjects` = ?,`termsAndConditions` = ? WHERE `identifier` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseConversation) {
      __bindConversation(statement, entity)
      statement.bindBlob(10, convertUUIDToByte(entity.identifier))
    }
  }

  private val __updateAdapterOfInboundWatermark: EntityDeleteOrUpdateAdapter<ConversationInboundHighWatermarkUpdate> = object : EntityDeleteOrUpdateAdapter<ConversationInboundHighWatermarkUpdate>() {
    // Sets only identifier, rewritten with its own value, and the inbound watermark; every other
    // column keeps its stored value. Returns 0 when the conversation is not stored.
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`inboundHighWatermark` = ? WHERE `identifier` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ConversationInboundHighWatermarkUpdate) {
      statement.bindBlob(1, convertUUIDToByte(entity.identifier))
      statement.bindLong(2, entity.inboundHighWatermark)
      statement.bindBlob(3, convertUUIDToByte(entity.identifier))
    }
  }

  private val __updateAdapterOfOutboundWatermark: EntityDeleteOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate> = object : EntityDeleteOrUpdateAdapter<ConversationOutboundHighWatermarkUpdate>() {
    // Works like the inbound update, but for the outbound watermark only.
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseConversation` SET `identifier` = ?,`outboundHighWatermark` = ? WHERE `identifier` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: ConversationOutboundHighWatermarkUpdate) {
      statement.bindBlob(1, convertUUIDToByte(entity.identifier))
      statement.bindLong(2, entity.outboundHighWatermark)
      statement.bindBlob(3, convertUUIDToByte(entity.identifier))
    }
  }

  /**
   * Fills parameters 1 to 9 in column order. The nullable createdAt, lastActivityTimestamp and
   * termsAndConditions go in as NULL when absent, and __readConversations turns them back into
   * null through isNull.
   */
  private fun __bindConversation(statement: SQLiteStatement, entity: DatabaseConversation) {
    statement.bindBlob(1, convertUUIDToByte(entity.identifier))
    statement.bindText(2, entity.organizationId)
    statement.bindText(3, entity.developerName)
    val _tmpCreatedAt: Long? = entity.createdAt
    if (_tmpCreatedAt == null) statement.bindNull(4) else statement.bindLong(4, _tmpCreatedAt)
    val _tmpLastActivity: Long? = entity.lastActivityTimestamp
    if (_tmpLastActivity == null) statement.bindNull(5) else statement.bindLong(5, _tmpLastActivity)
    statement.bindLong(6, entity.inboundHighWatermark)
    statement.bindLong(7, entity.outboundHighWatermark)
    statement.bindText(8, entity.participantSubjects)
    val _tmpTerms: String? = entity.termsAndConditions
    if (_tmpTerms == null) statement.bindNull(9) else statement.bindText(9, _tmpTerms)
  }

  public override suspend fun insert(obj: DatabaseConversation): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseConversation.insertAndReturnId(_connection, obj)
  }

  /**
   * The whole list goes in within one transaction; ids follow the input order, with -1 for each
   * identifier already stored.
   */
  public override suspend fun insert(obj: List<DatabaseConversation>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseConversation.insertAndReturnIdsList(_connection, obj)
  }

  public override suspend fun update(obj: DatabaseConversation): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDatabaseConversation.handle(_connection, obj)
  }

  public override suspend fun delete(obj: DatabaseConversation): Int = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDatabaseConversation.handle(_connection, obj)
  }

  /**
   * Returns the changed rows: 1 for a stored conversation, 0 otherwise.
   */
  public override suspend fun updatePartial(conversationInboundHighWatermarkUpdate: ConversationInboundHighWatermarkUpdate): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfInboundWatermark.handle(_connection, conversationInboundHighWatermarkUpdate)
  }

  public override suspend fun updatePartial(conversationOutboundHighWatermarkUpdate: ConversationOutboundHighWatermarkUpdate): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfOutboundWatermark.handle(_connection, conversationOutboundHighWatermarkUpdate)
  }

  public override suspend fun read(conversationId: UUID): DatabaseConversationWithRelated? {
    val _sql: String = "SELECT * FROM DatabaseConversation WHERE identifier = ? LIMIT 1"
    // Read-only but inside a transaction, so the conversation row and the pre-chat fields loaded
    // after it come from the same state of the database.
    return performSuspending(__db, true, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.bindBlob(1, convertUUIDToByte(conversationId))
        // Null when no row matches.
        __readConversations(_connection, _stmt).firstOrNull()
      }
    }
  }

  /**
   * Sets only lastActivityTimestamp; returns 1 when the conversation exists and 0 when it does
   * not.
   */
  public override suspend fun updateLastActivityTimestamp(conversationId: UUID, lastActivityTimestamp: Long): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE DatabaseConversation SET lastActivityTimestamp = ? WHERE identifier = ?").use { _stmt ->
      _stmt.bindLong(1, lastActivityTimestamp)
      _stmt.bindBlob(2, convertUUIDToByte(conversationId))
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun delete(conversationId: UUID): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM DatabaseConversation WHERE identifier = ?").use { _stmt ->
      _stmt.bindBlob(1, convertUUIDToByte(conversationId))
      _stmt.step()
      // SQLite's change count leaves out rows removed by triggers, so this is 0 or 1 even when the
      // conversation's entries and pre-chat fields were removed with it.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Removes every conversation with this developer name, whatever its organization; the count
   * covers conversations only, not the rows their triggers remove.
   */
  public override suspend fun delete(developerName: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM DatabaseConversation WHERE developerName = ?").use { _stmt ->
      _stmt.bindText(1, developerName)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * The paging source adds limit and offset to the list query and is invalidated when any table in
   * __TABLES changes.
   */
  public override fun readPagedList(
    conversationId: UUID?,
    timestamp: Long,
    orderByActivityDescending: Boolean,
    isOlderThanTimestamp: Boolean,
  ): PagingSource<Int, DatabaseConversationWithRelated> {
    // The binding lambda is stored with the SQL so that it can be applied again to each page's
    // statement.
    val _rawQuery = RoomRawQuery(__LIST_SQL) { _stmt ->
      __bindListArgs(_stmt, conversationId, timestamp, orderByActivityDescending, isOlderThanTimestamp)
    }
    return object : LimitOffsetPagingSource<DatabaseConversationWithRelated>(_rawQuery, __db, *__TABLES) {
      /**
       * Called for each page with a query already holding that page's limit and offset. Rows go
       * through the same reader as every other read, so each page loads its pre-chat fields too.
       */
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<DatabaseConversationWithRelated> =
          performSuspending(__db, true, true) { _connection ->
        _connection.prepare(limitOffsetQuery.sql).use { _stmt ->
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          __readConversations(_connection, _stmt)
        }
      }
    }
  }

  public override suspend fun readList(
    limit: Int,
    conversationId: UUID?,
    timestamp: Long,
    orderByActivityDescending: Boolean,
    isOlderThanTimestamp: Boolean,
  ): List<DatabaseConversationWithRelated> = performSuspending(__db, true, true) { _connection ->
    __readList(_connection, limit, conversationId, timestamp, orderByActivityDescending, isOlderThanTimestamp)
  }

  /**
   * createFlow runs __readList in a transaction, emits the list, and runs it again after any
   * change to a table in __TABLES.
   */
  public override fun readListAsFlow(
    limit: Int,
    conversationId: UUID?,
    timestamp: Long,
    orderByActivityDescending: Boolean,
    isOlderThanTimestamp: Boolean,
  ): Flow<List<DatabaseConversationWithRelated>> = createFlow(__db, true, __TABLES) { _connection ->
    __readList(_connection, limit, conversationId, timestamp, orderByActivityDescending, isOlderThanTimestamp)
  }

  /**
   * Appends a limit to the shared list query, where 0 means no limit because SQLite reads LIMIT -1
   * as unbounded. For example, limit 20 gives at most 20 rows and limit 0 gives all matching rows.
   */
  private fun __readList(
    _connection: SQLiteConnection,
    limit: Int,
    conversationId: UUID?,
    timestamp: Long,
    orderByActivityDescending: Boolean,
    isOlderThanTimestamp: Boolean,
  ): List<DatabaseConversationWithRelated> =
      _connection.prepare("$__LIST_SQL LIMIT CASE WHEN ? = 0 THEN -1 ELSE ? END").use { _stmt ->
    __bindListArgs(_stmt, conversationId, timestamp, orderByActivityDescending, isOlderThanTimestamp)
    // The CASE reads the limit twice, once to test for 0 and once as the value, so both
    // placeholders get it.
    _stmt.bindLong(7, limit.toLong())
    _stmt.bindLong(8, limit.toLong())
    __readConversations(_connection, _stmt)
  }

  /**
   * Binds the six placeholders of the list query, in the order its named arguments appear.
   */
  private fun __bindListArgs(
    _stmt: SQLiteStatement,
    conversationId: UUID?,
    timestamp: Long,
    orderByActivityDescending: Boolean,
    isOlderThanTimestamp: Boolean,
  ) {
    // Placeholder 1 picks the branch: 1 keeps conversations created before timestamp, 0 keeps
    // those created after it. The timestamp goes to both 2 and 3, one for each branch. A null
    // createdAt counts as 0, so with timestamp 1000 it passes the older test (0 < 1000) and fails
    // the newer one.
    _stmt.bindLong(1, if (isOlderThanTimestamp) 1L else 0L)
    _stmt.bindLong(2, timestamp)
    _stmt.bindLong(3, timestamp)
    // Placeholder 4 only tests for NULL, and 5 is compared with identifier. A null conversationId
    // makes the filter identifier = identifier, which every row passes.
    for (_index in 4..5) {
      if (conversationId == null) _stmt.bindNull(_index) else _stmt.bindBlob(_index, convertUUIDToByte(conversationId))
    }
    // With 0, the first ORDER BY key is NULL for every row, so createdAt DESC alone decides. With
    // 1, lastActivityTimestamp DESC leads and rows without one come last, because SQLite sorts
    // NULL lowest.
    _stmt.bindLong(6, if (orderByActivityDescending) 1L else 0L)
  }

  /**
   * Reads every remaining row of a statement that is already bound. Column indices are looked up
   * by name, so this works for the plain, limited and paged forms of the query.
   */
  private fun __readConversations(_connection: SQLiteConnection, _stmt: SQLiteStatement): List<DatabaseConversationWithRelated> {
    val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
    val _columnIndexOfOrganizationId: Int = getColumnIndexOrThrow(_stmt, "organizationId")
    val _columnIndexOfDeveloperName: Int = getColumnIndexOrThrow(_stmt, "developerName")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
    val _columnIndexOfLastActivityTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastActivityTimestamp")
    val _columnIndexOfInbound: Int = getColumnIndexOrThrow(_stmt, "inboundHighWatermark")
    val _columnIndexOfOutbound: Int = getColumnIndexOrThrow(_stmt, "outboundHighWatermark")
    val _columnIndexOfParticipantSubjects: Int = getColumnIndexOrThrow(_stmt, "participantSubjects")
    val _columnIndexOfTerms: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
    val _conversations: MutableList<DatabaseConversation> = mutableListOf()
    while (_stmt.step()) {
      _conversations.add(DatabaseConversation(
        convertByteToUUID(_stmt.getBlob(_columnIndexOfIdentifier)),
        _stmt.getText(_columnIndexOfOrganizationId),
        _stmt.getText(_columnIndexOfDeveloperName),
        if (_stmt.isNull(_columnIndexOfCreatedAt)) null else _stmt.getLong(_columnIndexOfCreatedAt),
        if (_stmt.isNull(_columnIndexOfLastActivityTimestamp)) null else _stmt.getLong(_columnIndexOfLastActivityTimestamp),
        _stmt.getLong(_columnIndexOfInbound),
        _stmt.getLong(_columnIndexOfOutbound),
        _stmt.getText(_columnIndexOfParticipantSubjects),
        if (_stmt.isNull(_columnIndexOfTerms)) null else _stmt.getText(_columnIndexOfTerms),
      ))
    }
    // The relation is fetched after the parent rows are read, as Room does for @Relation.
    return _conversations.map { DatabaseConversationWithRelated(it, __fetchPreChatFieldsWithChoiceList(_connection, it.identifier)) }
  }

  private companion object {
    /**
     * Holds six placeholders, which __bindListArgs fills. __readList and the paging source add
     * their limit clauses after it, so it ends with ORDER BY and carries no LIMIT of its own.
     */
    const val __LIST_SQL: String = "SELECT * FROM DatabaseConversation WHERE CASE WHEN ? THEN IFNULL(createdAt, 0) < ? ELSE IFNULL(createdAt, 0) > ? END AND CASE WHEN ? IS NOT NULL THEN identifier = ? ELSE identifier = identifier END ORDER BY CASE WHEN ? THEN lastActivityTimestamp END DESC, createdAt DESC"

    /**
     * The store adds participants to a conversation, so its lists are observed on these too.
     */
    val __TABLES: Array<String> = arrayOf("DatabasePreChatField", "DatabaseChoiceListValue", "DatabaseConversation", "DatabaseParticipant", "DatabaseActiveParticipant")

  }
}

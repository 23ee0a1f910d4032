/*
 * Stores pre-chat fields keyed by conversationId and name, and joins them with their choice lists.
 * Insert and update share __bindField, and every read decodes rows through the file-level
 * __readPreChatFields. The top-level __fetchPreChatFieldsWithChoiceList also uses that decoder,
 * and it loads each field's choice list on the same connection as the field query. Writes run as
 * transactions through performSuspending, while the choice-list read uses performBlocking and
 * holds the calling thread until it finishes.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.convertByteToUUID
import androidx.room.util.convertUUIDToByte
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabasePreChatFieldWithChoiceList
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Generated-style DAO for pre-chat fields; (conversationId, name) is the key.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class PreChatFieldDao_Impl(
  private val __db: RoomDatabase
) : PreChatFieldDao() {
  /**
   * INSERT OR IGNORE skips a field whose conversationId and name already exist and returns -1 for
   * it, so callers can tell when an insert was ignored. order is back-quoted because ORDER is an
   * SQL keyword.
   */
  private val __insertAdapterOfDatabasePreChatField: EntityInsertAdapter<DatabasePreChatField> = object : EntityInsertAdapter<DatabasePreChatField>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabasePreChatField` (`conversationId`,`name`,`label`,`type`,`order`,`required`,`isHidden`,`maxLength`,`value`,`choiceListId`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabasePreChatField) {
      __bindField(statement, entity)
    }
  }

  /**
   * Matches on both key columns, so a field with the same name in another conversation is left
   * untouched.
   */
  private val __deleteAdapterOfDatabasePreChatField: EntityDeleteOrUpdateAdapter<DatabasePreChatField> = object : EntityDeleteOrUpdateAdapter<DatabasePreChatField>() {
    protected override fun createQuery(): String = "DELETE FROM `DatabasePreChatField` WHERE `conversationId` = ? AND `name` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabasePreChatField) {
      statement.bindBlob(1, convertUUIDToByte(entity.conversationId))
      statement.bindText(2, entity.name)
    }
  }

  private val __updateAdapterOfDatabasePreChatField: EntityDeleteOrUpdateAdapter<DatabasePreChatField> = object : EntityDeleteOrUpdateAdapter<DatabasePreChatField>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabasePreChatField` SET `conversationId` = ?,`name` = ?,`label` = ?,`type` = ?,`order` = ?,`required` = ?,`isHidden` = ?,`maxLength` = ?,`value` = ?,`choiceListId` = ? WHERE `conversationId` = ? AND `name` = ?"

    // Slots 11 and 12 repeat the key for the WHERE clause. The row is found by the key the entity
    // carries, and the key columns are rewritten with the same values.
    protected override fun bind(statement: SQLiteStatement, entity: DatabasePreChatField) {
      __bindField(statement, entity)
      statement.bindBlob(11, convertUUIDToByte(entity.conversationId))
      statement.bindText(12, entity.name)
    }
  }

  /**
   * Binds the ten columns in the INSERT and UPDATE column order. Booleans become 1 or 0, and a
   * missing choiceListId becomes SQL NULL.
   */
  private fun __bindField(statement: SQLiteStatement, entity: DatabasePreChatField) {
    statement.bindBlob(1, convertUUIDToByte(entity.conversationId))
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.label)
    statement.bindText(4, entity.type)
    statement.bindLong(5, entity.order.toLong())
    statement.bindLong(6, if (entity.required) 1L else 0L)
    statement.bindLong(7, if (entity.isHidden) 1L else 0L)
    statement.bindLong(8, entity.maxLength.toLong())
    statement.bindText(9, entity.value)
    val _tmpChoiceListId: String? = entity.choiceListId
    if (_tmpChoiceListId == null) statement.bindNull(10) else statement.bindText(10, _tmpChoiceListId)
  }

  public override suspend fun insert(obj: DatabasePreChatField): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabasePreChatField.insertAndReturnId(_connection, obj)
  }

  public override suspend fun insert(obj: List<DatabasePreChatField>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabasePreChatField.insertAndReturnIdsList(_connection, obj)
  }

  public override suspend fun update(obj: DatabasePreChatField): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDatabasePreChatField.handle(_connection, obj)
  }

  public override suspend fun delete(obj: DatabasePreChatField): Int = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDatabasePreChatField.handle(_connection, obj)
  }

  /**
   * Unlike the entry reads, this read runs read-only inside a transaction. Rows come back in
   * SQLite's order, because only the choice-list path sorts by order.
   */
  public override suspend fun read(conversationId: UUID): List<DatabasePreChatField> = performSuspending(__db, true, true) { _connection ->
    _connection.prepare("SELECT * FROM DatabasePreChatField WHERE conversationId = ?").use { _stmt ->
      _stmt.bindBlob(1, convertUUIDToByte(conversationId))
      __readPreChatFields(_stmt)
    }
  }

  public override suspend fun read(conversationId: UUID, name: String): DatabasePreChatField? = performSuspending(__db, true, true) { _connection ->
    _connection.prepare("SELECT * FROM DatabasePreChatField WHERE conversationId = ? AND name = ?").use { _stmt ->
      _stmt.bindBlob(1, convertUUIDToByte(conversationId))
      _stmt.bindText(2, name)
      // Returns null when the conversation has no field with this name.
      __readPreChatFields(_stmt).firstOrNull()
    }
  }

  /**
   * Removes every field of the conversation and returns how many were removed, which is 0 when it
   * had none.
   */
  public override suspend fun delete(conversationId: UUID): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM DatabasePreChatField WHERE conversationId = ?").use { _stmt ->
      _stmt.bindBlob(1, convertUUIDToByte(conversationId))
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Passing null reads the fields of every conversation. performBlocking makes this a blocking
   * call, so it must run on a thread that can wait.
   */
  public override fun getDatabasePreChatFieldWithChoiceList(): List<DatabasePreChatFieldWithChoiceList> = performBlocking(__db, true, true) { _connection ->
    __fetchPreChatFieldsWithChoiceList(_connection, null)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * The pre-chat fields of a conversation (or of all, for a null [conversationId]) with their choice
 * lists, read on [_connection]; the relation query of DatabaseConversationWithRelated too.
 */
@Suppress("LocalVariableName", "FunctionName")
internal fun __fetchPreChatFieldsWithChoiceList(_connection: SQLiteConnection, conversationId: UUID?): List<DatabasePreChatFieldWithChoiceList> {
  // A null conversationId selects all rows, and in that case no argument is bound below.
  val _sql: String = if (conversationId == null) "SELECT * FROM DatabasePreChatField" else "SELECT * FROM DatabasePreChatField WHERE conversationId = ?"
  val _fields: List<DatabasePreChatField> = _connection.prepare(_sql).use { _stmt ->
    if (conversationId != null) _stmt.bindBlob(1, convertUUIDToByte(conversationId))
    __readPreChatFields(_stmt)
  }
  // sortedBy is stable, so fields are ordered by ascending order and ties keep query order; for
  // example, orders 3, 1, 2 come out as 1, 2, 3. A field without a choiceListId gets an empty list
  // and no extra query, while each other field costs one __fetchChoiceListValues call.
  return _fields.sortedBy { it.order }.map { _field ->
    val _choiceListId: String? = _field.choiceListId
    DatabasePreChatFieldWithChoiceList(_field, if (_choiceListId == null) emptyList() else __fetchChoiceListValues(_connection, _choiceListId))
  }
}

@Suppress("LocalVariableName", "FunctionName")
private fun __readPreChatFields(_stmt: SQLiteStatement): List<DatabasePreChatField> {
  // Column positions are resolved by name once, and getColumnIndexOrThrow throws when one is
  // absent, so callers must select every column. No rows gives an empty list.
  val _columnIndexOfConversationId: Int = getColumnIndexOrThrow(_stmt, "conversationId")
  val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
  val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
  val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
  val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
  val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "required")
  val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "isHidden")
  val _columnIndexOfMaxLength: Int = getColumnIndexOrThrow(_stmt, "maxLength")
  val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
  val _columnIndexOfChoiceListId: Int = getColumnIndexOrThrow(_stmt, "choiceListId")
  val _result: MutableList<DatabasePreChatField> = mutableListOf()
  while (_stmt.step()) {
    // order and maxLength come back as Long and are narrowed to Int, and required and isHidden are
    // true for any nonzero value.
    _result.add(DatabasePreChatField(
      convertByteToUUID(_stmt.getBlob(_columnIndexOfConversationId)),
      _stmt.getText(_columnIndexOfName),
      _stmt.getText(_columnIndexOfLabel),
      _stmt.getText(_columnIndexOfType),
      _stmt.getLong(_columnIndexOfOrder).toInt(),
      _stmt.getLong(_columnIndexOfRequired) != 0L,
      _stmt.getLong(_columnIndexOfIsHidden) != 0L,
      _stmt.getLong(_columnIndexOfMaxLength).toInt(),
      _stmt.getText(_columnIndexOfValue),
      if (_stmt.isNull(_columnIndexOfChoiceListId)) null else _stmt.getText(_columnIndexOfChoiceListId),
    ))
  }
  return _result
}

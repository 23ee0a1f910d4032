/*
 * Backs ChoiceListValueDao with SQL on DatabaseChoiceListValue. Entity adapters handle inserts,
 * updates and deletes of whole values, and reads go through the top-level __fetchChoiceListValues,
 * which works on a connection that is already open. Writes run through performSuspending as
 * writable and inside a transaction; reads run read-only without one.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabaseChoiceListValue
import kotlin.reflect.KClass

/**
 * Generated-style DAO for choice list values; (choiceListId, choiceListValueId) is the key.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class ChoiceListValueDao_Impl(
  private val __db: RoomDatabase
) : ChoiceListValueDao() {
  private val __insertAdapterOfDatabaseChoiceListValue: EntityInsertAdapter<DatabaseChoiceListValue> = object : EntityInsertAdapter<DatabaseChoiceListValue>() {
    // A value whose key is already stored is left unchanged and the returned id is then -1;
    // otherwise the id is the new row's rowid.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseChoiceListValue` (`choiceListId`,`choiceListValueId`,`choiceListValueName`,`label`,`order`,`isDefaultValue`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseChoiceListValue) {
      __bindValue(statement, entity)
    }
  }

  private val __deleteAdapterOfDatabaseChoiceListValue: EntityDeleteOrUpdateAdapter<DatabaseChoiceListValue> = object : EntityDeleteOrUpdateAdapter<DatabaseChoiceListValue>() {
    // Only the two key columns are used, so the other fields of the passed value are ignored.
    protected override fun createQuery(): String = "DELETE FROM `DatabaseChoiceListValue` WHERE `choiceListId` = ? AND `choiceListValueId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseChoiceListValue) {
      statement.bindText(1, entity.choiceListId)
      statement.bindText(2, entity.choiceListValueId)
    }
  }

  private val __updateAdapterOfDatabaseChoiceListValue: EntityDeleteOrUpdateAdapter<DatabaseChoiceListValue> = object : EntityDeleteOrUpdateAdapter<DatabaseChoiceListValue>() {
    // Parameters 7 and 8 locate the row by the same entity's key that 1 and 2 write, so update
    // cannot move a value to a new key. A value whose ids are not stored changes nothing and
    // returns 0.
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseChoiceListValue` SET `choiceListId` = ?,`choiceListValueId` = ?,`choiceListValueName` = ?,`label` = ?,`order` = ?,`isDefaultValue` = ? WHERE `choiceListId` = ? AND `choiceListValueId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseChoiceListValue) {
      __bindValue(statement, entity)
      statement.bindText(7, entity.choiceListId)
      statement.bindText(8, entity.choiceListValueId)
    }
  }

  /**
   * Fills parameters 1 to 6 in column order for both insert and update. The Boolean goes in as 1
   * or 0 and order as a Long, which __fetchChoiceListValues reads back with != 0 and toInt.
   */
  private fun __bindValue(statement: SQLiteStatement, entity: DatabaseChoiceListValue) {
    statement.bindText(1, entity.choiceListId)
    statement.bindText(2, entity.choiceListValueId)
    statement.bindText(3, entity.choiceListValueName)
    statement.bindText(4, entity.label)
    statement.bindLong(5, entity.order.toLong())
    statement.bindLong(6, if (entity.isDefaultValue) 1L else 0L)
  }

  public override suspend fun insert(obj: DatabaseChoiceListValue): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseChoiceListValue.insertAndReturnId(_connection, obj)
  }

  /**
   * All values go in within one transaction; the ids list follows the input order, with -1 for
   * each ignored duplicate.
   */
  public override suspend fun insert(obj: List<DatabaseChoiceListValue>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseChoiceListValue.insertAndReturnIdsList(_connection, obj)
  }

  /**
   * Returns the number of rows changed: 1 when the key exists, 0 when it does not.
   */
  public override suspend fun update(obj: DatabaseChoiceListValue): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDatabaseChoiceListValue.handle(_connection, obj)
  }

  public override suspend fun delete(obj: DatabaseChoiceListValue): Int = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDatabaseChoiceListValue.handle(_connection, obj)
  }

  public override suspend fun read(choiceListId: String): List<DatabaseChoiceListValue> = performSuspending(__db, true, false) { _connection ->
    __fetchChoiceListValues(_connection, choiceListId)
  }

  /**
   * The key is (choiceListId, choiceListValueId), so at most one row comes back; the result is
   * null when none does.
   */
  public override suspend fun read(choiceListId: String, choiceListValueId: String): DatabaseChoiceListValue? = performSuspending(__db, true, false) { _connection ->
    __fetchChoiceListValues(_connection, choiceListId, choiceListValueId).firstOrNull()
  }

  public override suspend fun delete(choiceListId: String, choiceListValueId: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM DatabaseChoiceListValue WHERE choiceListId=? AND choiceListValueId=?").use { _stmt ->
      _stmt.bindText(1, choiceListId)
      _stmt.bindText(2, choiceListValueId)
      _stmt.step()
      // Counted on the same connection right after the step, so it gives this delete's rows: 0 or
      // 1.
      getTotalChangedRows(_connection)
    }
  }

  public companion object {
    /**
     * Every column is plain text or an integer, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * The values of a choice list in their order, or the one value [choiceListValueId] when given.
 */
@Suppress("LocalVariableName", "FunctionName")
internal fun __fetchChoiceListValues(_connection: SQLiteConnection, choiceListId: String, choiceListValueId: String? = null): List<DatabaseChoiceListValue> {
  val _sql: String = if (choiceListValueId == null) "SELECT * FROM DatabaseChoiceListValue WHERE choiceListId=?"
      else "SELECT * FROM DatabaseChoiceListValue WHERE choiceListId=? AND choiceListValueId=?"
  return _connection.prepare(_sql).use { _stmt ->
    _stmt.bindText(1, choiceListId)
    // Index 2 exists only in the two-id query, so it is bound only in that case.
    if (choiceListValueId != null) _stmt.bindText(2, choiceListValueId)
    // Indices are found by name once, before the loop, so the column order of SELECT * does not
    // matter; a missing column throws.
    val _columnIndexOfChoiceListId: Int = getColumnIndexOrThrow(_stmt, "choiceListId")
    val _columnIndexOfChoiceListValueId: Int = getColumnIndexOrThrow(_stmt, "choiceListValueId")
    val _columnIndexOfChoiceListValueName: Int = getColumnIndexOrThrow(_stmt, "choiceListValueName")
    val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
    val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
    val _columnIndexOfIsDefaultValue: Int = getColumnIndexOrThrow(_stmt, "isDefaultValue")
    val _result: MutableList<DatabaseChoiceListValue> = mutableListOf()
    while (_stmt.step()) {
      _result.add(DatabaseChoiceListValue(
        _stmt.getText(_columnIndexOfChoiceListId),
        _stmt.getText(_columnIndexOfChoiceListValueId),
        _stmt.getText(_columnIndexOfChoiceListValueName),
        _stmt.getText(_columnIndexOfLabel),
        _stmt.getLong(_columnIndexOfOrder).toInt(),
        _stmt.getLong(_columnIndexOfIsDefaultValue) != 0L,
      ))
    }
    // Sorted in memory, and sortedBy is stable: with orders 2, 1, 1 the two 1s come first in the
    // order SQLite returned them, then the 2.
    _result.sortedBy { it.order }
  }
}

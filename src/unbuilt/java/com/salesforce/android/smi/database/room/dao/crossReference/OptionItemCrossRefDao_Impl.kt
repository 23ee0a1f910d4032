/*
 * Stores and fetches the link rows that pair an entry id with an option id in the
 * DatabaseOptionItemCrossRef table, behind the abstract DAO's suspend insert, read, update and
 * delete calls. Three statement adapters are built once in init and reused on every call, and each
 * pairs a SQL string with a bind step that fills its placeholders from the entity's two fields.
 * Each DAO method hands its work as a lambda to V3.b_2.e on the shared database: writes pass
 * false, true and reads pass true, false. The reads build their SQL inline, find columns by name
 * and close the statement in a finally block.
 */
package com.salesforce.android.smi.database.room.dao.crossReference

import V3.m_2

import X3.b_2
import X3.d_2

import androidx.room.C_2
import androidx.room.f_2
import androidx.room.g_2

import com.salesforce.android.smi.database.room.model.crossReference.DatabaseOptionItemCrossRef

import kotlin.reflect.KClass

public class OptionItemCrossRefDao_Impl(
    __db: C_2
) : OptionItemCrossRefDao() {
  private val __db: C_2

  private val __insertAdapterOfDatabaseOptionItemCrossRef: g_2<DatabaseOptionItemCrossRef>

  private val __deleteAdapterOfDatabaseOptionItemCrossRef: f_2<DatabaseOptionItemCrossRef>

  private val __updateAdapterOfDatabaseOptionItemCrossRef: f_2<DatabaseOptionItemCrossRef>
  init {
    this.__db = __db
    // INSERT OR IGNORE skips a row that would break a table constraint instead of failing the
    // whole call.
    this.__insertAdapterOfDatabaseOptionItemCrossRef = object : g_2<DatabaseOptionItemCrossRef>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `DatabaseOptionItemCrossRef` (`entryId`,`optionId`) VALUES (?,?)"

      protected override fun bind(statement: d_2, entity: DatabaseOptionItemCrossRef) {
        statement.n0(1, entity.entryId)
        statement.n0(2, entity.optionId)
      }
    }
    // Delete and update match on both columns together, so the pair of ids identifies a row.
    this.__deleteAdapterOfDatabaseOptionItemCrossRef = object : f_2<DatabaseOptionItemCrossRef>() {
      protected override fun createQuery(): String =
          "DELETE FROM `DatabaseOptionItemCrossRef` WHERE `entryId` = ? AND `optionId` = ?"

      protected override fun bind(statement: d_2, entity: DatabaseOptionItemCrossRef) {
        statement.n0(1, entity.entryId)
        statement.n0(2, entity.optionId)
      }
    }
    this.__updateAdapterOfDatabaseOptionItemCrossRef = object : f_2<DatabaseOptionItemCrossRef>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DatabaseOptionItemCrossRef` SET `entryId` = ?,`optionId` = ? WHERE `entryId` = ? AND `optionId` = ?"

      // Positions 1 and 2 fill the SET values and positions 3 and 4 fill the WHERE clause; all
      // four come from the same object.
      protected override fun bind(statement: d_2, entity: DatabaseOptionItemCrossRef) {
        statement.n0(1, entity.entryId)
        statement.n0(2, entity.optionId)
        statement.n0(3, entity.entryId)
        statement.n0(4, entity.optionId)
      }
    }
  }

  public override suspend fun insert(obj: DatabaseOptionItemCrossRef): Long = V3.b_2.e(__db,
      false, true) { _connection: b_2 ->
    __insertAdapterOfDatabaseOptionItemCrossRef.insertAndReturnId(_connection, obj)
  }

  /**
   * The whole list goes through the same adapter in one lambda.
   */
  public override suspend fun insert(obj: List<DatabaseOptionItemCrossRef>): List<Long> =
      V3.b_2.e(__db, false, true) { _connection: b_2 ->
    __insertAdapterOfDatabaseOptionItemCrossRef.insertAndReturnIdsList(_connection, obj)
  }

  /**
   * Returns every row in the table, and an empty list when the table is empty.
   */
  public override suspend fun read(): List<DatabaseOptionItemCrossRef> = V3.b_2.e(__db,
      true, false) { _connection: b_2 ->
    val _sql: String = "SELECT * FROM DatabaseOptionItemCrossRef"
    val _stmt: d_2 = _connection.W2(_sql)
    try {
      // Column positions are looked up once by name before the loop and reused for every row, so
      // the result does not depend on the table's column order.
      val _columnIndexOfEntryId: Int = m_2.d(_stmt, "entryId")
      val _columnIndexOfOptionId: Int = m_2.d(_stmt, "optionId")
      val _result: MutableList<DatabaseOptionItemCrossRef> = mutableListOf<DatabaseOptionItemCrossRef>()
      while (_stmt.R2()) {
        val _item: DatabaseOptionItemCrossRef
        val _tmpEntryId: String
        _tmpEntryId = _stmt.i2(_columnIndexOfEntryId)
        val _tmpOptionId: String
        _tmpOptionId = _stmt.i2(_columnIndexOfOptionId)
        _item = DatabaseOptionItemCrossRef(_tmpEntryId,_tmpOptionId)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only the first matching row is read, so if several rows share the entryId the others are
   * dropped. If no row matches, error throws an IllegalStateException instead of returning null.
   */
  public override suspend fun read(entryId: String): DatabaseOptionItemCrossRef =
      V3.b_2.e(__db, true, false) { _connection: b_2 ->
    val _sql: String = "SELECT * FROM DatabaseOptionItemCrossRef WHERE entryId = ?"
    val _stmt: d_2 = _connection.W2(_sql)
    try {
      var _argIndex: Int = 1
      // The query has one placeholder, so entryId is bound at index 1.
      _stmt.n0(_argIndex, entryId)
      val _columnIndexOfEntryId: Int = m_2.d(_stmt, "entryId")
      val _columnIndexOfOptionId: Int = m_2.d(_stmt, "optionId")
      val _result: DatabaseOptionItemCrossRef
      if (_stmt.R2()) {
        val _tmpEntryId: String
        _tmpEntryId = _stmt.i2(_columnIndexOfEntryId)
        val _tmpOptionId: String
        _tmpOptionId = _stmt.i2(_columnIndexOfOptionId)
        _result = DatabaseOptionItemCrossRef(_tmpEntryId,_tmpOptionId)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.salesforce.android.smi.database.room.model.crossReference.DatabaseOptionItemCrossRef>.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun update(obj: DatabaseOptionItemCrossRef): Int = V3.b_2.e(__db,
      false, true) { _connection: b_2 ->
    var _result: Int = 0
    // The result starts at zero and takes the count from handle for this single object.
    _result += __updateAdapterOfDatabaseOptionItemCrossRef.handle(_connection, obj)
    _result
  }

  public override suspend fun delete(obj: DatabaseOptionItemCrossRef): Int = V3.b_2.e(__db,
      false, true) { _connection: b_2 ->
    var _result: Int = 0
    _result += __deleteAdapterOfDatabaseOptionItemCrossRef.handle(_connection, obj)
    _result
  }

  public companion object {
    /**
     * This DAO uses no type converters, because both columns are read and bound as strings.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Stores and queries rows of the DatabaseEntriesParticipantCrossRef table, which links a numeric
 * unitId to a text subject, by implementing EntriesCrossRefDao over a RoomDatabase. Three prebuilt
 * statement adapters hold the insert, delete and update SQL and bind an entity's two fields to
 * positional parameters. Each write method hands the connection it gets from performSuspending to
 * one of these adapters. The two read methods instead prepare their own SELECT, find column
 * positions by name, step through the rows to build entities, and close the statement in a finally
 * block. Reads run read-only outside a transaction, and every write runs inside one.
 */
package com.salesforce.android.smi.database.room.dao.crossReference

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.crossReference.DatabaseEntriesParticipantCrossRef
import kotlin.reflect.KClass

/**
 * Keeps only the database handle given at construction, and each method borrows a connection from
 * it through performSuspending, so calls share no other state.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class EntriesCrossRefDao_Impl(
  private val __db: RoomDatabase,
) : EntriesCrossRefDao() {
  /**
   * OR IGNORE skips a row that would break a uniqueness constraint instead of throwing; parameter
   * 1 is unitId and parameter 2 is subject.
   */
  private val __insertAdapterOfDatabaseEntriesParticipantCrossRef:
      EntityInsertAdapter<DatabaseEntriesParticipantCrossRef> = object :
      EntityInsertAdapter<DatabaseEntriesParticipantCrossRef>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseEntriesParticipantCrossRef` (`unitId`,`subject`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseEntriesParticipantCrossRef) {
      statement.bindLong(1, entity.unitId)
      statement.bindText(2, entity.subject)
    }
  }

  /**
   * A row is removed only when both unitId and subject equal the entity's values.
   */
  private val __deleteAdapterOfDatabaseEntriesParticipantCrossRef:
      EntityDeleteOrUpdateAdapter<DatabaseEntriesParticipantCrossRef> = object :
      EntityDeleteOrUpdateAdapter<DatabaseEntriesParticipantCrossRef>() {
    protected override fun createQuery(): String = "DELETE FROM `DatabaseEntriesParticipantCrossRef` WHERE `unitId` = ? AND `subject` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseEntriesParticipantCrossRef) {
      statement.bindLong(1, entity.unitId)
      statement.bindText(2, entity.subject)
    }
  }

  private val __updateAdapterOfDatabaseEntriesParticipantCrossRef:
      EntityDeleteOrUpdateAdapter<DatabaseEntriesParticipantCrossRef> = object :
      EntityDeleteOrUpdateAdapter<DatabaseEntriesParticipantCrossRef>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseEntriesParticipantCrossRef` SET `unitId` = ?,`subject` = ? WHERE `unitId` = ? AND `subject` = ?"

    // The same entity fills SET (parameters 1–2) and WHERE (parameters 3–4), so a matched row is
    // rewritten with the values it already holds; OR ABORT makes a constraint conflict fail the
    // statement.
    protected override fun bind(statement: SQLiteStatement, entity: DatabaseEntriesParticipantCrossRef) {
      statement.bindLong(1, entity.unitId)
      statement.bindText(2, entity.subject)
      statement.bindLong(3, entity.unitId)
      statement.bindText(4, entity.subject)
    }
  }

  /**
   * Returns the first row whose unitId matches and ignores any further matches; an empty result
   * throws IllegalStateException through error() rather than returning null.
   */
  public override suspend fun read(unitId: Int): DatabaseEntriesParticipantCrossRef {
    val _sql: String = "SELECT * FROM DatabaseEntriesParticipantCrossRef WHERE unitId = ?"
    // The flags mean read-only and no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Int key is widened for binding, so 7 binds as 7L.
        _stmt.bindLong(_argIndex, unitId.toLong())
        // Looking columns up by name makes the SELECT * column order irrelevant; a missing column
        // throws.
        val _columnIndexOfUnitId: Int = getColumnIndexOrThrow(_stmt, "unitId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _result: DatabaseEntriesParticipantCrossRef
        if (_stmt.step()) {
          val _tmpUnitId: Long
          _tmpUnitId = _stmt.getLong(_columnIndexOfUnitId)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          _result = DatabaseEntriesParticipantCrossRef(_tmpUnitId,_tmpSubject)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.salesforce.android.smi.database.room.model.crossReference.DatabaseEntriesParticipantCrossRef>.")
        }
        _result
      } finally {
        // Closing in finally releases the statement even when error() or a column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction and returns the number of rows deleted, 0 when no row matches both
   * columns.
   */
  public override suspend fun delete(obj: DatabaseEntriesParticipantCrossRef): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfDatabaseEntriesParticipantCrossRef.handle(_connection, obj)
    _result
  }

  /**
   * Returns the id the adapter reports for this insert; with OR IGNORE a conflicting row is not
   * added.
   */
  public override suspend fun insert(obj: DatabaseEntriesParticipantCrossRef): Long = performSuspending(__db, false, true) { _connection ->
    var _result: Long = -1L
    _result = __insertAdapterOfDatabaseEntriesParticipantCrossRef.insertAndReturnId(_connection,
        obj)
    _result
  }

  /**
   * Reads the whole table, and an empty table yields an empty list rather than an error.
   */
  public override suspend fun read(): List<DatabaseEntriesParticipantCrossRef> {
    val _sql: String = "SELECT * FROM DatabaseEntriesParticipantCrossRef"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUnitId: Int = getColumnIndexOrThrow(_stmt, "unitId")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _result: MutableList<DatabaseEntriesParticipantCrossRef> = mutableListOf()
        while (_stmt.step()) {
          val _item: DatabaseEntriesParticipantCrossRef
          val _tmpUnitId: Long
          _tmpUnitId = _stmt.getLong(_columnIndexOfUnitId)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          _item = DatabaseEntriesParticipantCrossRef(_tmpUnitId,_tmpSubject)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows whose unitId and subject both matched.
   */
  public override suspend fun update(obj: DatabaseEntriesParticipantCrossRef): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfDatabaseEntriesParticipantCrossRef.handle(_connection, obj)
    _result
  }

  /**
   * All entities go through the same adapter in a single transaction, and one id comes back for
   * each element.
   */
  public override suspend fun insert(obj: List<DatabaseEntriesParticipantCrossRef>): List<Long> = performSuspending(__db, false, true) { _connection ->
    var _result: List<Long>? = null
    _result = __insertAdapterOfDatabaseEntriesParticipantCrossRef.insertAndReturnIdsList(_connection, obj)
    _result
  }

  public companion object {
    /**
     * Empty because both columns map directly to Long and String values.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

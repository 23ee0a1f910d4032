/*
 * Implements ParticipantDao on Room, storing DatabaseParticipant rows keyed by their subject text.
 * The entity adapters built in init handle insert, update and delete by subject, and read(subject)
 * maps a selected row back to an object. Writes run in a transaction through performSuspending,
 * while the query uses a read-only connection. The Boolean isLocal is stored as an integer, and
 * app, role and context may be null in both directions.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.DatabaseParticipant
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
internal class ParticipantDao_Impl(
  private val __db: RoomDatabase
) : ParticipantDao() {
  /**
   * With INSERT OR IGNORE, inserting a participant that conflicts with a stored row keeps the old
   * row, so changed fields have to go through update.
   */
  private val __insertAdapterOfDatabaseParticipant: EntityInsertAdapter<DatabaseParticipant>

  private val __deleteAdapterOfDatabaseParticipant: EntityDeleteOrUpdateAdapter<DatabaseParticipant>

  private val __updateAdapterOfDatabaseParticipant: EntityDeleteOrUpdateAdapter<DatabaseParticipant>
  init {
    this.__insertAdapterOfDatabaseParticipant = object : EntityInsertAdapter<DatabaseParticipant>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseParticipant` (`subject`,`isLocal`,`app`,`role`,`context`,`displayName`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseParticipant) {
        statement.bindText(1, entity.subject)
        // Booleans become integers: true binds 1 and false binds 0. read() turns any nonzero value
        // back into true.
        val _tmp: Int = if (entity.isLocal) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // Nullable text columns bind SQL NULL rather than an empty string when the property is
        // null.
        val _tmpApp: String? = entity.app
        if (_tmpApp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpApp)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpRole)
        }
        val _tmpContext: String? = entity.context
        if (_tmpContext == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContext)
        }
        statement.bindText(6, entity.displayName)
      }
    }
    this.__deleteAdapterOfDatabaseParticipant = object : EntityDeleteOrUpdateAdapter<DatabaseParticipant>() {
      protected override fun createQuery(): String = "DELETE FROM `DatabaseParticipant` WHERE `subject` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseParticipant) {
        statement.bindText(1, entity.subject)
      }
    }
    // Sets all six columns of the row whose subject equals the entity's subject. Under UPDATE OR
    // ABORT, a constraint violation undoes this statement and raises an error.
    this.__updateAdapterOfDatabaseParticipant = object : EntityDeleteOrUpdateAdapter<DatabaseParticipant>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseParticipant` SET `subject` = ?,`isLocal` = ?,`app` = ?,`role` = ?,`context` = ?,`displayName` = ? WHERE `subject` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseParticipant) {
        statement.bindText(1, entity.subject)
        val _tmp: Int = if (entity.isLocal) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmpApp: String? = entity.app
        if (_tmpApp == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpApp)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpRole)
        }
        val _tmpContext: String? = entity.context
        if (_tmpContext == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpContext)
        }
        statement.bindText(6, entity.displayName)
        // Index 7 is the WHERE subject = ? placeholder. Binding the same subject as index 1 means
        // update cannot rename a participant's subject.
        statement.bindText(7, entity.subject)
      }
    }
  }

  /**
   * Returns how many rows the adapter removed, which is 0 when no row has this subject.
   */
  public override suspend fun delete(obj: DatabaseParticipant): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfDatabaseParticipant.handle(_connection, obj)
    }
    return _result
  }

  public override suspend fun insert(obj: DatabaseParticipant): Long {
    val _result: Long = performSuspending(__db, false, true) { _connection ->
      val _tmpResult: Long = __insertAdapterOfDatabaseParticipant.insertAndReturnId(_connection, obj)
      _tmpResult
    }
    return _result
  }

  /**
   * Returns 0 when no stored row has this subject; update never inserts.
   */
  public override suspend fun update(obj: DatabaseParticipant): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfDatabaseParticipant.handle(_connection, obj)
    }
    return _result
  }

  /**
   * Inserts the whole list in one write transaction and returns one result per entity.
   */
  public override suspend fun insert(obj: List<DatabaseParticipant>): List<Long> {
    val _result: List<Long> = performSuspending(__db, false, true) { _connection ->
      val _tmpResult: List<Long> = __insertAdapterOfDatabaseParticipant.insertAndReturnIdsList(_connection, obj)
      _tmpResult
    }
    return _result
  }

  public override suspend fun read(subject: String): DatabaseParticipant? {
    // Runs on a read-only connection without a transaction. The subject is bound to the only
    // placeholder before the columns are resolved.
    val _result: DatabaseParticipant? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM DatabaseParticipant WHERE subject = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, subject)
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(_stmt, "isLocal")
        val _columnIndexOfApp: Int = getColumnIndexOrThrow(_stmt, "app")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfContext: Int = getColumnIndexOrThrow(_stmt, "context")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        // The query has no LIMIT, but only the first row is stepped, so at most one participant is
        // returned, and null when none matches.
        val _result: DatabaseParticipant? = if (_stmt.step()) {
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmpIsLocal: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsLocal).toInt()
          _tmpIsLocal = _tmp != 0
          val _tmpApp: String?
          if (_stmt.isNull(_columnIndexOfApp)) {
            _tmpApp = null
          } else {
            _tmpApp = _stmt.getText(_columnIndexOfApp)
          }
          val _tmpRole: String?
          if (_stmt.isNull(_columnIndexOfRole)) {
            _tmpRole = null
          } else {
            _tmpRole = _stmt.getText(_columnIndexOfRole)
          }
          val _tmpContext: String?
          if (_stmt.isNull(_columnIndexOfContext)) {
            _tmpContext = null
          } else {
            _tmpContext = _stmt.getText(_columnIndexOfContext)
          }
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          DatabaseParticipant(_tmpSubject,_tmpIsLocal,_tmpApp,_tmpRole,_tmpContext,_tmpDisplayName)
        } else {
          null
        }
        _result
      }
    }
    return _result
  }

  public companion object {
    /**
     * Empty because isLocal and the nullable text columns are handled inline, so no type converter
     * is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

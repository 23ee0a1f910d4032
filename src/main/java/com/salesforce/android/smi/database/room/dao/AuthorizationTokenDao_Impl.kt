/*
 * Room implementation of the token DAO: four statement adapters are built once in init and reused
 * by the write methods, while read prepares its own query. Every write runs through
 * performSuspending as a non-read-only call inside a transaction, and read runs read-only without
 * one. Booleans are stored as integers 1 and 0, and isAuthenticated is the key that update, delete
 * and the last-event-id update match on, so the table holds at most one row per flag value.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.DatabaseAuthorizationToken
import com.salesforce.android.smi.database.room.model.partialEntities.AuthorizationLastEventIdUpdate
import kotlin.reflect.KClass

internal class AuthorizationTokenDao_Impl(
  private val __db: RoomDatabase,
) : AuthorizationTokenDao() {
  /**
   * Insert adds a row with all four columns; OR IGNORE makes an insert whose isAuthenticated
   * already exists do nothing instead of failing.
   */
  private val __insertAdapterOfDatabaseAuthorizationToken: EntityInsertAdapter<DatabaseAuthorizationToken>

  private val __deleteAdapterOfDatabaseAuthorizationToken:
      EntityDeleteOrUpdateAdapter<DatabaseAuthorizationToken>

  private val __updateAdapterOfDatabaseAuthorizationToken:
      EntityDeleteOrUpdateAdapter<DatabaseAuthorizationToken>

  /**
   * Writes only isAuthenticated and lastEventId, leaving jwt and refreshToken as stored.
   */
  private val __updateAdapterOfAuthorizationLastEventIdUpdateAsDatabaseAuthorizationToken:
      EntityDeleteOrUpdateAdapter<AuthorizationLastEventIdUpdate>
  init {
    this.__insertAdapterOfDatabaseAuthorizationToken = object :
        EntityInsertAdapter<DatabaseAuthorizationToken>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `DatabaseAuthorizationToken` (`jwt`,`refreshToken`,`lastEventId`,`isAuthenticated`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseAuthorizationToken) {
        statement.bindText(1, entity.jwt)
        statement.bindText(2, entity.refreshToken)
        statement.bindText(3, entity.lastEventId)
        // The flag is bound as 1 for true and 0 for false, matching how read turns any nonzero
        // value back into true.
        val _tmp: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfDatabaseAuthorizationToken = object :
        EntityDeleteOrUpdateAdapter<DatabaseAuthorizationToken>() {
      protected override fun createQuery(): String =
          "DELETE FROM `DatabaseAuthorizationToken` WHERE `isAuthenticated` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseAuthorizationToken) {
        // Only the key is bound, so delete removes whichever row shares the entity's flag.
        val _tmp: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(1, _tmp.toLong())
      }
    }
    this.__updateAdapterOfDatabaseAuthorizationToken = object :
        EntityDeleteOrUpdateAdapter<DatabaseAuthorizationToken>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `jwt` = ?,`refreshToken` = ?,`lastEventId` = ?,`isAuthenticated` = ? WHERE `isAuthenticated` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseAuthorizationToken) {
        statement.bindText(1, entity.jwt)
        statement.bindText(2, entity.refreshToken)
        statement.bindText(3, entity.lastEventId)
        // The flag is bound twice, once as the new value and once in WHERE, so an update never
        // moves a token to the other flag's row.
        val _tmp: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
      }
    }
    this.__updateAdapterOfAuthorizationLastEventIdUpdateAsDatabaseAuthorizationToken = object :
        EntityDeleteOrUpdateAdapter<AuthorizationLastEventIdUpdate>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DatabaseAuthorizationToken` SET `isAuthenticated` = ?,`lastEventId` = ? WHERE `isAuthenticated` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AuthorizationLastEventIdUpdate) {
        val _tmp: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(1, _tmp.toLong())
        // For example, isAuthenticated true with lastEventId 42 binds 1, 42, 1 and changes only
        // the authenticated row's lastEventId.
        statement.bindText(2, entity.lastEventId)
        val _tmp_1: Int = if (entity.isAuthenticated) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
      }
    }
  }

  /**
   * Returns the new rowid, or -1 when OR IGNORE skipped the row because its flag already exists.
   */
  public override suspend fun insert(obj: DatabaseAuthorizationToken): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseAuthorizationToken.insertAndReturnId(_connection, obj)
  }

  /**
   * The whole list is inserted in one transaction, giving one id per element in order.
   */
  public override suspend fun insert(obj: List<DatabaseAuthorizationToken>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDatabaseAuthorizationToken.insertAndReturnIdsList(_connection, obj)
  }

  /**
   * Returns the number of rows changed, 0 when no row has the entity's flag.
   */
  public override suspend fun update(obj: DatabaseAuthorizationToken): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDatabaseAuthorizationToken.handle(_connection, obj)
  }

  public override suspend fun delete(obj: DatabaseAuthorizationToken): Int = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDatabaseAuthorizationToken.handle(_connection, obj)
  }

  public override suspend fun updateLastEventId(update: AuthorizationLastEventIdUpdate): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAuthorizationLastEventIdUpdateAsDatabaseAuthorizationToken.handle(_connection, update)
  }

  /**
   * Runs the same DELETE as the declared query; one step executes it and nothing is returned.
   */
  public override suspend fun deleteUserVerificationToken(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM DatabaseAuthorizationToken WHERE isAuthenticated=1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun read(isAuthenticated: Boolean): DatabaseAuthorizationToken? {
    val _sql: String = "SELECT * FROM DatabaseAuthorizationToken WHERE isAuthenticated=? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The Boolean argument is bound as 1 or 0 at the query's only placeholder.
        val _tmp: Int = if (isAuthenticated) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // SELECT * gives no fixed column order, so each column's index is looked up by name and a
        // missing column throws before any row is read.
        val _columnIndexOfJwt: Int = getColumnIndexOrThrow(_stmt, "jwt")
        val _columnIndexOfRefreshToken: Int = getColumnIndexOrThrow(_stmt, "refreshToken")
        val _columnIndexOfLastEventId: Int = getColumnIndexOrThrow(_stmt, "lastEventId")
        val _columnIndexOfIsAuthenticated: Int = getColumnIndexOrThrow(_stmt, "isAuthenticated")
        val _result: DatabaseAuthorizationToken?
        if (_stmt.step()) {
          val _tmpJwt: String
          _tmpJwt = _stmt.getText(_columnIndexOfJwt)
          val _tmpRefreshToken: String
          _tmpRefreshToken = _stmt.getText(_columnIndexOfRefreshToken)
          val _tmpLastEventId: String
          _tmpLastEventId = _stmt.getText(_columnIndexOfLastEventId)
          val _tmpIsAuthenticated: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAuthenticated).toInt()
          _tmpIsAuthenticated = _tmp_1 != 0
          _result = DatabaseAuthorizationToken(_tmpJwt,_tmpRefreshToken,_tmpLastEventId,_tmpIsAuthenticated)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, as every column is text or an integer flag.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Stores a single notification-token record in the DatabaseNotificationToken table through Room,
 * turning DatabaseNotificationToken objects into rows and back. The three entity adapters built in
 * init serve the generic insert, update and delete methods. The hand-written queries all target
 * the row whose id is 1, so the table works as a one-row store. Every call runs inside
 * performSuspending: writes on a writable connection in a transaction, and read() on a read-only
 * connection. The status enum is stored as its name text, converted by the two private functions
 * near the end, which the read and write paths share.
 */
package com.salesforce.android.smi.database.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.DatabaseNotificationToken
import com.salesforce.android.smi.network.`data`.model.DeviceRegistrationStatus
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
internal class NotificationTokenDao_Impl(
  private val __db: RoomDatabase
) : NotificationTokenDao() {
  /**
   * Its INSERT OR IGNORE statement leaves an existing row with a conflicting key untouched instead
   * of failing, so insert cannot overwrite a stored token.
   */
  private val __insertAdapterOfDatabaseNotificationToken: EntityInsertAdapter<DatabaseNotificationToken>

  private val __deleteAdapterOfDatabaseNotificationToken: EntityDeleteOrUpdateAdapter<DatabaseNotificationToken>

  /**
   * Matches on the entity's own id, so it rewrites the row with that id and never creates a row.
   */
  private val __updateAdapterOfDatabaseNotificationToken: EntityDeleteOrUpdateAdapter<DatabaseNotificationToken>
  init {
    this.__insertAdapterOfDatabaseNotificationToken = object : EntityInsertAdapter<DatabaseNotificationToken>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseNotificationToken` (`deviceId`,`deviceToken`,`appVersion`,`status`,`capabilitiesVersion`,`id`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseNotificationToken) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.deviceToken)
        val _tmpAppVersion: String? = entity.appVersion
        if (_tmpAppVersion == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAppVersion)
        }
        // Status is stored as its enum name text, for example Registered becomes "Registered",
        // which read() turns back through the matching private function.
        val _tmp: String = __DeviceRegistrationStatus_enumToString(entity.status)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.capabilitiesVersion)
        statement.bindLong(6, entity.id)
      }
    }
    this.__deleteAdapterOfDatabaseNotificationToken = object : EntityDeleteOrUpdateAdapter<DatabaseNotificationToken>() {
      protected override fun createQuery(): String = "DELETE FROM `DatabaseNotificationToken` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseNotificationToken) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfDatabaseNotificationToken = object : EntityDeleteOrUpdateAdapter<DatabaseNotificationToken>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseNotificationToken` SET `deviceId` = ?,`deviceToken` = ?,`appVersion` = ?,`status` = ?,`capabilitiesVersion` = ?,`id` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseNotificationToken) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.deviceToken)
        val _tmpAppVersion: String? = entity.appVersion
        if (_tmpAppVersion == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAppVersion)
        }
        val _tmp: String = __DeviceRegistrationStatus_enumToString(entity.status)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.capabilitiesVersion)
        statement.bindLong(6, entity.id)
        // Index 7 fills the WHERE id = ? placeholder with the same id bound at index 6, so the SET
        // id clause rewrites the key to its current value.
        statement.bindLong(7, entity.id)
      }
    }
  }

  public override suspend fun delete(obj: DatabaseNotificationToken): Int {
    // The flags ask performSuspending for a writable connection inside a transaction; the result
    // is the adapter's changed-row count, 0 when no row has this id.
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfDatabaseNotificationToken.handle(_connection, obj)
    }
    return _result
  }

  public override suspend fun insert(obj: DatabaseNotificationToken): Long {
    val _result: Long = performSuspending(__db, false, true) { _connection ->
      val _tmpResult: Long = __insertAdapterOfDatabaseNotificationToken.insertAndReturnId(_connection, obj)
      _tmpResult
    }
    return _result
  }

  public override suspend fun update(obj: DatabaseNotificationToken): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfDatabaseNotificationToken.handle(_connection, obj)
    }
    return _result
  }

  /**
   * Removes only the row with id 1. The changed-row count is read right after the step, so the
   * result is 1 when a token was stored and 0 otherwise.
   */
  public override suspend fun delete(): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM DatabaseNotificationToken WHERE id=1"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
    return _result
  }

  /**
   * Inserts the whole list inside one write transaction and returns one result per entity.
   */
  public override suspend fun insert(obj: List<DatabaseNotificationToken>): List<Long> {
    val _result: List<Long> = performSuspending(__db, false, true) { _connection ->
      val _tmpResult: List<Long> = __insertAdapterOfDatabaseNotificationToken.insertAndReturnIdsList(_connection, obj)
      _tmpResult
    }
    return _result
  }

  public override suspend fun read(): DatabaseNotificationToken? {
    // Runs on a read-only connection without a transaction.
    val _result: DatabaseNotificationToken? = performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM DatabaseNotificationToken WHERE id=1 LIMIT 1"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfDeviceToken: Int = getColumnIndexOrThrow(_stmt, "deviceToken")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCapabilitiesVersion: Int = getColumnIndexOrThrow(_stmt, "capabilitiesVersion")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        // step() returning false means no row with id 1 exists, so the method returns null rather
        // than throwing.
        val _result: DatabaseNotificationToken? = if (_stmt.step()) {
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpDeviceToken: String
          _tmpDeviceToken = _stmt.getText(_columnIndexOfDeviceToken)
          val _tmpAppVersion: String?
          if (_stmt.isNull(_columnIndexOfAppVersion)) {
            _tmpAppVersion = null
          } else {
            _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          }
          val _tmpStatus: DeviceRegistrationStatus
          // A status text other than the two known names makes this throw
          // IllegalArgumentException, which aborts the read.
          _tmpStatus = __DeviceRegistrationStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpCapabilitiesVersion: String
          _tmpCapabilitiesVersion = _stmt.getText(_columnIndexOfCapabilitiesVersion)
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          DatabaseNotificationToken(_tmpDeviceId,_tmpDeviceToken,_tmpAppVersion,_tmpStatus,_tmpCapabilitiesVersion,_tmpId)
        } else {
          null
        }
        _result
      }
    }
    return _result
  }

  /**
   * Changes only the capabilitiesVersion of the row with id 1. When no such row exists, nothing is
   * created and 0 is returned.
   */
  public override suspend fun updateCapabilityVersion(capabilitiesVersion: String): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE DatabaseNotificationToken SET capabilitiesVersion=? WHERE id=1"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, capabilitiesVersion)
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
    return _result
  }

  /**
   * Follows the same single-row pattern as updateCapabilityVersion, with the enum converted to its
   * name text before binding.
   */
  public override suspend fun updateStatus(status: DeviceRegistrationStatus): Int {
    val _result: Int = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE DatabaseNotificationToken SET status=? WHERE id=1"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        val _tmp: String = __DeviceRegistrationStatus_enumToString(status)
        _stmt.bindText(_argIndex, _tmp)
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
    return _result
  }

  private fun __DeviceRegistrationStatus_enumToString(_value: DeviceRegistrationStatus): String = when (_value) {
    DeviceRegistrationStatus.Unregistered -> "Unregistered"
    DeviceRegistrationStatus.Registered -> "Registered"
  }

  /**
   * This is the inverse of the function above. Matching is exact and case-sensitive, so
   * "registered" is rejected with an exception.
   */
  private fun __DeviceRegistrationStatus_stringToEnum(_value: String): DeviceRegistrationStatus = when (_value) {
    "Unregistered" -> DeviceRegistrationStatus.Unregistered
    "Registered" -> DeviceRegistrationStatus.Registered
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because the only non-primitive column, status, is converted by the private functions
     * above rather than by a registered converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

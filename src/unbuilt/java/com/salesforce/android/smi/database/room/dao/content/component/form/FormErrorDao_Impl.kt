/*
 * Stores form errors in the DatabaseFormError table through Room adapters built once in the
 * constructor. Each suspend method passes its entity or list to one adapter inside a write
 * transaction. Inserts skip rows whose key already exists. Update and delete find rows by
 * parentEntryId alone, and ErrorType is stored as the name of its constant.
 */
package com.salesforce.android.smi.database.room.dao.content.component.form

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.entryPayload.message.component.form.response.DatabaseFormError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError.ErrorType
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FormErrorDao_Impl(
  __db: RoomDatabase,
) : FormErrorDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfDatabaseFormError: EntityInsertAdapter<DatabaseFormError>

  private val __deleteAdapterOfDatabaseFormError: EntityDeleteOrUpdateAdapter<DatabaseFormError>

  private val __updateAdapterOfDatabaseFormError: EntityDeleteOrUpdateAdapter<DatabaseFormError>

  init {
    this.__db = __db
    // OR IGNORE leaves an existing row in place when the key conflicts, so an insert cannot
    // overwrite an earlier error.
    this.__insertAdapterOfDatabaseFormError = object : EntityInsertAdapter<DatabaseFormError>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `DatabaseFormError` (`parentEntryId`,`errorType`,`errorMessage`,`errorCode`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseFormError) {
        statement.bindText(1, entity.parentEntryId)
        // errorType is stored as its constant name; for example, ErrorType.FormRequestExpired
        // becomes "FormRequestExpired". errorMessage is always bound as text, and only errorCode
        // may be NULL.
        val _tmp: String = __ErrorType_enumToString(entity.errorType)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.errorMessage)
        val _tmpErrorCode: String? = entity.errorCode
        if (_tmpErrorCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpErrorCode)
        }
      }
    }
    this.__deleteAdapterOfDatabaseFormError = FormErrorDeleteAdapter()
    // The WHERE clause uses only parentEntryId, and parameter 5 reuses the entity's own value, so
    // every row under that entry is overwritten with these fields; OR ABORT throws on a constraint
    // violation.
    this.__updateAdapterOfDatabaseFormError = object : EntityDeleteOrUpdateAdapter<DatabaseFormError>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DatabaseFormError` SET `parentEntryId` = ?,`errorType` = ?,`errorMessage` = ?,`errorCode` = ? WHERE `parentEntryId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseFormError) {
        statement.bindText(1, entity.parentEntryId)
        val _tmp: String = __ErrorType_enumToString(entity.errorType)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.errorMessage)
        val _tmpErrorCode: String? = entity.errorCode
        if (_tmpErrorCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpErrorCode)
        }
        statement.bindText(5, entity.parentEntryId)
      }
    }
  }

  /**
   * Returns how many rows the delete adapter removed by parentEntryId, or 0 when none matched.
   */
  public override suspend fun delete(obj: DatabaseFormError): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfDatabaseFormError.handle(_connection, obj)
    _result
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the row.
   */
  public override suspend fun insert(obj: DatabaseFormError): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDatabaseFormError.insertAndReturnId(_connection, obj)
    _result
  }

  public override suspend fun update(obj: DatabaseFormError): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfDatabaseFormError.handle(_connection, obj)
    _result
  }

  /**
   * The ids come back in input order with -1 for each skipped row, and all inserts run in one
   * transaction.
   */
  public override suspend fun insert(obj: List<DatabaseFormError>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfDatabaseFormError.insertAndReturnIdsList(_connection, obj)
    _result
  }

  /**
   * This when must cover every ErrorType, so a new constant will not compile until it is given its
   * stored string here.
   */
  private fun __ErrorType_enumToString(_value: ErrorType): String = when (_value) {
    ErrorType.InvalidFormResponse -> "InvalidFormResponse"
    ErrorType.FormRequestExpired -> "FormRequestExpired"
    ErrorType.ApiResultErrorCode -> "ApiResultErrorCode"
    ErrorType.InternalServerError -> "InternalServerError"
  }

  /**
   * Returns no converters, because errorType is mapped to text by the private function above.
   */
  public companion object {
    @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}

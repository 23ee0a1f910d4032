/*
 * Stores date picker form inputs in the DatabaseDatePickerInput table through Room. The
 * constructor builds three adapters once, each pairing a SQL statement with a bind function. Each
 * public suspend method hands its entity or list to one adapter inside a write transaction.
 * Inserts skip rows whose key already exists. Update and delete find a row by the pair of id and
 * parentSectionId. InputType is stored as text through a private mapping, so no type converters
 * are needed.
 */
package com.salesforce.android.smi.database.room.dao.content.component.form

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.entryPayload.message.component.form.input.DatabaseInput.DatabaseDatePickerInput
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.InputType
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DatePickerInputDao_Impl(
  __db: RoomDatabase,
) : DatePickerInputDao() {
  /**
   * Every suspend method below opens its connection through this database.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by the single and list inserts; because its SQL uses OR IGNORE,
   * a row whose key already exists is left as it was rather than replaced.
   */
  private val __insertAdapterOfDatabaseDatePickerInput: EntityInsertAdapter<DatabaseDatePickerInput>

  private val __deleteAdapterOfDatabaseDatePickerInput: EntityDeleteOrUpdateAdapter<DatabaseDatePickerInput>

  private val __updateAdapterOfDatabaseDatePickerInput: EntityDeleteOrUpdateAdapter<DatabaseDatePickerInput>

  init {
    this.__db = __db
    // Parameter positions in bind must follow the column order in this INSERT text,
    // parentSectionId at 1 through inputType at 10; reordering one without the other would write
    // values into the wrong columns.
    this.__insertAdapterOfDatabaseDatePickerInput = object : EntityInsertAdapter<DatabaseDatePickerInput>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `DatabaseDatePickerInput` (`parentSectionId`,`id`,`label`,`hintText`,`required`,`dateFormat`,`startDate`,`minimumDate`,`maximumDate`,`inputType`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseDatePickerInput) {
        statement.bindLong(1, entity.parentSectionId.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.label)
        val _tmpHintText: String? = entity.hintText
        if (_tmpHintText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpHintText)
        }
        // required has three states: true binds 1, false binds 0 and null binds NULL, so a missing
        // value can still be told apart from false when it is read back.
        val _tmpRequired: Boolean? = entity.required
        val _tmp: Int?
        if (_tmpRequired == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpRequired) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmpDateFormat: String? = entity.dateFormat
        if (_tmpDateFormat == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDateFormat)
        }
        val _tmpStartDate: String? = entity.startDate
        if (_tmpStartDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpStartDate)
        }
        val _tmpMinimumDate: String? = entity.minimumDate
        if (_tmpMinimumDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMinimumDate)
        }
        val _tmpMaximumDate: String? = entity.maximumDate
        if (_tmpMaximumDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMaximumDate)
        }
        // inputType is not nullable, so unlike the fields above it is always bound as text; for
        // example, InputType.DatePickerInput is stored as "DatePickerInput".
        val _tmp_1: String = __InputType_enumToString(entity.inputType)
        statement.bindText(10, _tmp_1)
      }
    }
    // Delete uses its own adapter class, which finds rows by the same id and parentSectionId pair
    // as the update below.
    this.__deleteAdapterOfDatabaseDatePickerInput = DatePickerInputDeleteAdapter()
    // OR ABORT makes a constraint violation throw instead of being skipped, which ends the
    // surrounding transaction.
    this.__updateAdapterOfDatabaseDatePickerInput = object : EntityDeleteOrUpdateAdapter<DatabaseDatePickerInput>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `DatabaseDatePickerInput` SET `parentSectionId` = ?,`id` = ?,`label` = ?,`hintText` = ?,`required` = ?,`dateFormat` = ?,`startDate` = ?,`minimumDate` = ?,`maximumDate` = ?,`inputType` = ? WHERE `id` = ? AND `parentSectionId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DatabaseDatePickerInput) {
        statement.bindLong(1, entity.parentSectionId.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.label)
        val _tmpHintText: String? = entity.hintText
        if (_tmpHintText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpHintText)
        }
        val _tmpRequired: Boolean? = entity.required
        val _tmp: Int?
        if (_tmpRequired == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpRequired) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmpDateFormat: String? = entity.dateFormat
        if (_tmpDateFormat == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDateFormat)
        }
        val _tmpStartDate: String? = entity.startDate
        if (_tmpStartDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpStartDate)
        }
        val _tmpMinimumDate: String? = entity.minimumDate
        if (_tmpMinimumDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMinimumDate)
        }
        val _tmpMaximumDate: String? = entity.maximumDate
        if (_tmpMaximumDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMaximumDate)
        }
        val _tmp_1: String = __InputType_enumToString(entity.inputType)
        statement.bindText(10, _tmp_1)
        // Parameters 11 and 12 fill the WHERE clause from the same entity, so the row is found by
        // the key it carries now; an entity whose id or parentSectionId differs from the stored
        // row matches nothing, and update returns 0.
        statement.bindText(11, entity.id)
        statement.bindLong(12, entity.parentSectionId.toLong())
      }
    }
  }

  /**
   * performSuspending with false and true runs the block as a write inside a transaction; handle
   * returns the number of rows deleted, which is 0 when no row has this id and parentSectionId.
   */
  public override suspend fun delete(obj: DatabaseDatePickerInput): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfDatabaseDatePickerInput.handle(_connection, obj)
    _result
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the row because its key was already
   * present.
   */
  public override suspend fun insert(obj: DatabaseDatePickerInput): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDatabaseDatePickerInput.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Returns the number of rows changed: 1 when the key matched a stored row, 0 when it did not.
   */
  public override suspend fun update(obj: DatabaseDatePickerInput): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfDatabaseDatePickerInput.handle(_connection, obj)
    _result
  }

  /**
   * The ids come back in the same order as the input list, with -1 for each skipped row; all
   * inserts share one transaction, so an exception rolls back the whole list.
   */
  public override suspend fun insert(obj: List<DatabaseDatePickerInput>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfDatabaseDatePickerInput.insertAndReturnIdsList(_connection, obj)
    _result
  }

  /**
   * Kotlin requires a when over an enum to cover every case, so a new InputType constant will not
   * compile until it is given a string here; each stored string equals the constant's name.
   */
  private fun __InputType_enumToString(_value: InputType): String = when (_value) {
    InputType.SelectInput -> "SelectInput"
    InputType.OptionPickerInput -> "OptionPickerInput"
    InputType.DatePickerInput -> "DatePickerInput"
    InputType.TextInput -> "TextInput"
  }

  /**
   * Returns no converters, because inputType, the only enum column, is mapped by the private
   * function above.
   */
  public companion object {
    @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}

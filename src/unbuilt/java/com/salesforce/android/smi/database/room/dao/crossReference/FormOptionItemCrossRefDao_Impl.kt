/*
 * Writes rows of the DatabaseFormOptionItemCrossRef table, which pair an integer parentSectionId
 * with a text parentId, by implementing FormOptionItemCrossRefDao over a RoomDatabase. Each write
 * method opens a transactional connection through performSuspending. It passes that connection and
 * the entity to one of three prebuilt adapters, which own the SQL and bind the two fields by
 * position. The class offers only insert, update and delete, with no read queries.
 */
package com.salesforce.android.smi.database.room.dao.crossReference

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.salesforce.android.smi.database.room.model.crossReference.DatabaseFormOptionItemCrossRef
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class FormOptionItemCrossRefDao_Impl(
  private val __db: RoomDatabase,
) : FormOptionItemCrossRefDao() {
  /**
   * parentSectionId is widened to Long before binding, and OR IGNORE skips a row that would break
   * a uniqueness constraint instead of throwing.
   */
  private val __insertAdapterOfDatabaseFormOptionItemCrossRef:
      EntityInsertAdapter<DatabaseFormOptionItemCrossRef> = object :
      EntityInsertAdapter<DatabaseFormOptionItemCrossRef>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `DatabaseFormOptionItemCrossRef` (`parentSectionId`,`parentId`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseFormOptionItemCrossRef) {
      statement.bindLong(1, entity.parentSectionId.toLong())
      statement.bindText(2, entity.parentId)
    }
  }

  /**
   * A row is deleted only when both parentSectionId and parentId match the entity.
   */
  private val __deleteAdapterOfDatabaseFormOptionItemCrossRef:
      EntityDeleteOrUpdateAdapter<DatabaseFormOptionItemCrossRef> = object :
      EntityDeleteOrUpdateAdapter<DatabaseFormOptionItemCrossRef>() {
    protected override fun createQuery(): String = "DELETE FROM `DatabaseFormOptionItemCrossRef` WHERE `parentSectionId` = ? AND `parentId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: DatabaseFormOptionItemCrossRef) {
      statement.bindLong(1, entity.parentSectionId.toLong())
      statement.bindText(2, entity.parentId)
    }
  }

  private val __updateAdapterOfDatabaseFormOptionItemCrossRef:
      EntityDeleteOrUpdateAdapter<DatabaseFormOptionItemCrossRef> = object :
      EntityDeleteOrUpdateAdapter<DatabaseFormOptionItemCrossRef>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `DatabaseFormOptionItemCrossRef` SET `parentSectionId` = ?,`parentId` = ? WHERE `parentSectionId` = ? AND `parentId` = ?"

    // SET and WHERE receive the same values, so a matched row keeps its contents; for section 3
    // and id "a" the bindings are 3, "a", 3, "a".
    protected override fun bind(statement: SQLiteStatement, entity: DatabaseFormOptionItemCrossRef) {
      statement.bindLong(1, entity.parentSectionId.toLong())
      statement.bindText(2, entity.parentId)
      statement.bindLong(3, entity.parentSectionId.toLong())
      statement.bindText(4, entity.parentId)
    }
  }

  /**
   * Returns the count of deleted rows, which is 0 if the pair is absent.
   */
  public override suspend fun delete(obj: DatabaseFormOptionItemCrossRef): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfDatabaseFormOptionItemCrossRef.handle(_connection, obj)
    _result
  }

  /**
   * Runs the single insert inside a write transaction and returns the id the adapter reports.
   */
  public override suspend fun insert(obj: DatabaseFormOptionItemCrossRef): Long = performSuspending(__db, false, true) { _connection ->
    var _result: Long = -1L
    _result = __insertAdapterOfDatabaseFormOptionItemCrossRef.insertAndReturnId(_connection, obj)
    _result
  }

  /**
   * Returns the number of rows the adapter reports as matched.
   */
  public override suspend fun update(obj: DatabaseFormOptionItemCrossRef): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfDatabaseFormOptionItemCrossRef.handle(_connection, obj)
    _result
  }

  /**
   * Every element is inserted within one transaction, and one id is returned per element.
   */
  public override suspend fun insert(obj: List<DatabaseFormOptionItemCrossRef>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
        var _result: List<Long>? = null
        _result = __insertAdapterOfDatabaseFormOptionItemCrossRef.insertAndReturnIdsList(_connection,
            obj)
        _result
      }

  public companion object {
    /**
     * Empty because both columns bind as plain Long and String values.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

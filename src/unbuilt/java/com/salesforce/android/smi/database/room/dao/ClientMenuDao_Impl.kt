package com.salesforce.android.smi.database.room.dao

import V3.i_2
import V3.m_2
import V3.q_2

import X3.b_2
import X3.d_2

import androidx.room.C_2
import androidx.room.f_2
import androidx.room.g_2

import com.salesforce.android.smi.database.room.converters.FormatTypeConverter
import com.salesforce.android.smi.database.room.model.entryPayload.event.DatabaseParticipantMenu
import com.salesforce.android.smi.database.room.model.entryPayload.event.DatabaseParticipantMenuWithRelated
import com.salesforce.android.smi.database.room.model.entryPayload.message.component.DatabaseOptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat

import javax.annotation.processing.Generated

import kotlin.reflect.KClass

import s.a_2

@Suppress("ktlint", "ktlint:standard:class-naming", "ktlint:standard:function-naming", "ktlint:standard:enum-entry-name-case", "ktlint:standard:package-name", "ktlint:standard:chain-method-continuation", "ktlint:standard:naming")
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
public class ClientMenuDao_Impl(
    __db: C_2,
) : ClientMenuDao() {
    private val __db: C_2

    private val __insertAdapterOfDatabaseParticipantMenu: g_2<DatabaseParticipantMenu>

    private val __insertAdapterOfDatabaseParticipantMenu_1: g_2<DatabaseParticipantMenu>

    private val __deleteAdapterOfDatabaseParticipantMenu: f_2<DatabaseParticipantMenu>

    private val __updateAdapterOfDatabaseParticipantMenu: f_2<DatabaseParticipantMenu>

    init {
        this.__db = __db
        this.__insertAdapterOfDatabaseParticipantMenu = ClientMenuInsertIgnoreAdapter()
        this.__insertAdapterOfDatabaseParticipantMenu_1 = ClientMenuInsertReplaceAdapter()
        this.__deleteAdapterOfDatabaseParticipantMenu = ClientMenuDeleteAdapter()
        this.__updateAdapterOfDatabaseParticipantMenu = ClientMenuUpdateAdapter()
    }

    public override suspend fun save(obj: DatabaseParticipantMenu): Long =
        V3.b_2.e(__db, false, true) { _connection ->
            __insertAdapterOfDatabaseParticipantMenu_1.insertAndReturnId(_connection, obj)
        }

    public override suspend fun delete(obj: DatabaseParticipantMenu): Int =
        V3.b_2.e(__db, false, true) { _connection ->
            __deleteAdapterOfDatabaseParticipantMenu.handle(_connection, obj)
        }

    public override suspend fun insert(obj: DatabaseParticipantMenu): Long =
        V3.b_2.e(__db, false, true) { _connection ->
            __insertAdapterOfDatabaseParticipantMenu.insertAndReturnId(_connection, obj)
        }

    public override suspend fun save(obj: List<DatabaseParticipantMenu>): List<Long> =
        V3.b_2.e(__db, false, true) { _connection ->
            __insertAdapterOfDatabaseParticipantMenu_1.insertAndReturnIdsList(_connection, obj)
        }

    public override suspend fun update(obj: DatabaseParticipantMenu): Int =
        V3.b_2.e(__db, false, true) { _connection ->
            __updateAdapterOfDatabaseParticipantMenu.handle(_connection, obj)
        }

    public override suspend fun insert(obj: List<DatabaseParticipantMenu>): List<Long> =
        V3.b_2.e(__db, false, true) { _connection ->
            __insertAdapterOfDatabaseParticipantMenu.insertAndReturnIdsList(_connection, obj)
        }

    private fun __fetchRelationshipDatabaseOptionItemAscomSalesforceAndroidSmiDatabaseRoomModelEntryPayloadMessageComponentDatabaseOptionItem(
        _connection: b_2,
        _map: a_2<String, MutableList<DatabaseOptionItem>>,
    ) {
        val _mapIndex_0: Set<String> = _map.keys
        if (_mapIndex_0.isEmpty()) {
            return
        }
        // Large key sets are fetched in chunks to stay within the bound variable limit.
        if (_map.size > 999) {
            i_2.a(_map, true) { _tmpMap ->
                __fetchRelationshipDatabaseOptionItemAscomSalesforceAndroidSmiDatabaseRoomModelEntryPayloadMessageComponentDatabaseOptionItem(_connection,
                    _tmpMap)
            }
            return
        }
        val _tmpInputString: StringBuilder = StringBuilder()
        _tmpInputString.append("SELECT `optionId`,`title`,`type`,`sortId`,`optionValue`,`parentId` FROM `DatabaseOptionItem` WHERE `parentId` IN (")
        val _inputSize: Int = _mapIndex_0.size
        q_2.a(_tmpInputString, _inputSize)
        _tmpInputString.append(")")
        val _sql: String = _tmpInputString.toString()
        val _stmt: d_2 = _connection.W2(_sql)
        var _argIndex: Int = 1
        for (_item: String in _mapIndex_0) {
            _stmt.n0(_argIndex, _item)
            _argIndex++
        }
        try {
            val _itemKeyIndex: Int = m_2.c(_stmt, "parentId")
            if (_itemKeyIndex == -1) {
                return
            }
            while (_stmt.R2()) {
                val _tmpKey: String? = _stmt.i2(_itemKeyIndex)
                val _tmpRelation: MutableList<DatabaseOptionItem>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _tmpOptionId: String
                    _tmpOptionId = _stmt.i2(0)
                    val _tmpTitle: String?
                    if (_stmt.isNull(1)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.i2(1)
                    }
                    val _tmpType: MessageFormat.FormatType
                    _tmpType = FormatTypeConverter.stringToType(_stmt.i2(2))
                    val _tmpSortId: Int
                    _tmpSortId = _stmt.getLong(3).toInt()
                    val _tmpOptionValue: String?
                    if (_stmt.isNull(4)) {
                        _tmpOptionValue = null
                    } else {
                        _tmpOptionValue = _stmt.i2(4)
                    }
                    val _tmpParentId: String
                    _tmpParentId = _stmt.i2(5)
                    _tmpRelation.add(
                        DatabaseOptionItem(_tmpOptionId,_tmpTitle,_tmpType,_tmpSortId,_tmpOptionValue,_tmpParentId),
                    )
                }
            }
        } finally {
            _stmt.close()
        }
    }

    public override fun read(entryId: String): DatabaseParticipantMenuWithRelated? =
        V3.b_2.d(
            __db,
            true,
            true
        ) { _connection ->
            val _sql: String = "SELECT * FROM DatabaseParticipantMenu WHERE entryId = ?"
            val _stmt: d_2 = _connection.W2(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.n0(_argIndex, entryId)
                val _cursorIndexOfEntryId: Int = m_2.d(_stmt, "entryId")
                val _collectionMenuItems:
                        a_2<String, MutableList<DatabaseOptionItem>> =
                    a_2()
                while (_stmt.R2()) {
                    val _tmpKey: String
                    _tmpKey = _stmt.i2(_cursorIndexOfEntryId)
                    if (!_collectionMenuItems.containsKey(_tmpKey)) {
                        _collectionMenuItems.put(_tmpKey, ArrayList<DatabaseOptionItem>())
                    }
                }
                _stmt.reset()
                __fetchRelationshipDatabaseOptionItemAscomSalesforceAndroidSmiDatabaseRoomModelEntryPayloadMessageComponentDatabaseOptionItem(_connection,
                    _collectionMenuItems)
                val _result: DatabaseParticipantMenuWithRelated?
                if (_stmt.R2()) {
                    val _item: DatabaseParticipantMenu
                    val _tmpEntryId: String
                    _tmpEntryId = _stmt.i2(_cursorIndexOfEntryId)
                    _item = DatabaseParticipantMenu(_tmpEntryId)
                    val _tmpMenuItemsCollection:
                            MutableList<DatabaseOptionItem> =
                        _collectionMenuItems.getValue(_stmt.i2(_cursorIndexOfEntryId))
                    _result = DatabaseParticipantMenuWithRelated(_item,_tmpMenuItemsCollection)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

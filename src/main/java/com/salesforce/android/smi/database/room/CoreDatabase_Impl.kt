/*
 * Implements CoreDatabase for Room: an open delegate builds the schema from fixed SQL, an
 * invalidation tracker tells observers which tables changed, and DAOs are made lazily against this
 * database. When the file is new, Room runs createAllTables, which executes every statement in
 * CREATE_STATEMENTS and records IDENTITY_HASH; each open then starts the tracker. TABLES is shared
 * by dropping, clearing and tracking, so it has to list every table that CREATE_STATEMENTS makes.
 */
package com.salesforce.android.smi.database.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.salesforce.android.smi.database.room.dao.ActiveParticipantDao
import com.salesforce.android.smi.database.room.dao.ActiveParticipantDao_Impl
import com.salesforce.android.smi.database.room.dao.AuthorizationTokenDao
import com.salesforce.android.smi.database.room.dao.AuthorizationTokenDao_Impl
import com.salesforce.android.smi.database.room.dao.ChoiceListValueDao
import com.salesforce.android.smi.database.room.dao.ChoiceListValueDao_Impl
import com.salesforce.android.smi.database.room.dao.ConversationDao
import com.salesforce.android.smi.database.room.dao.ConversationDao_Impl
import com.salesforce.android.smi.database.room.dao.ConversationEntryDao
import com.salesforce.android.smi.database.room.dao.ConversationEntryDao_Impl
import com.salesforce.android.smi.database.room.dao.NotificationTokenDao
import com.salesforce.android.smi.database.room.dao.NotificationTokenDao_Impl
import com.salesforce.android.smi.database.room.dao.ParticipantDao
import com.salesforce.android.smi.database.room.dao.ParticipantDao_Impl
import com.salesforce.android.smi.database.room.dao.PreChatFieldDao
import com.salesforce.android.smi.database.room.dao.PreChatFieldDao_Impl
import com.salesforce.android.smi.database.room.dao.crossReference.EntriesCrossRefDao
import com.salesforce.android.smi.database.room.dao.crossReference.EntriesCrossRefDao_Impl
import com.salesforce.android.smi.database.room.model.views.DatabaseActiveParticipant

/**
 * Generated-style implementation of [CoreDatabase]: its schema (version 1) and its DAOs.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName")
internal class CoreDatabase_Impl : CoreDatabase() {
  /**
   * Each DAO is built on first request and then reused; Kotlin's default lazy is synchronized, so
   * threads asking at the same time still share one DAO.
   */
  private val _conversationDao: Lazy<ConversationDao> = lazy { ConversationDao_Impl(this) }
  private val _conversationEntryDao: Lazy<ConversationEntryDao> = lazy { ConversationEntryDao_Impl(this) }
  private val _participantDao: Lazy<ParticipantDao> = lazy { ParticipantDao_Impl(this) }
  private val _activeParticipantDao: Lazy<ActiveParticipantDao> = lazy { ActiveParticipantDao_Impl(this) }
  private val _entriesCrossRefDao: Lazy<EntriesCrossRefDao> = lazy { EntriesCrossRefDao_Impl(this) }
  private val _preChatFieldDao: Lazy<PreChatFieldDao> = lazy { PreChatFieldDao_Impl(this) }
  private val _choiceListValueDao: Lazy<ChoiceListValueDao> = lazy { ChoiceListValueDao_Impl(this) }
  private val _authorizationTokenDao: Lazy<AuthorizationTokenDao> = lazy { AuthorizationTokenDao_Impl(this) }
  private val _notificationTokenDao: Lazy<NotificationTokenDao> = lazy { NotificationTokenDao_Impl(this) }

  /**
   * Version 1, with the same hash given as both the identity and the legacy hash; Room checks it
   * against room_master_table on open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
    // Runs only for a new file, so editing a statement here leaves the tables of an existing
    // database as they were.
    public override fun createAllTables(connection: SQLiteConnection) {
      // List order matters: each trigger follows the table it is declared on, and SQLite refuses a
      // trigger on a table that does not exist yet.
      CREATE_STATEMENTS.forEach { connection.execSQL(it) }
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // The fixed id 42 with INSERT OR REPLACE keeps a single hash row, which later opens read
      // back for the comparison.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    public override fun dropAllTables(connection: SQLiteConnection) {
      // SQLite drops each trigger along with its table, so only the view and the tables need
      // statements.
      connection.execSQL("DROP VIEW IF EXISTS `DatabaseActiveParticipant`")
      TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    // There is nothing to seed on creation and nothing to adjust around migrations, because
    // version 1 has none.
    public override fun onCreate(connection: SQLiteConnection) {}

    public override fun onOpen(connection: SQLiteConnection) {
      // Ties the tracker to this connection; the DAOs' Flow and paging reads re-run their queries
      // when it reports a change.
      internalInitInvalidationTracker(connection)
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {}

    public override fun onPostMigrate(connection: SQLiteConnection) {}

    // Only version 1 exists, so there is no migrated schema to check.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
        RoomOpenDelegate.ValidationResult(true, null)
  }

  /**
   * There are no shadow tables. The view, keyed in lower case, maps to the two tables listed, so
   * observers naming DatabaseActiveParticipant are notified when either of those tables changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
    this,
    emptyMap(),
    mapOf("databaseactiveparticipant" to setOf("DatabaseConversationEntry", "DatabaseEntriesParticipantCrossRef")),
    *TABLES,
  )

  public override fun clearAllTables() {
    // The false argument means the schema declares no foreign keys to relax while every table in
    // TABLES is emptied.
    super.performClear(false, *TABLES)
  }

  /**
   * Each getter returns the value of its lazy field, which builds the DAO on the first call.
   */
  override fun conversationDao(): ConversationDao = _conversationDao.value
  override fun conversationEntryDao(): ConversationEntryDao = _conversationEntryDao.value
  override fun participantDao(): ParticipantDao = _participantDao.value
  override fun activeParticipantDao(): ActiveParticipantDao = _activeParticipantDao.value
  override fun entriesCrossRefDao(): EntriesCrossRefDao = _entriesCrossRefDao.value
  override fun preChatFieldDao(): PreChatFieldDao = _preChatFieldDao.value
  override fun choiceListValueDao(): ChoiceListValueDao = _choiceListValueDao.value
  override fun authorizationTokenDao(): AuthorizationTokenDao = _authorizationTokenDao.value
  override fun notificationTokenDao(): NotificationTokenDao = _notificationTokenDao.value

  private companion object {
    /**
     * Written into room_master_table on creation and passed to the open delegate, so the stored
     * file is matched to this schema on every open.
     */
    const val IDENTITY_HASH: String = "6f1c2b0e8d4a4f5e9b7c3a2d1e0f9a8b"

    /**
     * Holds table names only, as made in CREATE_STATEMENTS; the view is absent here and reaches
     * the tracker through its own map.
     */
    val TABLES: Array<String> = arrayOf(
      "DatabaseConversation", "DatabaseConversationEntry", "DatabaseParticipant", "DatabaseEntriesParticipantCrossRef",
      "DatabasePreChatField", "DatabaseChoiceListValue", "DatabaseAuthorizationToken", "DatabaseNotificationToken",
    )

    /**
     * Deleting a conversation deletes its entries and pre-chat fields, and deleting an entry its
     * sender link; triggers do it so that every way of deleting (DAO or Storage.deleteConversation) does.
     */
    val CREATE_STATEMENTS: List<String> = listOf(
      "CREATE TABLE IF NOT EXISTS `DatabaseConversation` (`identifier` BLOB NOT NULL, `organizationId` TEXT NOT NULL, `developerName` TEXT NOT NULL, `createdAt` INTEGER, `lastActivityTimestamp` INTEGER, `inboundHighWatermark` INTEGER NOT NULL, `outboundHighWatermark` INTEGER NOT NULL, `participantSubjects` TEXT NOT NULL, `termsAndConditions` TEXT, PRIMARY KEY(`identifier`))",
      "CREATE TABLE IF NOT EXISTS `DatabaseConversationEntry` (`entryId` TEXT NOT NULL, `conversationId` BLOB NOT NULL, `senderDisplayName` TEXT NOT NULL, `entryType` TEXT NOT NULL, `payloadType` TEXT NOT NULL, `payload` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `status` TEXT NOT NULL, `errorMessage` TEXT, `errorCode` INTEGER, `isDirty` INTEGER NOT NULL, `unitId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
      "CREATE UNIQUE INDEX IF NOT EXISTS `index_DatabaseConversationEntry_entryId` ON `DatabaseConversationEntry` (`entryId`)",
      "CREATE TABLE IF NOT EXISTS `DatabaseParticipant` (`subject` TEXT NOT NULL, `isLocal` INTEGER NOT NULL, `app` TEXT, `role` TEXT, `context` TEXT, `displayName` TEXT NOT NULL, PRIMARY KEY(`subject`))",
      "CREATE TABLE IF NOT EXISTS `DatabaseEntriesParticipantCrossRef` (`unitId` INTEGER NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`unitId`, `subject`))",
      "CREATE TABLE IF NOT EXISTS `DatabasePreChatField` (`conversationId` BLOB NOT NULL, `name` TEXT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `order` INTEGER NOT NULL, `required` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `maxLength` INTEGER NOT NULL, `value` TEXT NOT NULL, `choiceListId` TEXT, PRIMARY KEY(`conversationId`, `name`))",
      "CREATE TABLE IF NOT EXISTS `DatabaseChoiceListValue` (`choiceListId` TEXT NOT NULL, `choiceListValueId` TEXT NOT NULL, `choiceListValueName` TEXT NOT NULL, `label` TEXT NOT NULL, `order` INTEGER NOT NULL, `isDefaultValue` INTEGER NOT NULL, PRIMARY KEY(`choiceListId`, `choiceListValueId`))",
      "CREATE TABLE IF NOT EXISTS `DatabaseAuthorizationToken` (`jwt` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `lastEventId` TEXT NOT NULL, `isAuthenticated` INTEGER NOT NULL, PRIMARY KEY(`isAuthenticated`))",
      "CREATE TABLE IF NOT EXISTS `DatabaseNotificationToken` (`deviceId` TEXT NOT NULL, `deviceToken` TEXT NOT NULL, `appVersion` TEXT, `status` TEXT NOT NULL, `capabilitiesVersion` TEXT NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE VIEW `DatabaseActiveParticipant` AS ${DatabaseActiveParticipant.VIEW_QUERY}",
      "CREATE TRIGGER IF NOT EXISTS `delete_conversation_related` AFTER DELETE ON `DatabaseConversation` BEGIN " +
        "DELETE FROM `DatabaseConversationEntry` WHERE `conversationId` = OLD.`identifier`; " +
        "DELETE FROM `DatabasePreChatField` WHERE `conversationId` = OLD.`identifier`; END",
      "CREATE TRIGGER IF NOT EXISTS `delete_entry_sender` AFTER DELETE ON `DatabaseConversationEntry` BEGIN " +
        "DELETE FROM `DatabaseEntriesParticipantCrossRef` WHERE `unitId` = OLD.`unitId`; END",
    )
  }
}

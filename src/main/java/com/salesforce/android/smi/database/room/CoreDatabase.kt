/*
 * Declares the schema Room works with and the DAO getters the stores call, and keeps one database
 * per process in its companion. The builder is given the application context, the file name and a
 * factory returning CoreDatabase_Impl, which supplies the SQL and DAO objects behind these
 * declarations.
 */
package com.salesforce.android.smi.database.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.salesforce.android.smi.common.internal.util.SingletonHolder
import com.salesforce.android.smi.database.room.dao.ActiveParticipantDao
import com.salesforce.android.smi.database.room.dao.AuthorizationTokenDao
import com.salesforce.android.smi.database.room.dao.ChoiceListValueDao
import com.salesforce.android.smi.database.room.dao.ConversationDao
import com.salesforce.android.smi.database.room.dao.ConversationEntryDao
import com.salesforce.android.smi.database.room.dao.NotificationTokenDao
import com.salesforce.android.smi.database.room.dao.ParticipantDao
import com.salesforce.android.smi.database.room.dao.PreChatFieldDao
import com.salesforce.android.smi.database.room.dao.crossReference.EntriesCrossRefDao
import com.salesforce.android.smi.database.room.model.DatabaseAuthorizationToken
import com.salesforce.android.smi.database.room.model.DatabaseConversation
import com.salesforce.android.smi.database.room.model.DatabaseConversationEntry
import com.salesforce.android.smi.database.room.model.DatabaseNotificationToken
import com.salesforce.android.smi.database.room.model.DatabaseParticipant
import com.salesforce.android.smi.database.room.model.crossReference.DatabaseEntriesParticipantCrossRef
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabaseChoiceListValue
import com.salesforce.android.smi.database.room.model.views.DatabaseActiveParticipant

/**
 * Changing this name opens a new, empty file; data in the old file stays there and is no longer
 * read.
 */
private const val NAME = "smi_core.db"

/**
 * The library's Room database; [CoreDatabase_Impl] is its generated-style implementation.
 */
@Database(
    entities = [
        DatabaseConversation::class, DatabaseConversationEntry::class, DatabaseParticipant::class,
        DatabaseEntriesParticipantCrossRef::class, DatabasePreChatField::class, DatabaseChoiceListValue::class,
        DatabaseAuthorizationToken::class, DatabaseNotificationToken::class,
    ],
    views = [DatabaseActiveParticipant::class],
    version = 1,
)
/**
 * The entities and view listed above must agree with the CREATE statements in CoreDatabase_Impl,
 * because the tables are made from those statements and not from this list.
 */
abstract class CoreDatabase : RoomDatabase() {
    /**
     * Each getter is served by a lazy field in CoreDatabase_Impl, so repeated calls return the
     * same DAO object.
     */
    internal abstract fun conversationDao(): ConversationDao
    internal abstract fun conversationEntryDao(): ConversationEntryDao
    internal abstract fun participantDao(): ParticipantDao
    internal abstract fun activeParticipantDao(): ActiveParticipantDao
    internal abstract fun entriesCrossRefDao(): EntriesCrossRefDao
    internal abstract fun preChatFieldDao(): PreChatFieldDao
    internal abstract fun choiceListValueDao(): ChoiceListValueDao
    internal abstract fun authorizationTokenDao(): AuthorizationTokenDao
    internal abstract fun notificationTokenDao(): NotificationTokenDao

    /**
     * One database per process. To drop it (e.g. before deleting its file [DATABASE_NAME]), close
     * [getInstance]'s result and call [destroyInstance]; the next [getInstance] opens it again.
     */
    companion object : SingletonHolder<CoreDatabase, Context>({ context ->
        Room.databaseBuilder(context.applicationContext, NAME) { CoreDatabase_Impl() }.build()
    }) {
        // Public copy of the private NAME, so callers can find the file without the constant that
        // builds it.
        const val DATABASE_NAME = NAME

        // The builder lambda keeps only context.applicationContext, so passing an Activity here
        // does not tie the database to it.
        fun getInstance(context: Context): CoreDatabase = getIdempotentInstance(context)
    }
}

package com.salesforce.android.smi.database.storage

import com.salesforce.android.smi.database.room.model.DatabaseConversationEntry
import com.salesforce.android.smi.database.room.model.DatabaseParticipant
import com.salesforce.android.smi.database.room.model.prechat.DatabasePreChatField
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabaseChoiceListValue
import com.salesforce.android.smi.database.room.model.prechat.choicelist.DatabasePreChatFieldWithChoiceList
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListValue
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

/**
 * Conversions between the domain models and the stored rows; JSON columns are written with Moshi.
 */
internal object DatabaseMappers {
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection,
     * including payload classes chosen only at runtime.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * The parameterized type is needed because List's element type is erased at runtime, so
     * List::class alone would not tell Moshi the elements are strings.
     */
    private val subjectsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))
    private val termsAdapter: JsonAdapter<TermsAndConditions> = moshi.adapter(TermsAndConditions::class.java)

    fun subjectsToJson(subjects: List<String>): String = subjectsAdapter.toJson(subjects)
    /**
     * A stored literal null decodes to null and becomes an empty list; malformed JSON throws.
     */
    fun jsonToSubjects(json: String): List<String> = subjectsAdapter.fromJson(json).orEmpty()
    /**
     * Null terms stay null in both directions, so a conversation without terms keeps a null
     * column.
     */
    fun termsToJson(terms: TermsAndConditions?): String? = terms?.let { termsAdapter.toJson(it) }
    fun jsonToTerms(json: String?): TermsAndConditions? = json?.let { termsAdapter.fromJson(it) }

    /**
     * Row and domain participant carry the same six fields, copied positionally in both
     * directions.
     */
    fun CoreParticipant.toDatabase() = DatabaseParticipant(subject, isLocal, app, role, context, displayName)
    fun DatabaseParticipant.toDomain() = CoreParticipant(subject, isLocal, app, role, context, displayName)

    /**
     * PreChatField has no conversation id, so the caller supplies the owning conversation, which
     * forms half of the row key.
     */
    fun PreChatField.toDatabase(conversationId: UUID) =
        DatabasePreChatField(conversationId, name, label, type, order, required, isHidden, maxLength, value, choiceListId)

    /**
     * The list id comes from the caller, which takes it from the owning field, so the value joins
     * that field's list.
     */
    fun ChoiceListValue.toDatabase(choiceListId: String) =
        DatabaseChoiceListValue(choiceListId, choiceListValueId, choiceListValueName, label, order, isDefaultValue)

    /**
     * Rebuilds the field from its row and attaches the values Room loaded through choiceListId;
     * the values' own list id is dropped because the field already holds it.
     */
    fun DatabasePreChatFieldWithChoiceList.toDomain() = with(preChatField) {
        PreChatField(
            name, label, type, order, required, isHidden, maxLength, value, choiceListId,
            choiceListValues.map { ChoiceListValue(it.choiceListValueId, it.choiceListValueName, it.label, it.order, it.isDefaultValue) },
        )
    }

    /**
     * The payload is stored as its class's simple name and that class's JSON.
     */
    fun ConversationEntry.toDatabase(payload: EntryPayload, isDirty: Boolean) = DatabaseConversationEntry(
        entryId, conversationId, senderDisplayName, entryType.name, payload.javaClass.simpleName,
        moshi.adapter(payload.javaClass).toJson(payload), timestamp, status.name, errorMessage, errorCode, isDirty,
    )

    /**
     * An unknown stored status, type or payload class throws; the stores report it through onError.
     */
    fun DatabaseConversationEntry.toDomain(sender: CoreParticipant): ConversationEntry {
        // Matches the stored name against EntryPayload's direct sealed subclasses only; with no
        // match the entry cannot be read and the lookup throws.
        val payloadClass = EntryPayload::class.sealedSubclasses.firstOrNull { it.simpleName == payloadType }
            ?: throw IllegalArgumentException("Unknown payload type: $payloadType")
        // requireNotNull throws on a payload stored as JSON null, and valueOf throws on names the
        // enums lack, so each bad row fails as an exception.
        return CoreConversationEntry(
            conversationId, entryId, sender, requireNotNull(moshi.adapter(payloadClass.java).fromJson(payload)), timestamp,
            ConversationEntryType.valueOf(entryType), senderDisplayName, ConversationEntryStatus.valueOf(status),
            errorMessage, errorCode,
        )
    }
}

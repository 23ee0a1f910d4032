/*
 * Bundles the branding for each UI area (common, loading, fallback, pre-chat, chat feed, options,
 * form, carousel, transcript) into one value. It can be built in two ways: a composable factory
 * that asks each area for its own defaults, or a constructor that derives every area from a single
 * color-token set.
 */
package com.salesforce.android.smi.ui.internal.theme.colors

import androidx.compose.runtime.Composable

import com.salesforce.android.smi.ui.internal.theme.colors.branding.CarouselBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.ChatFeedBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.CommonBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.FallbackBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.FormBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.LoadingBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.OptionsBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.PreChatBranding
import com.salesforce.android.smi.ui.internal.theme.colors.branding.TranscriptBranding

/**
 * Each area is its own field, so a data-class copy can replace one area and keep the rest
 * unchanged.
 */
internal data class SMIBrandingTokens(
    val common: CommonBranding,
    val loading: LoadingBranding,
    val fallback: FallbackBranding,
    val preChat: PreChatBranding,
    val chatFeed: ChatFeedBranding,
    val options: OptionsBranding,
    val form: FormBranding,
    val carousel: CarouselBranding,
    val transcript: TranscriptBranding,
) {
    companion object {
        /**
         * This must run inside composition, because each area's default builder is called from
         * here.
         */
        @Composable
        fun defaultBrandingTokens(): SMIBrandingTokens {
            return SMIBrandingTokens(
                common = CommonBranding.defaultCommonBranding(),
                fallback = FallbackBranding.defaultFallbackBranding(),
                loading = LoadingBranding.defaultLoadingBranding(),
                preChat = PreChatBranding.defaultPreChatBranding(),
                chatFeed = ChatFeedBranding.defaultChatFeedBranding(),
                options = OptionsBranding.defaultOptionsBranding(),
                form = FormBranding.defaultFormBranding(),
                carousel = CarouselBranding.defaultCarouselBranding(),
                transcript = TranscriptBranding.defaultTranscriptBranding(),
            )
        }
    }

    /**
     * Every area is built from the same colorTokens instance, so all of them share one palette.
     * Calling it with no argument uses the SMIColorTokens() defaults.
     */
    constructor(colorTokens: SMIColorTokens = SMIColorTokens()) : this(
        common = CommonBranding(colorTokens),
        fallback = FallbackBranding(colorTokens),
        loading = LoadingBranding(colorTokens),
        preChat = PreChatBranding(colorTokens),
        chatFeed = ChatFeedBranding(colorTokens),
        options = OptionsBranding(colorTokens),
        form = FormBranding(colorTokens),
        carousel = CarouselBranding(colorTokens),
        transcript = TranscriptBranding(colorTokens),
    )
}

package com.salesforce.android.smi.ui.internal.navigation

/** Moves between the screens of the conversation UI. */
internal interface GlobalNavigation {
    /** Leaves the current screen; false when it is the first one, so the caller exits instead. */
    fun navigateBack(): Boolean
}

/*
 * Pops the conversation screen's back stack, with a flag that swallows repeated back presses until
 * a coroutine clears it after the debounce delay.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The conversation screen's navigation; a second back within [debounceMillis] is ignored. */
internal class ChatNavigation(
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val debounceMillis: Long,
) : GlobalNavigation {
    private var navigating = false

    override fun navigateBack(): Boolean {
        // A press while the flag is set reports handled, so the caller neither pops nor exits.
        if (navigating) return true
        if (navController.previousBackStackEntry == null) return false
        navigating = true
        coroutineScope.launch {
            delay(debounceMillis)
            navigating = false
        }
        return navController.popBackStack()
    }
}

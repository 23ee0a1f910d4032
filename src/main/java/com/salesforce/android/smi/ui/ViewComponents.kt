package com.salesforce.android.smi.ui

/** Views that an app puts in place of the screen's own; [default] replaces none. */
open class ViewComponents {
    companion object {
        val default: ViewComponents = ViewComponents()
    }
}

package com.salesforce.android.smi.core

/** The library's loggers; each names a `java.util.logging` logger. */
enum class LogCategory(val loggerName: String) {
    SMI("com.salesforce.android.smi"),
}

package com.salesforce.android.smi.common.internal.util

/**
 * Holds at most one instance of [T], made by [creator] from an argument of type [A]. The instance is
 * made again when [shouldRecreate] says the held argument and a new one differ.
 */
open class SingletonHolder<T, A>(
    private val creator: (A) -> T,
    private val shouldRecreate: (A?, A) -> Boolean = { _, _ -> false },
) {
    @Volatile private var instance: T? = null
    @Volatile private var argument: A? = null

    @Synchronized
    fun getIdempotentInstance(arg: A): T {
        val current = instance
        if (current != null && !shouldRecreate(argument, arg)) return current
        return creator(arg).also {
            instance = it
            argument = arg
        }
    }

    fun getInstance(): T? = instance

    @Synchronized
    fun destroyInstance() {
        instance = null
        argument = null
    }
}

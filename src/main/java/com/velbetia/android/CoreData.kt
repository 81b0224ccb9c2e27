package com.velbetia.android

/**
 * Data shared across the app; token is empty until a login stores it.
 */
class CoreData private constructor() {

    companion object {
        val INSTANCE: CoreData by lazy { CoreData() }
    }

    /**
     * Held only in memory, so a new process starts with an empty token.
     */
    var token: String = ""
}

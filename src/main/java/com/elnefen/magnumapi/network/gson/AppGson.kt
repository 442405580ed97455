/*
 * Shared Gson instances: a default one and a lenient one that accepts non-strict JSON.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object AppGson {
    @JvmField
    val SIMPLE: Gson = Gson()

    /**
     * Lenient, for hand-written files such as the baked-in config.
     */
    @JvmField
    val CUSTOM: Gson = GsonBuilder().setLenient().create()
}

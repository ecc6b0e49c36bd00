/*
 * Nullable record of one channel entry. JvmName gives the snake_case properties the getters
 * getChannelName and getClassName.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class ChannelEntity(
        @Keep @get:JvmName("getChannelName")
        var channel_name: String?,
        @Keep @get:JvmName("getClassName")
        var class_name: String?,
        @Keep
        var description: String?,
        @Keep
        var artifactId: String?,
        @Keep
        var version: String?
) {
    /**
     * No-arg constructor with all fields null.
     */
    @Keep
    internal constructor() : this(null, null, null, null, null)
}

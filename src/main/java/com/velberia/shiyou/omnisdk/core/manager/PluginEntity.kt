/*
 * Nullable record of one plugin entry. JvmName names the getters getPluginName, isAccount,
 * getAccountType and getClassName instead of the snake_case defaults.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class PluginEntity(
        @Keep @get:JvmName("getPluginName")
        var plugin_name: String?,
        @Keep @get:JvmName("isAccount")
        var is_account: Boolean,
        @Keep @get:JvmName("getAccountType")
        var account_type: Int,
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
     * No-arg constructor: strings are null, is_account is false and account_type is 0.
     */
    @Keep
    internal constructor() : this(null, false, 0, null, null, null, null)
}

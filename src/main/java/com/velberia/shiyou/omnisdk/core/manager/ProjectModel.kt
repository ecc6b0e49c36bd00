/*
 * Groups a package name, version, support string, plugin and channel lists, and an untyped project
 * value, all of them nullable.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class ProjectModel(
        @Keep
        var package_name: String?,
        @Keep
        var version: String?,
        @Keep
        var support: String?,
        @Keep
        var plugin: List<PluginEntity>?,
        @Keep
        var channel: List<ChannelEntity>?,
        @Keep
        var project: Any?) {
    /**
     * No-arg constructor that leaves every field null.
     */
    @Keep
    internal constructor() : this(null, null, null, null, null, null)
}

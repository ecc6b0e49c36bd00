@file:JvmName("AccountKotlinForms")

package app.account

import android.view.View

/* The Kotlin call forms of the helpers that AccountUtilsKt (Java) holds; each hands on to it. */

fun isCurrentChannel(channelId: Int): Boolean = AccountUtilsKt.isCurrentChannel(channelId)

fun View.setSafeClickListener(action: () -> Unit) = AccountUtilsKt.setSafeClickListener(this, action)

fun Map<String, Any?>.toChannelBindParams(): Map<String, Any> = AccountUtilsKt.toChannelBindParams(this)

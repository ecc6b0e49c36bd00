/*
 * Converts JSON into plain Kotlin values: arrays become lists, objects become insertion-ordered
 * maps, and numbers become Int, Long or Double. Without this, Gson's default reading would turn
 * every number into Double. Writing is handed to Gson's default adapter for Any.
 */
package com.velberia.shiyou.omnisdk.basic.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.util.ArrayList

class MapDeserializer : TypeAdapter<Any>() {

    /**
     * A separate default Gson adapter handles output, so what gets written follows Gson's own
     * rules for maps, lists and numbers.
     */
    private val objectAdapter: TypeAdapter<Any> = Gson().getAdapter(Any::class.java)

    override fun write(out: JsonWriter?, value: Any) {
        objectAdapter.write(out, value)
    }

    /**
     * Each array element or object value calls read again, so nested structures are rebuilt to any
     * depth.
     */
    override fun read(input: JsonReader): Any? {
        return when (input.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                input.beginArray()
                while (input.hasNext()) {
                    list.add(read(input))
                }
                input.endArray()
                list
            }

            JsonToken.BEGIN_OBJECT -> {
                // LinkedTreeMap keeps names in the order they are read; a repeated name overwrites
                // the earlier value.
                val map: MutableMap<String, Any?> = LinkedTreeMap()
                input.beginObject()
                while (input.hasNext()) {
                    map[input.nextName()] = read(input)
                }
                input.endObject()
                map
            }

            JsonToken.STRING -> input.nextString()
            JsonToken.NUMBER -> {
                // The number is read as text so the check sees the literal. For example, "7" gives
                // Int 7, "3000000000" gives Long and "7.0", "1e5" or a whole number beyond Long
                // give Double.
                val n = input.nextString()
                val whole = if (n.indexOf('.') != -1) null else n.toLongOrNull()
                if (whole == null) {
                    n.toDouble()
                } else {
                    // Whole numbers that fit into an Int stay Int, others become Long
                    if (whole in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) {
                        whole.toInt()
                    } else {
                        whole
                    }
                }
            }

            JsonToken.BOOLEAN -> input.nextBoolean()
            JsonToken.NULL -> {
                // The null token has to be consumed so the reader moves on to the next value
                // before null is returned.
                input.nextNull()
                null
            }

            else -> throw IllegalStateException()
        }
    }
}

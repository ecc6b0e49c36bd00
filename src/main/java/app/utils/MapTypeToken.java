/*
 * Captures the generic type Map<String, ? extends Object> so that fromJsonToMap can hand it to
 * Gson at runtime.
 */
package app.utils;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, ? extends Object>> {
}

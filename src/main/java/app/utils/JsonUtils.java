/*
 * Gson-based conversion between objects, maps and JSON text. Each call builds a new Gson, so no
 * instance is shared between calls. The parsing methods catch every exception, pass it to
 * logException and return null; the serializing methods let errors propagate to the caller.
 */
package app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.velberia.shiyou.omnisdk.basic.json.MapDeserializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    private JsonUtils() {
    }

    @Nullable
    public final <T> T fromJson(@NotNull String jsonString, @NotNull Class<T> clazz) {
        try {
            // Malformed input gives null instead of an exception; both catches handle the error
            // the same way.
            return new Gson().fromJson(jsonString, clazz);
        } catch (JsonSyntaxException e) {
            Logger.INSTANCE.logException("JsonUtils# ", e);
            return null;
        } catch (Exception e) {
            Logger.INSTANCE.logException("JsonUtils# ", e);
            return null;
        }
    }

    @NotNull
    public static String toJson(@NotNull Object dataClass) {
        return new Gson().toJson(dataClass);
    }

    @NotNull
    public static String toJsonWithType(@NotNull Object dataClass, @NotNull Type typeOfSrc) {
        return new Gson().toJson(dataClass, typeOfSrc);
    }

    @NotNull
    public static String mapToJson(@NotNull Map<String, ? extends Object> dataMap) {
        // The map's runtime class, for example HashMap, is used as the serialization type.
        return new Gson().toJson(dataMap, dataMap.getClass());
    }

    @Nullable
    public static Map<String, Object> fromJsonToMap(@NotNull String jsonString) {
        try {
            // MapDeserializer is registered for exactly the Map type captured by MapTypeToken, so
            // parsing to that type goes through it.
            Type type = new MapTypeToken().getType();
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(type, new MapDeserializer());
            return builder.create().fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            Logger.INSTANCE.logException("JsonUtils# ", e);
            return null;
        } catch (Exception e) {
            Logger.INSTANCE.logException("JsonUtils# ", e);
            return null;
        }
    }
}

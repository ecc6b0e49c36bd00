/*
 * Top-level functions that forward to JsonUtils.INSTANCE to serialize values and to turn them into
 * maps.
 */
package app.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Type;
import java.util.Map;

public final class JsonExtensionsKt {
    @NotNull
    public static final String toJson(@NotNull Object obj) {
        return JsonUtils.INSTANCE.toJson(obj);
    }

    @NotNull
    public static final String toJsonWithType(@NotNull Object obj, @NotNull Type typeOfSrc) {
        return JsonUtils.INSTANCE.toJsonWithType(obj, typeOfSrc);
    }

    @NotNull
    public static final String mapToJson(@NotNull Map<String, ? extends Object> map) {
        return JsonUtils.INSTANCE.mapToJson(map);
    }

    @Nullable
    public static final Map<String, Object> toMap(@NotNull Object obj) {
        // A String is taken as JSON text as it stands. Any other object is first serialized and
        // then parsed, so it becomes a map of its serialized fields.
        return JsonUtils.INSTANCE.fromJsonToMap(obj instanceof String ? (String) obj : toJson(obj));
    }
}

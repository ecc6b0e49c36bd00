/*
 * Looks up a function by name on a class named at runtime and calls the first match, passing a
 * continuation. Matching compares names only, so overloads are not told apart, and the first one
 * in the iteration order of h.h0.w.d.b is used.
 */
package app.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

public final class ReflectionHelper {
    public static final ReflectionHelper INSTANCE = new ReflectionHelper();

    private ReflectionHelper() {
    }

    /**
     * Calls the first suspend function of the named class that has the given name,
     * with the class instance as receiver followed by the arguments.
     */
    @Nullable
    public final Object invokeMethod(@NotNull String className, @NotNull String methodName, @Nullable Object[] args,
            @NotNull Continuation<Object> continuation) throws h.h0.w.a, ClassNotFoundException,
            InstantiationException, InvocationTargetException {
        // Class.forName throws ClassNotFoundException for an unknown name rather than returning
        // null.
        Class clazz = Class.forName(className);
        h.h0.c kClass = h.d0.a.e(clazz);
        Iterable functions = h.h0.w.d.b(kClass);
        ArrayList matches = new ArrayList<>();
        for (Object function : functions) {
            if (Intrinsics.areEqual(((h.h0.f_2) function).getName(), methodName)) {
                matches.add(function);
            }
        }
        // When no function has that name, the method returns null instead of throwing.
        if (!matches.isEmpty()) {
            Object result;
            if (args == null || args.length == 0) {
                // Without arguments, the call array holds only the value from h.h0.w.d.a(kClass);
                // a null args and an empty args array are treated the same.
                result = h.h0.w.c.a((h.h0.b) matches.get(0), new Object[]{h.h0.w.d.a(kClass)}, continuation);
            } else {
                h.h0.b callable = (h.h0.b) matches.get(0);
                // Builds the array [h.h0.w.d.a(kClass), args...]; for example, two args give a
                // three-element array.
                SpreadBuilder spread = new SpreadBuilder(2);
                spread.add(h.h0.w.d.a(kClass));
                spread.addSpread(args);
                result = h.h0.w.c.a(callable, spread.toArray(new Object[spread.size()]), continuation);
            }
            return result;
        }
        return null;
    }
}

/*
 * Looks up a function by name on a class named at runtime and calls the first match, passing a
 * continuation. Matching compares names only, so overloads are not told apart, and the first one
 * in the iteration order of KClasses.getFunctions is used.
 */
package app.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;
import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;
import kotlin.reflect.KFunction;
import kotlin.reflect.full.IllegalCallableAccessException;
import kotlin.reflect.full.KCallables;
import kotlin.reflect.full.KClasses;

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
            @NotNull Continuation<Object> continuation) throws IllegalCallableAccessException, ClassNotFoundException,
            InstantiationException, InvocationTargetException {
        // Class.forName throws ClassNotFoundException for an unknown name rather than returning
        // null.
        Class clazz = Class.forName(className);
        KClass kClass = JvmClassMappingKt.getKotlinClass(clazz);
        Iterable functions = KClasses.getFunctions(kClass);
        ArrayList matches = new ArrayList<>();
        for (Object function : functions) {
            if (Intrinsics.areEqual(((KFunction) function).getName(), methodName)) {
                matches.add(function);
            }
        }
        // When no function has that name, the method returns null instead of throwing.
        if (!matches.isEmpty()) {
            Object result;
            if (args == null || args.length == 0) {
                // Without arguments, the call array holds only the value from KClasses.createInstance(kClass);
                // a null args and an empty args array are treated the same.
                result = KCallables.callSuspend((KCallable) matches.get(0), new Object[]{KClasses.createInstance(kClass)}, continuation);
            } else {
                KCallable callable = (KCallable) matches.get(0);
                // Builds the array [KClasses.createInstance(kClass), args...]; for example, two args give a
                // three-element array.
                SpreadBuilder spread = new SpreadBuilder(2);
                spread.add(KClasses.createInstance(kClass));
                spread.addSpread(args);
                result = KCallables.callSuspend(callable, spread.toArray(new Object[spread.size()]), continuation);
            }
            return result;
        }
        return null;
    }
}

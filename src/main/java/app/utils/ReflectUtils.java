package app.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides fluid reflection API for accessing classes, members and their
 * accessible objects.
 */
public final class ReflectUtils {
    /**
     * NullMarker is a marker class for marking null parameter.
     */
    public static class NullMarker {
    }

    /**
     * ReflectException is a runtime exception thrown when any error occurred.
     */
    public static class ReflectException extends RuntimeException {
        /**
         * Unchecked wrapper for every reflection failure in this class; the cause is kept.
         */
        public ReflectException(Throwable e) {
            super(e);
        }
    }

    // Current type.
    public final Class<?> type;
    // Current value.
    public final Object value;

    /**
     * The Class object itself becomes the value. Static members can be invoked through it, but an
     * instance method would reject the Class as its target.
     */
    public ReflectUtils(Class<?> type) {
        this(type, type);
    }

    public ReflectUtils(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Wrap a class.
     */
    public static ReflectUtils forClass(Class<?> clazz) {
        return new ReflectUtils(clazz);
    }

    /**
     * Load a class according to name.
     *
     * @param name Name of target class.
     * @return Class with input name.
     * @throws ReflectException If can't find a class with input name.
     */
    public static Class<?> loadClass(String name) {
        // Class.forName initializes the class and loads it through the caller's class loader.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Wrap an object; a null object is wrapped with type {@link Object}.
     */
    public static ReflectUtils forObject(Object object) {
        // A null object is logged and wrapped as type Object. Later calls then search Object's
        // methods and invoke them on null.
        if (object == null) {
            Logger.INSTANCE.logError("ReflectUtils# ", "obj is null, check value!!!");
        }
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    /**
     * Wrap the class with the given name.
     *
     * @param name Full name of class.
     * @return Wrapper of the loaded class.
     */
    public static ReflectUtils forClassName(String name) {
        return forClass(ReflectUtils.loadClass(name));
    }

    /**
     * Return current value.
     *
     * @param <T> Type of current value.
     */
    public <T> T get() {
        // Unchecked cast: a wrong T only surfaces as a ClassCastException where the caller uses
        // the result.
        Logger.INSTANCE.logDebug("ReflectUtils# ", "get: " + value);
        return (T) value;
    }

    /**
     * An alias for {@link #callMethod(String, Object...)}.
     */
    public ReflectUtils call(String name) {
        // Passes no arguments, so only zero-parameter methods can match.
        return callMethod(name);
    }

    /**
     * Call the default constructor of the last used type in this {@link ReflectUtils} wrapper.
     *
     * @return Wrapper of the new instance.
     */
    public ReflectUtils createDefault() {
        // Uses the declared no-arg constructor of any visibility when one exists.
        return create();
    }

    /**
     * Return the boxed type of the target class.
     *
     * @param reflect Wrapper used for boxing.
     * @param type    Target class.
     * @return class Boxed type of target class.
     */
    public static Class boxTypeOf(ReflectUtils reflect, Class type) {
        // Static bridge that lets the comparators reach toBoxedType.
        return reflect.toBoxedType(type);
    }

    /**
     * Get the wrapped class of the last used type in this {@link ReflectUtils} wrapper.
     *
     * @return Wrapped class of current value.
     */
    public final Class<?> getType() {
        return type;
    }

    /**
     * Call a method with given name and arguments on current value.
     *
     * @param name Method's name.
     * @param args Arguments of method, may be null.
     * @return Return a {@link ReflectUtils} wrapper containing a value if the method has a return type, otherwise, return current value.
     */
    public ReflectUtils callMethod(String name, Object... args) {
        // Exact lookup uses the arguments' runtime classes. Boxed values for primitive parameters,
        // subtype arguments and null arguments (NullMarker) therefore only match in the
        // findSimilarMethod fallback.
        Logger.INSTANCE.logTrace("ReflectUtils# ", "args " + (args == null ? 0 : args.length));
        Class<?>[] types = argTypes(args);
        try {
            Method method = findMethod(name, types);
            return invokeMethod(method, value, args);
        } catch (NoSuchMethodException e) {
            try {
                Method method = findSimilarMethod(name, types);
                return invokeMethod(method, value, args);
            } catch (NoSuchMethodException e1) {
                throw new ReflectException(e1);
            }
        }
    }

    /**
     * Sort the methods by parameters type.
     *
     * @param methods Current methods.
     */
    public final void sortMethods(List<Method> methods) {
        // Ordering uses the first differing parameter. When one boxed type is a supertype of the
        // other, its method sorts later, e.g. foo(String) comes before foo(Object). Only
        // types1.length is read; every candidate matched the same argument count, so the lengths
        // are equal.
        Collections.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method method, Method other) {
                Class<?>[] types1 = method.getParameterTypes();
                Class<?>[] types2 = other.getParameterTypes();

                int len = types1.length;
                for (int i = 0; i < len; i++) {
                    if (!types1[i].equals(types2[i])) {
                        if (ReflectUtils.boxTypeOf(ReflectUtils.this, types1[i]).isAssignableFrom(ReflectUtils.boxTypeOf(ReflectUtils.this, types2[i]))) {
                            return 1;
                        }
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Sort the constructors by parameters type.
     *
     * @param constructors Current constructors.
     */
    public final void sortConstructors(List<Constructor<?>> constructors) {
        // Same most-specific-first ordering as sortMethods, applied to constructors.
        Collections.sort(constructors, new Comparator<Constructor<?>>() {
            @Override
            public int compare(Constructor<?> c1, Constructor<?> c2) {
                Class<?>[] types1 = c1.getParameterTypes();
                Class<?>[] types2 = c2.getParameterTypes();

                for (int i = 0; i < types1.length; i++) {
                    if (!types1[i].equals(types2[i])) {
                        if (ReflectUtils.boxTypeOf(ReflectUtils.this, types1[i]).isAssignableFrom(ReflectUtils.boxTypeOf(ReflectUtils.this, types2[i]))) {
                            return 1;
                        }
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Find a similar method with name and params.
     *
     * @param name  Name of method.
     * @param types Types of parameters.
     * @return Method Similar method.
     * @throws NoSuchMethodException If no similar method found.
     */
    public final Method findSimilarMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        // Public methods, including inherited ones, are tried first. Only if none match are
        // declared methods searched, from getType() up through each superclass. The search stops
        // at the first class with a match.
        Class<?> searchType = getType();

        // Try to find a public method
        List<Method> methods = new ArrayList<Method>();
        for (Method method : searchType.getMethods()) {
            if (matchesMethod(method, name, types)) {
                methods.add(method);
            }
        }

        // If there is no public method, try to find any method
        while (methods.isEmpty()) {
            for (Method method : searchType.getDeclaredMethods()) {
                if (matchesMethod(method, name, types)) {
                    methods.add(method);
                }
            }

            if (methods.isEmpty()) {
                searchType = searchType.getSuperclass();

                // If we have a superclass, look for methods again. If not
                // we already got all methods that we could find.
                if (searchType == null) {
                    throw new NoSuchMethodException("No similar method " + name
                            + " with params " + Arrays.toString(types)
                            + " could be found on type " + getType() + ".");
                }
            }
        }

        // sort methods here
        sortMethods(methods);

        // After sorting, the most specific candidate is first.
        return methods.get(0);
    }

    /**
     * Find a method by name and types.
     *
     * @param name  Name of method.
     * @param types Types of parameters.
     * @return Method.
     */
    public final Method findMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        // Exact parameter types only. getMethod covers public and inherited members, and the
        // declared lookup then walks superclasses to reach non-public ones.
        Class<?> searchType = getType();

        try {
            return searchType.getMethod(name, types);
        } catch (NoSuchMethodException e1) {
            do {
                try {
                    return searchType.getDeclaredMethod(name, types);
                } catch (NoSuchMethodException e) {
                    searchType = searchType.getSuperclass();
                }
            } while (searchType != null);

            // Thrown without a message; callMethod catches it and tries findSimilarMethod.
            throw new NoSuchMethodException();
        }
    }

    /**
     * Get types of parameters.
     *
     * @param args Arguments of method.
     */
    public final Class<?>[] argTypes(Object... args) {
        // A null array gives no types. Null elements become NullMarker, e.g. ("a", null, 1) gives
        // [String, NullMarker, Integer].
        if (args == null) {
            return new Class[0];
        }
        Class<?>[] result = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            result[i] = (arg == null) ? NullMarker.class : arg.getClass();
        }
        return result;
    }

    /**
     * Invoke a method.
     *
     * @param method Target method.
     * @param object Instance to invoke.
     * @param args Arguments of method.
     * @return Value of input method.
     */
    public final ReflectUtils invokeMethod(Method method, Object object, Object... args) {
        try {
            // Non-public members need access granted before invoke.
            makeAccessible(method);
            // A void method keeps the target wrapped so calls can chain (this wrapper, when the
            // target is its value, so a wrapped class stays that class). Otherwise the result is
            // wrapped, and a null result becomes an Object-typed wrapper.
            if (method.getReturnType() == void.class) {
                method.invoke(object, args);
                return object == value ? this : forObject(object);
            } else {
                return forObject(method.invoke(object, args));
            }
        } catch (Exception e) {
            // An InvocationTargetException is wrapped too, so the invoked method's own exception
            // is the cause of the cause.
            throw new ReflectException(e);
        }
    }

    /**
     * Return a {@link ReflectUtils} wrapper, wrapping a new instance of the given name, invoking a constructor with the given arguments.
     *
     * @param constructor Target constructor.
     * @param args        Arguments of input constructor.
     * @return New instance of input constructor.
     */
    public final ReflectUtils createInstance(Constructor<?> constructor, Object... args) {
        try {
            // The new wrapper is typed as the constructor's declaring class.
            return new ReflectUtils(constructor.getDeclaringClass(), makeAccessible(constructor).newInstance(args));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * Return a {@link ReflectUtils} wrapper, wrapping a new instance created by a constructor matching the arguments.
     *
     * @param args Arguments of input constructor.
     * @return New instance of input arguments.
     */
    public ReflectUtils create(Object... args) {
        Class<?>[] types = argTypes(args);

        try {
            // Exact declared constructor first, of any visibility.
            return createInstance(getType().getDeclaredConstructor(types), args);
        } catch (NoSuchMethodException e) {
            // Fall back to a declared constructor whose parameters accept the arguments
            List<Constructor<?>> ret = new ArrayList<Constructor<?>>();
            for (Constructor<?> constructor : getType().getDeclaredConstructors()) {
                if (matchesParams(constructor.getParameterTypes(), types)) {
                    ret.add(constructor);
                }
            }

            // No compatible constructor exists, so this rethrows with the exact-lookup failure as
            // the cause.
            if (ret.isEmpty()) {
                throw new ReflectException(e);
            }

            // sort constructors here
            sortConstructors(ret);

            // After sorting, the most specific constructor is first.
            return createInstance(ret.get(0), args);
        }
    }

    /**
     * Check whether the method is matched.
     *
     * @param method Method to check.
     * @param name   Name of method.
     * @param types  Types of parameters.
     * @return Whether the method is matched.
     */
    public final boolean matchesMethod(Method method, String name, Class<?>[] types) {
        // Method names must match exactly, case included.
        if (!method.getName().equals(name)) {
            return false;
        }

        return matchesParams(method.getParameterTypes(), types);
    }

    /**
     * Check whether parameters match.
     *
     * @param expect Expected parameters.
     * @param actual Actual parameters.
     * @return Whether parameters match.
     */
    public final boolean matchesParams(Class<?>[] expect, Class<?>[] actual) {
        // Check length
        if (expect.length != actual.length) {
            return false;
        }

        // Check each parameter if its type is assignable of actual parameter type is NullMarker
        for (int i = 0; i < actual.length; i++) {
            // A null argument matches any parameter. For a primitive parameter, invoke then
            // rejects the null with IllegalArgumentException.
            if (actual[i] == NullMarker.class) {
                continue;
            }

            // Both sides are boxed so that an Integer argument matches an int parameter. There is
            // no widening, e.g. Integer does not match long.
            if (toBoxedType(expect[i]).isAssignableFrom(toBoxedType(actual[i]))) {
                continue;
            }

            return false;
        }

        return true;
    }

    /**
     * Make an object accessible.
     *
     * @param object The object will be made.
     * @param <T>    Type of the object.
     * @return The object made accessible.
     */
    public final <T extends AccessibleObject> T makeAccessible(T object) {
        if (object == null) {
            return null;
        }

        // Public members of public classes are returned unchanged.
        if (object instanceof Member) {
            Member member = (Member) object;

            // A public member of a public class needs no setAccessible call.
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return object;
            }
        }

        // Only call setAccessible() when needed.
        if (!object.isAccessible()) {
            object.setAccessible(true);
        }

        return object;
    }

    /**
     * Return if an object equals to current value.
     *
     * @param obj Object to be compared.
     * @return If the object equals to current value.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ReflectUtils) {
            // Compares the wrapped values only, ignoring type. A wrapper holding null throws
            // NullPointerException here.
            return value.equals(((ReflectUtils) obj).get());
        }

        return false;
    }

    /**
     * Return current value's hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the value alone, matching equals; a null value throws.
        return value.hashCode();
    }

    /**
     * Return current value's String representation.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Return the wrapper type of a primitive type, other types unchanged.
     *
     * @param type Target class.
     * @return Boxed type of target class.
     */
    public final Class<?> toBoxedType(Class<?> type) {
        // Null passes through unchanged.
        if (type == null) {
            return null;
        }
        // Maps the eight primitives to their wrappers, e.g. int.class gives Integer.class, and
        // maps void to Void.
        if (type.isPrimitive()) {
            if (boolean.class == type) {
                return Boolean.class;
            }
            if (int.class == type) {
                return Integer.class;
            }
            if (long.class == type) {
                return Long.class;
            }
            if (short.class == type) {
                return Short.class;
            }
            if (byte.class == type) {
                return Byte.class;
            }
            if (double.class == type) {
                return Double.class;
            }
            if (float.class == type) {
                return Float.class;
            }
            if (char.class == type) {
                return Character.class;
            }
            if (void.class == type) {
                type = Void.class;
            }
        }
        return type;
    }
}

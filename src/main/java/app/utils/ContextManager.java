/*
 * Holds one process-wide Context in a singleton. setContext must run before getContext, which
 * otherwise throws UninitializedPropertyAccessException. The static getInstance,
 * Companion.getInstance and InstanceHolder.getInstance all return the one object created in
 * InstanceHolder.
 */
package app.utils;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <p>上下文管理器</p>
 */
public final class ContextManager {

    public static final class InstanceHolder {
        public static final InstanceHolder holder = new ContextManager.InstanceHolder();
        /**
         * Created when InstanceHolder is first initialised, which happens while ContextManager's
         * own static fields are set up.
         */
        public static final ContextManager instance = new ContextManager();

        public final ContextManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public ContextManager getInstance() {
            return ContextManager.getInstance();
        }
    }

    public static final ContextManager.Companion companion = new ContextManager.Companion();
    /**
     * Copies the holder's object, so this field and InstanceHolder.instance are the same
     * reference.
     */
    public static final ContextManager instance = ContextManager.InstanceHolder.holder.getInstance();
    /**
     * Public and unchecked, so reading it directly can give null where getContext would throw.
     */
    public Context context;

    public static ContextManager getInstance() {
        return ContextManager.instance;
    }

    public ContextManager() {
    }

    public ContextManager(DefaultConstructorMarker marker) {
        this();
    }

    public final Context getContext() {
        Context current = this.context;
        if (current == null) {
            // The helper always throws, with "mContext" in its message, so the next statement is
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
        return current;
    }

    /**
     * Replaces any earlier context and rejects null.
     */
    public final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}

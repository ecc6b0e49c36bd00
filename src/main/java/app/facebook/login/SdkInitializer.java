/*
 * Serves as the initializer handed to LazyKt.lazy in FacebookLogin; each invoke builds a new
 * CallbackRegistry, and the Lazy wrapper calls it once.
 */
package app.facebook.login;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import social.callback.CallbackRegistry;

public final class SdkInitializer extends Lambda<CallbackRegistry> implements Function0<CallbackRegistry> {
    public static final SdkInitializer instance = new SdkInitializer();

    public SdkInitializer() {
        super(0);
    }

    @Override
    public final CallbackRegistry invoke() {
        return CallbackRegistry.Factory.create();
    }
}

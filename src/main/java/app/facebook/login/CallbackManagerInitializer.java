/*
 * Serves as the initializer handed to LazyKt.lazy in FacebookLogin; each invoke builds a new
 * CallbackManager, and the Lazy wrapper calls it once.
 */
package app.facebook.login;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.facebook.CallbackManager;

public final class CallbackManagerInitializer extends Lambda<CallbackManager> implements Function0<CallbackManager> {
    public static final CallbackManagerInitializer instance = new CallbackManagerInitializer();

    public CallbackManagerInitializer() {
        super(0);
    }

    @Override
    public final CallbackManager invoke() {
        return CallbackManager.Factory.create();
    }
}

/*
 * Base ViewModel holding the coroutine scope passed in by its creator and at most one Job, which
 * subclasses register with setJob and stop with cancelJob.
 */
package account.login.vm;

import androidx.lifecycle.ViewModel;

import app.utils.Logger;
import app.utils.SdkUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public class BaseViewModel extends ViewModel {

    public Job job;
    public CoroutineScope scope;
    public final String logTag;

    public BaseViewModel(CoroutineScope coroutineScope) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        this.scope = coroutineScope;
        logTag = "ViewModel# ";
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }

    public final String getLogTag() {
        return this.logTag;
    }

    public final void setJob(Job job) {
        // Replaces any earlier job without cancelling it, so cancelJob only reaches the latest
        // job.
        this.job = job;
    }

    public final void cancelJob() {
        try {
            if (this.job != null) {
                // Cancels with no cause. A null job makes this a no-op, and anything thrown is
                // logged as fatal and swallowed, so callers never see it.
                this.job.cancel((java.util.concurrent.CancellationException) null);
            }
        } catch (Exception e) {
            SdkUtilsKt.printDebugStackTrace(e);
            Logger.INSTANCE.logFatal(this.logTag, "Exception = " + e);
        } catch (Error e2) {
            SdkUtilsKt.printDebugStackTrace(e2);
            Logger.INSTANCE.logFatal(this.logTag, "Error = " + e2);
        }
    }
}

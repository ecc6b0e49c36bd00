package app.utils;

import android.content.Context;

import g.e.a.a.b.exception.OmniException;

import kotlin.jvm.internal.Intrinsics;

/**
 * <p>崩溃报告器</p>
 */
public final class CrashReporter {

    public static boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * getCrashReport
     *
     * @return {ReflectUtils?}
     */
    public ReflectUtils getCrashReport(boolean forced) {
        if (!enabled && !forced) {
            return null;
        } else {
            ReflectUtils instance = null;
            try {
                ReflectUtils cls = ReflectUtils.forClassName("com.tencent.bugly.crashreport.CrashReport");
                if (cls != null) {
                    instance = cls.createDefault();
                }
            } catch (Exception ignore) {
            }
            return instance;
        }
    }

    /**
     * set UserId
     *
     * @param id String
     */
    public void setUserId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        ReflectUtils report = this.getCrashReport(false);
        if (report != null) {
            report.callMethod("setUserId", id);
        }

    }

    /**
     * setUserData
     *
     * @param context Context
     * @param key     String
     * @param value   String
     */
    public void setUserData(Context context, String key, String value) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        ReflectUtils report = this.getCrashReport(true);
        if (report != null) {
            report.callMethod("putUserData", context, key, value);
        }

    }

    /**
     * reportException
     *
     * @param logString String
     */
    public void reportException(String logString) {
        Intrinsics.checkNotNullParameter(logString, "logString");
        ReflectUtils report = this.getCrashReport(false);
        if (report != null) {
            report.callMethod("postCatchedException", new OmniException(logString));
        }

    }

    static {
        instance = new CrashReporter();
    }

    public static final CrashReporter instance;

}

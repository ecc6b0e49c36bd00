/*
 * Immutable pair of ints read from the JSON keys bugly and sentry; the no-argument constructor
 * starts both at -1, which stays when Gson finds no key.
 */
package app.share.model;

import com.google.gson.annotations.SerializedName;

public final class DataEventSwitch {
    @SerializedName("bugly")
    public final int bugly;
    @SerializedName("sentry")
    public final int sentry;

    public DataEventSwitch() {
        this(-1, -1);
    }

    public DataEventSwitch(int bugly, int sentry) {
        this.bugly = bugly;
        this.sentry = sentry;
    }

    public final int getBugly() {
        return bugly;
    }

    public final int getSentry() {
        return sentry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DataEventSwitch)) {
            return false;
        }

        final DataEventSwitch that = (DataEventSwitch) o;
        return bugly == that.bugly &&
                sentry == that.sentry;
    }

    @Override
    public int hashCode() {
        // Computes 31 * bugly + sentry; values 1 and 0 give 31, and the defaults -1 and -1 give
        // -32.
        int result = bugly;
        result = 31 * result + sentry;
        return result;
    }

    @Override
    public String toString() {
        return "DataEventSwitch(" +
                "bugly=" + bugly +
                ", sentry=" + sentry +
                ")";
    }
}

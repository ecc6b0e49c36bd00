/*
 * Holds a fixed table of version entries, each an enabled flag, a tag and a long timestamp; the
 * table has one enabled entry.
 */
package app.version;

public class VersionInfo {

    public static final VersionEntry[] entries = new VersionEntry[]{
            new VersionEntry(true, "74",   980123623L)
    };

    public static class VersionEntry {
        public final boolean enabled;
        public final String tag;
        public final long timestamp;

        public VersionEntry(boolean enabled, String tag, long timestamp) {
            this.enabled = enabled;
            this.tag = tag;
            this.timestamp = timestamp;
        }
    }
}

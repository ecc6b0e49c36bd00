/*
 * Small file helpers built on Okio: they check and create files and directories, write and read
 * whole files as UTF-8 text, and copy an InputStream into a file. writeText and copyStream first
 * call prepareFile, which creates a missing file and then requires a writable regular file.
 * readText first requires isReadableFile. Failures are caught and passed to Logger.logVerbose
 * instead of being thrown, except in pipeSourceToSink and copyStream, which rethrow. The class
 * keeps no state and is used through its single INSTANCE.
 */
package app.utils;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kotlin.ExceptionsKt;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    private FileUtils() {
    }

    /**
     * An empty file counts as unreadable because a zero length fails the check, so readText
     * returns an empty string for it just as for a missing file.
     */
    public static boolean isReadableFile(File file) {
        return file.exists() && file.isFile() && file.length() > 0 && file.canRead();
    }

    public static void writeText(String content, File destFile, boolean append) {
        // Empty or null content returns before prepareFile, so no file is created for it.
        if (TextUtils.isEmpty(content)) {
            Logger.INSTANCE.logVerbose("FileUtils# ", "String is empty");
            return;
        }
        if (!prepareFile(destFile)) {
            Logger.INSTANCE.logVerbose("FileUtils# ", "File is no valid or can not write");
            return;
        }
        BufferedSink buf = null;
        try {
            // With append true the text goes after the existing contents; with false it replaces
            // them. The buffered text reaches the file when closeSink closes the sink, which it
            // does after a failed write too.
            buf = Okio.buffer(Okio.sink(destFile, append));
            buf.writeUtf8(content);
        } catch (IOException e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
        } finally {
            closeSink(buf);
        }
    }

    public static String readText(File file) {
        // Starts empty so that every failure path below returns "" and never null.
        String str = "";
        if (!isReadableFile(file)) {
            Logger.INSTANCE.logVerbose("FileUtils# ", "File is no valid");
            return "";
        }
        BufferedSource buf = null;
        try {
            buf = Okio.buffer(Okio.source(file));
            str = buf.readUtf8();
            return str;
        } catch (IOException e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
            return str;
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
            return str;
        } finally {
            closeSource(buf);
        }
    }

    public static boolean prepareFile(File file) {
        // A missing file is created and the result of createNewFile is returned at once, skipping
        // the isFile and canWrite checks; if creation throws, control falls through to those
        // checks.
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
            } catch (Exception e) {
                Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
            }
        }
        // An existing directory fails here, so callers never open a sink on it.
        if (!file.isFile()) {
            return false;
        }
        return file.canWrite();
    }

    public static boolean ensureDirectory(File path, boolean recreate) {
        // An existing directory is kept and a missing path is created with its parents. An
        // existing file gives false unless recreate is true, in which case it is deleted and
        // replaced by a directory.
        if (path.isDirectory()) {
            return true;
        }
        if (!path.exists()) {
            return path.mkdirs();
        }
        if (!recreate) {
            return false;
        }
        if (!path.delete()) {
            return false;
        }
        return path.mkdirs();
    }

    public static boolean ensureDirectory$default(FileUtils utils, File file, boolean recreate, int mask, Object marker) {
        // Bit 2 of mask marks recreate as omitted, so it takes the default false; for example,
        // mask 2 with recreate true still gives false.
        if ((mask & 2) != 0) {
            recreate = false;
        }
        return utils.ensureDirectory(file, recreate);
    }

    public static boolean ensureDirectoryPath(String path) {
        if (TextUtils.isEmpty(path)) {
            Logger.INSTANCE.logVerbose("FileUtils# ", "String is empty");
            return false;
        }
        // Passing mask 2 makes recreate false, so an existing file at the path is left in place
        // and the result is false.
        return ensureDirectory$default(INSTANCE, new File(path), false, 2, null);
    }

    public static void copyStream$default(FileUtils utils, InputStream inputStream, File file, boolean append, int mask, Object marker) {
        // Bit 4 of mask marks append as omitted and forces it to false, so the copy overwrites the
        // file.
        if ((mask & 4) != 0) {
            append = false;
        }
        utils.copyStream(inputStream, file, append);
    }

    public static void copyStream(InputStream inputStream, File destFile, boolean append) {
        if (!prepareFile(destFile)) {
            Logger.INSTANCE.logVerbose("FileUtils# ", "File is no valid or can not write");
        } else {
            try {
                // Both ends are buffered here, and pipeSourceToSink closes them; closing the
                // source also closes the InputStream it wraps.
                pipeSourceToSink(Okio.buffer(Okio.source(inputStream)), Okio.buffer(Okio.sink(destFile, append)));
            } catch (FileNotFoundException e) {
                // rethrow lets the checked exception pass without a throws clause on this method.
                throw rethrow(e);
            }
        }
    }

    /**
     * Writes the whole source into the sink, then closes the sink and the source,
     * keeping the first failure and adding later ones as suppressed.
     */
    public static void pipeSourceToSink(BufferedSource source, BufferedSink sink) {
        // sourceError collects anything thrown while writing or closing the sink, so the source
        // below is still closed before that failure is rethrown.
        Throwable sourceError = null;
        try {
            Throwable sinkError = null;
            try {
                try {
                    // An IOException or other Exception from the copy or the first closes is
                    // logged and swallowed by the inner catches; only non-Exception throwables
                    // reach sinkError.
                    sink.writeAll(source);
                    INSTANCE.closeSource(source);
                    INSTANCE.closeSink(sink);
                } catch (IOException e) {
                    Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
                } catch (Exception e) {
                    Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
                }
            } catch (Throwable th) {
                sinkError = th;
            }
            if (sink != null) {
                try {
                    // The sink is closed again even after closeSink. A failure here becomes
                    // sinkError, or is attached to it as suppressed.
                    sink.close();
                } catch (Throwable th) {
                    if (sinkError == null) {
                        sinkError = th;
                    } else {
                        ExceptionsKt.addSuppressed(sinkError, th);
                    }
                }
            }
            if (sinkError != null) {
                // Throwing sinkError sends it to the outer catch, so the source close below still
                // runs first.
                throw sinkError;
            }
        } catch (Throwable th) {
            sourceError = th;
        }
        if (source != null) {
            try {
                source.close();
            } catch (Throwable th) {
                if (sourceError == null) {
                    sourceError = th;
                } else {
                    ExceptionsKt.addSuppressed(sourceError, th);
                }
            }
        }
        if (sourceError != null) {
            // The first failure is rethrown unchecked, with any later close failure attached to it
            // as suppressed.
            throw rethrow(sourceError);
        }
    }

    /** Closes the source, logging a failure; it is closed once more quietly in any case. */
    public static void closeSource(BufferedSource source) {
        try {
            // A null argument is skipped in both the first and the second close.
            if (source != null) {
                source.close();
            }
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
        } catch (Throwable th) {
            Logger.INSTANCE.logVerbose("FileUtils# ", th.toString());
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Closes the sink, logging a failure; it is closed once more quietly in any case. */
    public static void closeSink(BufferedSink sink) {
        try {
            if (sink != null) {
                sink.close();
            }
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
        } catch (Throwable th) {
            Logger.INSTANCE.logVerbose("FileUtils# ", th.toString());
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Closes the stream, logging a failure; it is closed once more quietly in any case. */
    public static void closeStream(Closeable stream) {
        try {
            // Takes any Closeable, so plain java.io streams can use the same logged close.
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            Logger.INSTANCE.logVerbose("FileUtils# ", e.toString());
        } catch (Throwable th) {
            Logger.INSTANCE.logVerbose("FileUtils# ", th.toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the declared
        // return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}

/*
 * Appends behaviour log lines to named files in a logs_omni folder under the app's external files
 * directory. Each write runs on its own IO coroutine, so callers never wait on file access.
 */
package app.cookie

import android.content.Context
import app.utils.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BehaviorLogUtils {


    private fun getLogDir(context: Context): String {
        return context.getExternalFilesDir(null)?.path + File.separator + "logs_omni"
    }

    /**
     * 日志内容非空时写行为日志
     */
    fun writeLogIfNotEmpty(context: Context, logName: String, logString: String) {
        // Empty strings are dropped here, so no blank line is written.
        if (logString.isNotEmpty()) {
            writeLog(context, logName, logString)
        }
    }

    /**
     * 写行为日志
     */
    fun writeLog(context: Context, logName: String, logString: String) {
        // Each call launches a separate coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            val logDir = getLogDir(context)
            try {
                FileUtils.ensureDirectoryPath(logDir)
                val tmpFile = File(logDir + File.separator + logName)
                if (!tmpFile.exists()) {
                    tmpFile.createNewFile()
                }
                // Appends the text plus CRLF, so each call adds one line; any exception is caught
                // and ignored.
                FileUtils.writeText("$logString\r\n",tmpFile,true)
            } catch (e: Exception) {

            }
        }
    }
}

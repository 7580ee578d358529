package crashlog

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Writes uncaught crashes to files under files/crash_logs, one text file a crash, for the app to show. */
object CrashLogWriter {
    fun crashDir(context: Context): File = File(context.filesDir, "crash_logs")

    fun persistCrash(context: Context, thread: Thread, error: Throwable): File {
        val now = System.currentTimeMillis()
        val dir = crashDir(context).apply { mkdirs() }
        val file = File(dir, "crash_$now.txt")
        PrintWriter(file, "UTF-8").use { out ->
            out.println(SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date(now)))
            out.println("Thread: " + thread.name)
            error.printStackTrace(out)
        }
        return file
    }
}

/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it writes a text
 * report with time, thread, device, Android version and stack trace to its own file, then hands
 * the exception to the handler that was installed before it. sendPreviousReportsToServer sends
 * each stored report to Bugly and deletes it. init must run before either path, because it sets
 * the directory that both saving and sending use.
 */
package com.jh.jinianri.crash;

import android.content.Context;
import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃报告存到 files/crash/，再交给原来的处理器；下次启动时经 Bugly 上报
 */
public class CrashExecptionHandler implements Thread.UncaughtExceptionHandler {

    private static CrashExecptionHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    private CrashExecptionHandler() {
    }

    public static synchronized CrashExecptionHandler getInstance() {
        if (instance == null) {
            instance = new CrashExecptionHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own successor.
        if (previous != this) {
            mDefaultHandler = previous;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Saving comes first, and its IOException is caught so a failed write cannot stop the
            // exception from reaching the earlier handler.
            saveCrashReport(thread, ex);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler only the trace is printed; the crashing thread still ends
            // once this method returns.
            ex.printStackTrace();
        }
    }

    private void saveCrashReport(Thread thread, Throwable ex) throws IOException {
        Date now = new Date();
        StringWriter report = new StringWriter();
        PrintWriter writer = new PrintWriter(report);
        // The same Date feeds the time line and the file name, so a report and its file name
        // agree.
        writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        writer.println("thread: " + thread.getName());
        writer.println("brand: " + Build.BRAND);
        writer.println("model: " + Build.MODEL);
        writer.println("manufacturer: " + Build.MANUFACTURER);
        writer.println("android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")");
        ex.printStackTrace(writer);
        writer.flush();

        // The mkdirs result is ignored; if the directory cannot be made, the FileOutputStream
        // below throws and uncaughtException prints that error.
        mCrashDir.mkdirs();
        // Milliseconds in the name give two crashes within one second separate files.
        File file = new File(mCrashDir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(now) + ".log");
        try (OutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 to match the decoding in sendPreviousReportsToServer.
            out.write(report.toString().getBytes("UTF-8"));
        }
    }

    /**
     * 上报以前保存的崩溃报告，每份上报后删除
     */
    public void sendPreviousReportsToServer() {
        // listFiles gives null when the directory is missing or cannot be read, so nothing is
        // sent.
        File[] files = mCrashDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                String report = new String(LogcatHelper.readFile(file), "UTF-8");
                // The report becomes the message of a new Throwable, so Bugly receives a caught
                // exception whose own stack is this call site; the crash's trace survives only in
                // the message text.
                CrashReport.postCatchedException(new Throwable(report));
                // Reached only after posting returns; a read failure jumps to the catch and leaves
                // the file for the next call.
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

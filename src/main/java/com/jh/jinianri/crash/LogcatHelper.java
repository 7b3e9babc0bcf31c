/*
 * getInstance binds a helper to the app's files/log directory. start opens today's file for append
 * and, once per process, begins copying log output into it. Output reaches the file only through
 * writeLog, which holds LOCK and writes to whatever stream is current, so a later start can swap
 * in a new day's file while capture keeps running. LogUpload reads and trims the same file under
 * the same LOCK, and getLogFile tells it which file is current.
 */
package com.jh.jinianri.crash;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the app's own log in files/log/app-yyyyMMdd.log: the output of `logcat --pid` for this
 * process, or, where no logcat can be started (a plain JVM), what the process writes to System.out
 * and System.err, which still reach their original streams.
 */
public class LogcatHelper {

    /** Guards the log file between the writer and LogUpload. */
    static final Object LOCK = new Object();

    private static LogcatHelper instance;
    private static OutputStream sFileOut;
    private static File sLogFile;
    private static boolean sCapturing;

    private final File mLogDir;

    private LogcatHelper(File logDir) {
        mLogDir = logDir;
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        File logDir = new File(context.getFilesDir(), "log");
        // A new helper is made only when the directory differs from the stored one; the static
        // stream, file and capture flag are shared by every helper.
        if (instance == null || !instance.mLogDir.equals(logDir)) {
            instance = new LogcatHelper(logDir);
        }
        return instance;
    }

    /**
     * 开始记录日志；再次调用只换成当天的日志文件
     */
    public void start() {
        mLogDir.mkdirs();
        File logFile = new File(mLogDir, "app-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log");
        // The old stream is closed and replaced under LOCK so that no write lands on it halfway
        // through the swap.
        synchronized (LOCK) {
            try {
                if (sFileOut != null) {
                    sFileOut.close();
                }
                // Append mode: a second start on the same day adds to the file instead of
                // truncating it.
                sFileOut = new FileOutputStream(logFile, true);
                sLogFile = logFile;
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here also skips starting capture for this call.
                return;
            }
        }
        synchronized (LogcatHelper.class) {
            // Only the first start that gets this far launches logcat or the stream tee; later
            // calls end here after switching files, so no second reader copies the same lines
            // twice.
            if (sCapturing) {
                return;
            }
            sCapturing = true;
        }
        try {
            // --pid keeps output to this process, and -v time prefixes each line with its
            // timestamp.
            final Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "--pid=" + android.os.Process.myPid()});
            Thread dumper = new Thread("LogcatHelper") {
                @Override
                public void run() {
                    byte[] buffer = new byte[4096];
                    try (InputStream in = process.getInputStream()) {
                        int n;
                        // The loop ends only when logcat's output ends (-1) or a read throws.
                        while ((n = in.read(buffer)) != -1) {
                            writeLog(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Daemon so this blocking reader never keeps the process alive on its own.
            dumper.setDaemon(true);
            dumper.start();
        } catch (IOException e) {
            // 没有 logcat：记录本进程的标准输出和错误输出
            System.setOut(new PrintStream(new TeeOutputStream(System.out), true));
            // Autoflush makes println call flush, which TeeOutputStream passes to the original
            // stream; the log side needs no flush because FileOutputStream is unbuffered.
            System.setErr(new PrintStream(new TeeOutputStream(System.err), true));
        }
    }

    /** The file being written, or null before start(). */
    static File getLogFile() {
        synchronized (LOCK) {
            return sLogFile;
        }
    }

    static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Loads the whole file into memory in 4 KB reads; an empty file gives an empty array, and
        // a missing one throws FileNotFoundException.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void writeLog(byte[] b, int off, int len) {
        synchronized (LOCK) {
            try {
                sFileOut.write(b, off, len);
            } catch (IOException e) {
                // Not reported: a report here would be written back into this log.
            }
        }
    }

    private static class TeeOutputStream extends OutputStream {
        private final OutputStream mOriginal;

        TeeOutputStream(OutputStream original) {
            mOriginal = original;
        }

        @Override
        public void write(int b) throws IOException {
            // A single byte goes through the array form so the console and the log receive it by
            // the same path.
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The original is written first, so console output still appears when the log write
            // fails; writeLog swallows that failure.
            mOriginal.write(b, off, len);
            writeLog(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            // Only the original needs flushing; log bytes go straight to an unbuffered file
            // stream.
            mOriginal.flush();
        }
    }
}

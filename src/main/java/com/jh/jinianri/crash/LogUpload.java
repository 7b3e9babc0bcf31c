package com.jh.jinianri.crash;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Hands the app's log files (see LogcatHelper) to Bugly, which MyApp starts. What was handed over
 * is taken out of the files, so each line is sent once.
 */
public class LogUpload {

    /**
     * 上传日志，在后台线程进行
     */
    public static void logUpload() {
        final File logFile = LogcatHelper.getLogFile();
        if (logFile == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (LogUpload.class) {
                    File[] files = logFile.getParentFile().listFiles();
                    if (files == null) {
                        return;
                    }
                    for (File file : files) {
                        try {
                            upload(file, file.equals(logFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    private static void upload(File file, boolean current) throws IOException {
        byte[] sent;
        synchronized (LogcatHelper.LOCK) {
            sent = LogcatHelper.readFile(file);
        }
        if (sent.length == 0) {
            return;
        }
        CrashReport.postCatchedException(new Throwable("log " + file.getName() + "\n" + new String(sent, "UTF-8")));
        synchronized (LogcatHelper.LOCK) {
            if (!current) {
                file.delete();
                return;
            }
            // Keep only what was written after the read above.
            byte[] all = LogcatHelper.readFile(file);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(Arrays.copyOfRange(all, sent.length, all.length));
            }
        }
    }
}

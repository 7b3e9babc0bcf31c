package com.jh.jinianri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jh.jinianri.activity.LoginActivity;
import com.jh.jinianri.app.MyApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: a crash is kept in a file and handed to the crash service at the next start; the log is handed on when a screen pauses. */
public class CrashLogTest extends AppTestBase {

    private static final List<Throwable> SYSTEM_HANDLED = new CopyOnWriteArrayList<>();

    /** Android's own last handler, in place before the app starts; on a device it ends the process, here it records. */
    @BeforeClass
    public static void systemHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> SYSTEM_HANDLED.add(e));
    }

    @Test
    public void uncaughtCrashIsSavedThenHandedOnAtNextStart() throws Exception {
        File dir = new File(MyApp.getInstance().getFilesDir(), "crash");
        IllegalStateException crash = new IllegalStateException("后台线程崩溃");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "crash-worker");
        worker.start();
        worker.join();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        String report = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("thread: crash-worker") && report.contains("IllegalStateException: 后台线程崩溃"));
        assertTrue(SYSTEM_HANDLED.contains(crash));

        MyApp.getInstance().onCreate(); // the next start hands the report to Bugly and deletes it
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void logIsWrittenAndHandedOnWhenScreenPauses() throws Exception {
        File dir = new File(MyApp.getInstance().getFilesDir(), "log");
        String line = "收银日志 " + System.nanoTime();
        System.err.println(line); // the process's output is its log
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(read(logs[0]).contains(line));

        Robolectric.buildActivity(LoginActivity.class).setup().pause();
        waitUntil("the log handed on", () -> !read(logs[0]).contains(line));
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

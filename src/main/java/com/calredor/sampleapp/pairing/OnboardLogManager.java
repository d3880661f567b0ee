/*
 * Buffers onboarding log entries in a bounded queue and appends them to a file in the app's
 * private files directory on a background writer thread tied to this component's lifecycle.
 * postLog only enqueues; the writer started in onLifeCreated drains the queue, opening the file
 * once per entry, until onLifeDestroy clears the running flag and interrupts it. initialize must
 * run before any file method, since it sets the file and registers with the lifecycle base.
 */
package com.calredor.sampleapp.pairing;

import android.content.Context;

import com.calredor.pairing.LifecycleAwareContextUserSdkComponent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;

public class OnboardLogManager extends LifecycleAwareContextUserSdkComponent {
    private static OnboardLogManager instance;

    public static synchronized OnboardLogManager getInstance() {
        if (instance == null)
            instance = new OnboardLogManager();

        return instance;
    }

    private boolean isRunning;
    private File logFile;
    private String logFileName = "onboardingLog.txt";
    private ArrayBlockingQueue<String> logDataQueue;
    private FileWriterThread fileWriterThread;

    public OnboardLogManager() {
        // Holds at most 1024 pending entries; the fair flag serves blocked threads in arrival
        // order.
        logDataQueue = new ArrayBlockingQueue<>(1024, true);
    }

    public void initialize(Context context) {
        logFile = new File(context.getFilesDir(), logFileName);
        register(context);
    }

    public void postLog(String log) {
        // add throws IllegalStateException instead of waiting when all 1024 slots are taken.
        logDataQueue.add(log);
    }

    public boolean isLogExists() {
        return logFile.exists();
    }

    /**
     * Returns the file's lines each ending in a newline, or an empty string if the file is not
     * found.
     */
    public String readLog() {
        StringBuilder logString = new StringBuilder();
        try {
            Scanner scanner = new Scanner(logFile);
            while (scanner.hasNextLine()) {
                logString.append(scanner.nextLine())
                        .append("\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return logString.toString();
    }

    public boolean clearCachedLog() {
        if (logFile.exists())
            return logFile.delete();
        return false;
    }

    @Override
    protected void onLifeCreated() {
        isRunning = true;
        if (fileWriterThread == null) {
            fileWriterThread = new FileWriterThread();
            fileWriterThread.start();
        }
    }

    @Override
    protected void onLifePaused() {

    }

    @Override
    protected void onLifeResume() {

    }

    @Override
    protected void onLifeDestroy() {
        // Clearing the flag before interrupting makes the writer, woken from take by the
        // interrupt, leave its loop instead of waiting again.
        isRunning = false;
        if (fileWriterThread != null) {
            fileWriterThread.interrupt();
            fileWriterThread = null;
        }
    }

    private class FileWriterThread extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    String _log = logDataQueue.take();
                    // The file is reopened in append mode for each entry and nothing is added
                    // between entries, so callers must include their own line breaks.
                    PrintWriter printWriter = new PrintWriter(new FileOutputStream(logFile, true));
                    printWriter.append(_log);
                    printWriter.flush();
                    printWriter.close();
                } catch (InterruptedException | FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

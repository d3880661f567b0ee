// Stand-in for the issue-tracker client library (not served by any registry): records comments and uploads in <java.io.tmpdir>/jira-stand-in on this machine instead of posting them.
package com.calredor.jira.base;

import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

public class Jira {

    private static final TaggedLogger logger = new TaggedLogger("Jira");

    private static Jira jira;

    private final File directory = new File(System.getProperty("java.io.tmpdir"), "jira-stand-in");

    public static synchronized Jira get() {
        if (jira == null) {
            jira = new Jira();
        }
        return jira;
    }

    /**
     * Appends the comment to <ticket>.log, then calls the listener on the worker thread.
     */
    public void comment(String ticket, String text, JiraActionListener listener) {
        Executor.ex(() -> {
            try {
                append(ticket, "comment:\n" + text);
                logger.log("comment >> recorded for " + ticket);
                if (listener != null) listener.onSuccess();
            } catch (IOException e) {
                logger.error(e);
                if (listener != null) listener.onFail(e);
            }
        });
    }

    /**
     * Copies the file to <ticket>-attachments/ and notes it in <ticket>.log, then calls the
     * listener on the worker thread.
     */
    public void upload(String ticket, File file, JiraActionListener listener) {
        Executor.ex(() -> {
            try {
                File attachments = new File(directory, ticket + "-attachments");
                if (!attachments.isDirectory() && !attachments.mkdirs()) {
                    throw new IOException("Cannot create " + attachments);
                }
                Files.copy(file.toPath(), new File(attachments, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                append(ticket, "upload: " + file.getName() + " (" + file.length() + " bytes)");
                logger.log("upload >> recorded " + file.getName() + " for " + ticket);
                if (listener != null) listener.onSuccess();
            } catch (IOException e) {
                logger.error(e);
                if (listener != null) listener.onFail(e);
            }
        });
    }

    private synchronized void append(String ticket, String entry) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        try (Writer writer = new FileWriter(new File(directory, ticket + ".log"), true)) {
            writer.write("[" + new Date() + "] " + entry + "\n");
        }
    }
}

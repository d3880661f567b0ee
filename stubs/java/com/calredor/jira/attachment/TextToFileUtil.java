// Stand-in for the issue-tracker client library (not served by any registry): writes text to a file under the app's files dir.
package com.calredor.jira.attachment;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextToFileUtil {

    /**
     * Writes data as UTF-8 to context.getFilesDir()/fileName, replacing any older file, and
     * calls the listener on the calling thread.
     */
    public static void generate(Context context, String fileName, String data, FileGenerateListener listener) {
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        listener.onDone(file);
    }
}

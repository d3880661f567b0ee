/*
 * Reports a decoder exception from inside a task passed to Executor.ex. A MediaCodecError is built
 * from the view key, device model, device name, SDK level and the exception's stack trace. Its
 * text then goes out twice: as an error-severity PostReport, and as a comment under a fixed key
 * through Jira.get(). Only the comment's outcome is logged; the post result is not checked.
 */
package com.calredor.anyconnectsdk.stream.decoder;

import android.os.Build;
import android.util.Log;

import com.calredor.access.ReportSeverity;
import com.calredor.access.ReportType;
import com.calredor.anyconnectsdk.postreport.api.PostReport;
import com.calredor.anyconnectsdk.postreport.api.PostReportApi;
import com.calredor.anyconnectsdk.stream.decoder.data.MediaCodecError;
import com.calredor.jira.base.Jira;
import com.calredor.jira.base.JiraActionListener;
import com.smarter.ai.toolbox.Executor;

public class MediaCodecErrorReporter {

    private static final String TAG = "MediaCodecErrorReporter";

    public static void sendReport(Exception e, String viewKey) {
        Executor.ex(() -> {

            MediaCodecError error = new MediaCodecError.Builder()
                    .withViewKey(viewKey)
                    .withDeviceModel(android.os.Build.MODEL)
                    .withDeviceName(android.os.Build.DEVICE)
                    .withDeviceOsVersion(android.os.Build.VERSION.SDK_INT)
                    .withErrorStackTrace(getStackTrace(e))
                    .build();

            PostReport postReport = PostReport.newBuilder()
                    .withReportSeverity(ReportSeverity.Error)
                    .withSummary(error.toString())
                    .withReportType(ReportType.Report).build();
            PostReportApi.get().post(postReport);

            Jira.get().comment("APPS-590", error.toString(), new JiraActionListener() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: MediaCodecError reported");
                }

                @Override
                public void onFail(Exception e) {
                    // The e here is the failure of the comment call, not the exception being
                    // reported.
                    Log.e(TAG, "onFail: MediaCodecError", e);
                }
            });

        });
    }

    /**
     * Only the frames are joined, one per line with a trailing newline. The exception's message
     * and cause are left out, and an empty trace gives an empty string.
     */
    private static String getStackTrace(Exception e){
        StackTraceElement[] stackTrace = e.getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}

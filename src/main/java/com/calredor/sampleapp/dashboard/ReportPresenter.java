/*
 * Sends locally stored dirty reports out after a fixed delay: each report is posted through
 * PostReportApi and then added as a comment on the Jira ticket chosen by its report class. If the
 * report carries file data, that text is first written to a file and uploaded to the ticket, and
 * the comment references the file name. A report is marked not dirty and saved back to ReportRepo
 * only when the Jira comment succeeds. Every failure is only logged, so a report that fails stays
 * dirty and is picked up again by the next upload pass.
 */
package com.calredor.sampleapp.dashboard;

import android.content.Context;
import android.util.Log;

import com.calredor.anyconnectsdk.postreport.api.PostReport;
import com.calredor.anyconnectsdk.postreport.api.PostReportApi;
import com.calredor.jira.attachment.FileGenerateListener;
import com.calredor.jira.attachment.TextToFileUtil;
import com.calredor.jira.base.Jira;
import com.calredor.jira.base.JiraActionListener;
import com.calredor.sampleapp.appDatabase.entities.Report;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.appDatabase.repo.ReportRepo;
import com.calredor.sampleapp.utils.PostReportUtils;
import com.smarter.ai.toolbox.HandlerServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReportPresenter {

    private static final String TAG = "AppReport";

    // 10 seconds
    private static final int WAIT_PERIOD = 10 * 1000;

    /**
     * Locale.ENGLISH keeps the month abbreviation in the file names the same whatever the device
     * language is.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss", Locale.ENGLISH);

    public void uploadReportToServer(Context context) {
        // Each call schedules its own pass on the non-UI handler 10 seconds later, and the dirty
        // flag is cleared only asynchronously after Jira succeeds, so reports stay dirty while a
        // pass is still in flight.
        HandlerServer.getNonUiHandler().postDelayed(() -> ReportRepo.getDirtyReports(list -> {
            for(Report report: list) {

                PostReport postReport = PostReport.newBuilder()
                        .withReportSeverity(PostReportUtils.getReportSeverity(report.getReportClass()))
                        .withReportType(PostReportUtils.getReportType(report.getReportClass()))
                        .withSummary(report.getFullReport())
                        .addData("Message", "Android App")
                        .build();


                // No result of this post is checked; whether the report is sent again on a later
                // pass depends only on the Jira path below.
                PostReportApi.get().post(postReport);
                uploadToJira(context, report);


            }
        }), WAIT_PERIOD);
    }

    private void uploadToJira(Context context, Report report) {
        // Null or empty file data takes the plain comment path; any non-empty text goes through
        // file generation and upload first.
        if (report.getFileData() == null || report.getFileData().length() == 0)
            comment(report);
        else commentWithFile(context, report);
    }

    private void commentWithFile(Context context, Report report) {
        String fileData = report.getFileData();
        if (fileData == null)
            return;

        // Steps run strictly in sequence: generate the file, upload it to the ticket, then
        // comment; each later step starts only from the previous step's success callback.
        TextToFileUtil.generate(context, getLogFileName(report.getReportClass()), fileData, new FileGenerateListener() {
            @Override
            public void onDone(File file) {
                Jira.get().upload(PostReportUtils.getJiraTicketHandle(report.getReportClass()), file, new JiraActionListener() {
                    @Override
                    public void onSuccess() {
                        Jira.get().comment(PostReportUtils.getJiraTicketHandle(report.getReportClass()), report.getFullReportWithFile(file.getName()), new JiraActionListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess");
                                // The dirty flag is cleared and saved before the generated file is
                                // deleted, and only after both upload and comment have succeeded.
                                report.setDirty(false);
                                ReportRepo.update(report);
                                file.delete();
                            }

                            @Override
                            public void onFail(Exception error) {
                                Log.d(TAG, "onFail. error = " + error.getLocalizedMessage());
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception error) {
                        Log.d(TAG, "onFail. error = " + error.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                Log.d(TAG, "onError. error = " + error.getLocalizedMessage());
            }
        });
    }

    /**
     * BluetoothCameraOnboard reports get names like "camera-system-log-<timestamp>.txt"; every
     * other class gets the bare timestamp with no extension.
     */
    private String getLogFileName(ReportClass reportClass) {
        String dateTime = getDateTime();

        if (reportClass == ReportClass.BluetoothCameraOnboard) {
            return "camera-system-log-" + getDateTime() + ".txt";
        } else return dateTime;
    }

    private String getDateTime() {
        return format.format(System.currentTimeMillis());
    }

    /**
     * Comment-only path: on success the report is marked not dirty and saved; on failure it stays
     * dirty for a later pass.
     */
    private void comment(Report report) {
        Jira.get().comment(PostReportUtils.getJiraTicketHandle(report.getReportClass()), report.getFullReport(), new JiraActionListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess");
                report.setDirty(false);
                ReportRepo.update(report);
            }

            @Override
            public void onFail(Exception error) {
                Log.d(TAG, "onFail. error = " + error.getLocalizedMessage());
            }
        });
    }
}

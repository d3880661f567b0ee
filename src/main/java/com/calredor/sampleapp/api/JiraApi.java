/*
 * Posts a built report as a comment on a ticket through the Jira client. If posting fails, it
 * stores the report as a row in the local report table instead. The stored row is marked dirty and
 * has no file data. Its report class comes from the ticket handle, and it is stamped with the
 * current time. The insert is handed to Executor.ex rather than run inside the failure callback.
 */
package com.calredor.sampleapp.api;

import android.util.Log;

import com.calredor.jira.base.Jira;
import com.calredor.jira.base.JiraActionListener;
import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.appDatabase.entities.Report;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.report.ReportBuilder;
import com.calredor.sampleapp.utils.PostReportUtils;
import com.smarter.ai.toolbox.Executor;

import java.util.Date;

public class JiraApi {

    /**
     * reportBuilder.getReport() is called once for the comment and again if the post fails, so the
     * saved text is whatever the builder returns at that later moment.
     */
    public static void postToJira(String ticketHandle, ReportBuilder reportBuilder) {
        Jira.get().comment(
                ticketHandle,
                reportBuilder.getReport(),
                new JiraActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("JiraApi", "Report posted to jira in " + ticketHandle);
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.i("JiraApi", "Report failed posted to jira. Saving the report for : " + ticketHandle);
                        ReportClass reportClass = ReportClass.Default;
                        // AppDatabase.get() returns null until prepareForOperation has run, so the
                        // database must be prepared before any post can fail here.
                        Executor.ex(
                                () -> AppDatabase.get().reportDao().insert(
                                        Report.newBuilder()
                                                .withData(reportBuilder.getReport())
                                                .withFileData(null)
                                                .withIsDirty(true)
                                                .withReportClass(PostReportUtils.getReportClassFromJiraTicketHandle(ticketHandle))
                                                .withReportTime(new Date(System.currentTimeMillis()))
                                                .build()
                                )
                        );
                    }
                }
        );
    }
}

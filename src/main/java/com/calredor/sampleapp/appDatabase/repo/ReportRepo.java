/*
 * Stores and reads report rows through the report DAO of AppDatabase.get(), passing each database
 * call as a task to Executor.ex. saveReport builds a new report that is marked dirty and stamped
 * with the current time, then inserts it; update writes a changed report back; getDirtyReports
 * queries all dirty rows and gives them to the listener.
 */
package com.calredor.sampleapp.appDatabase.repo;

import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.appDatabase.entities.Report;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.smarter.ai.toolbox.Executor;

import java.util.Date;
import java.util.List;

public class ReportRepo {

    public interface ReportListener {
        void onReportRead(List<Report> reports);
    }

    public static void saveReport(ReportClass rc, String data, String fileData) {
        final Report report = Report.newBuilder()
                .withData(data)
                .withFileData(fileData)
                .withIsDirty(true)
                .withReportTime(new Date(System.currentTimeMillis()))
                .withReportClass(rc)
                .build();
        ex(report);
    }

    public static void update(Report report){
        Executor.ex(() ->
          AppDatabase.get().reportDao().update(report)
        );
    }

    public static void getDirtyReports(ReportListener listener) {
        ex(listener);
    }

    private static void ex(Report report) {
        Executor.ex(() ->
          AppDatabase.get().reportDao().insert(report)
        );
    }

    /**
     * The listener is called inside the executor task, right after the query and on the same
     * thread, so it is not necessarily the caller's thread.
     */
    private static void ex(ReportListener listener) {
        Executor.ex(() ->
            listener.onReportRead(AppDatabase.get().reportDao().getAllDirty())
        );
    }
}

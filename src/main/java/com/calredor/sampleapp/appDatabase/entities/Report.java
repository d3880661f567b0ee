package com.calredor.sampleapp.appDatabase.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Entity(tableName = "t_report")
public class Report {

    /**
     * autoGenerate treats an id of 0 on insert as unset and assigns the next rowid.
     */
    @ColumnInfo
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String data;

    @ColumnInfo
    private String fileData;

    @ColumnInfo
    private Date reportTime;

    /**
     * Stored as 1 or 0, and ReportDao.getAllDirty selects rows where it is 1.
     */
    @ColumnInfo
    private boolean isDirty;

    @ColumnInfo
    private ReportClass reportClass;

    public Report(int id, String data, String fileData, Date reportTime, boolean isDirty, ReportClass reportClass) {
        this.id = id;
        this.data = data;
        this.fileData = fileData;
        this.reportTime = reportTime;
        this.isDirty = isDirty;
        this.reportClass = reportClass;
    }

    /**
     * Assigns everything except id, which stays 0.
     */
    private Report(Builder builder) {
        setData(builder.data);
        setFileData(builder.fileData);
        setReportTime(builder.reportTime);
        setDirty(builder.isDirty);
        reportClass = builder.reportClass;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public ReportClass getReportClass() {
        return reportClass;
    }

    public void setReportClass(ReportClass reportClass) {
        this.reportClass = reportClass;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    @Override
    public String toString() {
        return "Report{" +
                "id=" + id +
                ", data='" + data + '\'' +
                ", fileData='" + fileData + '\'' +
                ", reportTime=" + reportTime +
                ", isDirty=" + isDirty +
                ", reportClass=" + reportClass +
                '}';
    }

    /**
     * Produces the class name, a blank line, the time in the default time zone, a blank line, then
     * data. For example, a Login report at noon starts "Login", an empty line, then a line ending
     * "12:00:00". reportClass and reportTime must be non-null or this throws. A new formatter is
     * created on each call, so no SimpleDateFormat instance is shared.
     */
    public String getFullReport() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return reportClass.name() + "\n\n" + format.format(reportTime) + "\n\n" + data;
    }

    public String getFullReportWithFile(String fullLogs) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Uses the same header as getFullReport, then adds a blank line, the "Additional logs
        // below:" line and fullLogs wrapped as [^...]. A null fullLogs prints as "null".
        return reportClass.name() + "\n\n" + format.format(reportTime) + "\n\n" + data + "\n\n" + "Additional logs below:" + "\n" + "[" + "^" + fullLogs + "]";
    }


    public static final class Builder {
        private String data;
        private String fileData;
        private Date reportTime;
        private boolean isDirty;
        /**
         * Defaults to Default, so a built report has a class unless withReportClass(null) is
         * called.
         */
        private ReportClass reportClass = ReportClass.Default;

        /**
         * Being private, builders come only from Report.newBuilder().
         */
        private Builder() {
        }

        public Builder withData(String val) {
            data = val;
            return this;
        }

        public Builder withFileData(String val) {
            fileData = val;
            return this;
        }

        public Builder withReportTime(Date val) {
            reportTime = val;
            return this;
        }

        public Builder withIsDirty(boolean val) {
            isDirty = val;
            return this;
        }

        public Builder withReportClass(ReportClass val) {
            reportClass = val;
            return this;
        }

        public Report build() {
            return new Report(this);
        }
    }
}

/*
 * Room access for t_report, adding to BaseDao a query for reports still flagged dirty.
 */
package com.calredor.sampleapp.appDatabase.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.calredor.sampleapp.appDatabase.entities.Report;

import java.util.List;

@Dao
public interface ReportDao extends BaseDao<Report> {
    /**
     * Ascending reportTime returns the oldest dirty report first.
     */
    @Query("SELECT * FROM t_report WHERE isDirty=1 ORDER BY reportTime ASC")
    List<Report> getAllDirty();
}

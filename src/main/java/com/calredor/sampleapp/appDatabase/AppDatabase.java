/*
 * Declares the Room database holding the endpoint and report tables and keeps one process-wide
 * instance of it. prepareForOperation must run before get(), which returns null until then. The
 * instance is built with destructive fallback, so a version change with no migration drops and
 * recreates both tables and loses their stored rows.
 */
package com.calredor.sampleapp.appDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.calredor.sampleapp.appDatabase.dao.ACLEndpointDao;
import com.calredor.sampleapp.appDatabase.dao.ReportDao;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.entities.Report;

@Database(entities = {ACLEndpoint.class, Report.class}, version = AppDatabaseConstants.DATABASE_VERSION)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase appDatabase;

    // Double-checked creation: the outer check skips locking once the database exists, and the
    // inner check stops two racing callers from each building one. The context is used only by the
    // first successful call; later calls ignore theirs.
    public static void prepareForOperation(Context context) {
        if (appDatabase == null) {
            synchronized (AppDatabase.class) {
                if (appDatabase == null) {
                    appDatabase = Room.databaseBuilder(context, AppDatabase.class, AppDatabaseConstants.DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
    }

    public static synchronized AppDatabase get() {
        return appDatabase;
    }

    public abstract ACLEndpointDao aclDao();

    public abstract ReportDao reportDao();
}

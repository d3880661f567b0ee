/*
 * Name and schema version shared by the database declaration and its open helper.
 */
package com.calredor.sampleapp.appDatabase;

public interface AppDatabaseConstants {
    String DATABASE_NAME = "sample_database";
    int DATABASE_VERSION = 5;
}

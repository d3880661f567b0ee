/*
 * Implements ReportDao on a RoomDatabase with prepared SQL. The constructor builds insert, delete
 * and update adapters, each pairing an SQL string with a bind method that maps Report fields to
 * positional parameters. insert, insertAll, delete and update each run one adapter inside its own
 * transaction. getAllDirty runs a plain query and maps each cursor row back into a Report, using
 * the same two converters the adapters use for writing.
 */
package com.calredor.sampleapp.appDatabase.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calredor.sampleapp.appDatabase.entities.Report;
import com.calredor.sampleapp.appDatabase.entities.ReportClass;
import com.calredor.sampleapp.appDatabase.typeconverters.DateLongConverter;
import com.calredor.sampleapp.appDatabase.typeconverters.ReportClassConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReport;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReport;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReport;

  public ReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid. A Report from
        // Report.Builder keeps id 0 and so gets a new key, while a non-zero id replaces the row
        // with that id.
        return "INSERT OR REPLACE INTO `t_report`(`id`,`data`,`fileData`,`reportTime`,`isDirty`,`reportClass`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Bind positions must follow the column list above: 1 id, 2 data, 3 fileData, 4
        // reportTime, 5 isDirty, 6 reportClass.
        stmt.bindLong(1, value.getId());
        // bindString rejects null, so a null string is bound with bindNull instead.
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getFileData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileData());
        }
        stmt.bindLong(4, DateLongConverter.toLong(value.getReportTime()));
        final int _tmp_1;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, which the isDirty=1 filter
        // in getAllDirty depends on.
        _tmp_1 = value.isDirty() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final String _tmp_2;
        // The enum is stored as the text from ReportClassConverter, and a null result becomes SQL
        // NULL.
        _tmp_2 = ReportClassConverter.toString(value.getReportClass());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // id appears twice. Parameter 1 rewrites the column and parameter 7 selects the row, and
        // both are bound from the same getId(), so the key never changes.
        return "UPDATE OR ABORT `t_report` SET `id` = ?,`data` = ?,`fileData` = ?,`reportTime` = ?,`isDirty` = ?,`reportClass` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        stmt.bindLong(1, value.getId());
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getFileData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileData());
        }
        stmt.bindLong(4, DateLongConverter.toLong(value.getReportTime()));
        final int _tmp_1;
        _tmp_1 = value.isDirty() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final String _tmp_2;
        _tmp_2 = ReportClassConverter.toString(value.getReportClass());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // If no row has this id, the update touches nothing and update returns 0.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long insert(final Report object) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back. The next three methods use the same pattern.
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, which for this integer primary key equals its id.
      long _result = __insertionAdapterOfReport.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Report> objectList) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every report is stored or none is. The
      // returned ids follow the list order.
      List<Long> _result = __insertionAdapterOfReport.insertAndReturnIdsList(objectList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Report object) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, which is 0 when no row matched.
      _total +=__deletionAdapterOfReport.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Report report) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Report> getAllDirty() {
    final String _sql = "SELECT * FROM t_report WHERE isDirty=1 ORDER BY reportTime ASC";
    // 0 is the number of bind arguments because the SQL has no placeholders. The statement comes
    // from a pool and is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before the loop. getColumnIndexOrThrow throws
      // if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfFileData = _cursor.getColumnIndexOrThrow("fileData");
      final int _cursorIndexOfReportTime = _cursor.getColumnIndexOrThrow("reportTime");
      final int _cursorIndexOfIsDirty = _cursor.getColumnIndexOrThrow("isDirty");
      final int _cursorIndexOfReportClass = _cursor.getColumnIndexOrThrow("reportClass");
      // When nothing is dirty, the loop never runs and an empty list is returned.
      final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Report _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final String _tmpFileData;
        _tmpFileData = _cursor.getString(_cursorIndexOfFileData);
        final Date _tmpReportTime;
        _tmpReportTime = DateLongConverter.toDate(_cursor.getLong(_cursorIndexOfReportTime));
        final boolean _tmpIsDirty;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDirty);
        // Any non-zero stored value reads back as true.
        _tmpIsDirty = _tmp_1 != 0;
        final ReportClass _tmpReportClass;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfReportClass);
        _tmpReportClass = ReportClassConverter.toRole(_tmp_2);
        // Uses the all-field constructor so the stored id is kept, unlike Report.Builder, which
        // leaves id at 0.
        _item = new Report(_tmpId,_tmpData,_tmpFileData,_tmpReportTime,_tmpIsDirty,_tmpReportClass);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

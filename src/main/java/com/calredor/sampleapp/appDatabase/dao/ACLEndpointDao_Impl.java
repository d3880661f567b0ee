/*
 * Implements ACLEndpointDao over the acl_endpoint table of a Room database. It turns ACLEndpoint
 * objects and single field values into SQL parameters, and turns cursor rows back into ACLEndpoint
 * objects. Writes go through insertion, update and deletion adapters or shared prepared
 * statements, all built once in the constructor. Every write runs inside a transaction that
 * commits only when setTransactionSuccessful is reached. State, role, type and OTA update state
 * values pass through the converter classes as strings, while several queries compare those
 * columns to fixed text literals. Single-row reads return LiveData that re-queries when
 * acl_endpoint changes, list reads return paging DataSource factories, and the count query and the
 * list-based delete run at once on the calling thread.
 */
package com.calredor.sampleapp.appDatabase.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.typeconverters.CameraStateConverter;
import com.calredor.sampleapp.appDatabase.typeconverters.EndpointTypeConverter;
import com.calredor.sampleapp.appDatabase.typeconverters.OtaUpdateStateConverter;
import com.calredor.sampleapp.appDatabase.typeconverters.RoleConverter;
import com.calredor.sampleapp.camera.data.CameraStateType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter and statement fields are raw types, so the unchecked warnings from calling them with
 * ACLEndpoint values are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public final class ACLEndpointDao_Impl implements ACLEndpointDao {
  /**
   * Database every adapter and statement below is bound to; it also supplies the transactions, the
   * query executor and the invalidation tracker used by the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eight columns of an ACLEndpoint into one INSERT OR REPLACE statement; used by
   * insert, insertAll and insertEndpoints.
   */
  private final EntityInsertionAdapter __insertionAdapterOfACLEndpoint;

  /**
   * Deletes one row matched by the entity's id; only getId() is read from the entity, so the other
   * fields play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfACLEndpoint;

  /**
   * Rewrites all eight columns of the row whose id matches the entity's id; used by
   * update(ACLEndpoint).
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfACLEndpoint;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL string. Room compiles it on demand and
   * hands it out through acquire/release, so repeated calls can reuse the compiled statement
   * instead of compiling the SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEndpointLabel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRole;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVersions;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOtaUpdateState;

  /**
   * Copies new_version into current_version for one row inside SQLite, so the caller never reads
   * the value into Java.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetCurrentCameraVersionToNewVersion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Marks every row offline in one statement, with no WHERE clause and no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPresenceToOffline;

  /**
   * Only builds adapters and statement wrappers; the SQL strings are handed to SQLite later, when
   * a statement is first acquired or handled, so a syntax error would surface there rather than
   * here.
   */
  public ACLEndpointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfACLEndpoint = new EntityInsertionAdapter<ACLEndpoint>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that an insert whose key collides with an existing row deletes that row
        // and inserts the new one, so inserting an endpoint that already exists overwrites every
        // column, including any left null.
        return "INSERT OR REPLACE INTO `acl_endpoint`(`id`,`label`,`state`,`role`,`type`,`current_version`,`new_version`,`ota_update_state`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ACLEndpoint value) {
        // Parameters are bound by position and must follow the column order of the INSERT: id 1,
        // label 2, state 3, role 4, type 5, current_version 6, new_version 7, ota_update_state 8.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // label is read as a field rather than through a getter, unlike the other columns.
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        // The state is stored as whatever string CameraStateConverter.toString returns; a null
        // from the converter is stored as SQL NULL rather than as text.
        final String _tmp = CameraStateConverter.toString(value.getState());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = RoleConverter.toString(value.getRole());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = EndpointTypeConverter.toString(value.getType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentVersion());
        }
        if (value.getNewVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNewVersion());
        }
        final String _tmp_3 = OtaUpdateStateConverter.toString(value.getOtaUpdateState());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfACLEndpoint = new EntityDeletionOrUpdateAdapter<ACLEndpoint>(__db) {
      @Override
      public String createQuery() {
        // The row is found by id alone, so an entity with a null id binds NULL, and "id = NULL"
        // never matches, so nothing is deleted.
        return "DELETE FROM `acl_endpoint` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ACLEndpoint value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfACLEndpoint = new EntityDeletionOrUpdateAdapter<ACLEndpoint>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which then
        // leaves the caller's transaction unmarked and rolled back.
        return "UPDATE OR ABORT `acl_endpoint` SET `id` = ?,`label` = ?,`state` = ?,`role` = ?,`type` = ?,`current_version` = ?,`new_version` = ?,`ota_update_state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ACLEndpoint value) {
        // Positions 1 to 8 carry the new column values in the SET order; position 9 is the WHERE
        // key bound at the end.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        final String _tmp = CameraStateConverter.toString(value.getState());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = RoleConverter.toString(value.getRole());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = EndpointTypeConverter.toString(value.getType());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.getCurrentVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentVersion());
        }
        if (value.getNewVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNewVersion());
        }
        final String _tmp_3 = OtaUpdateStateConverter.toString(value.getOtaUpdateState());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        // The same id fills both the SET and the WHERE, so the id column is rewritten with its own
        // value and the row to change is picked by the entity's current id. An entity whose id has
        // no row changes nothing and yields a count of 0.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    // Backs update(String, CameraStateType): parameter 1 is the converted state, parameter 2 the
    // id.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE acl_endpoint SET state = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndpointLabel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE acl_endpoint SET label = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE acl_endpoint SET role = ? WHERE id = ?";
        return _query;
      }
    };
    // Sets both version columns at once; parameter order is current_version, new_version, id.
    this.__preparedStmtOfUpdateVersions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE acl_endpoint SET current_version = ?, new_version = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOtaUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE acl_endpoint SET ota_update_state = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetCurrentCameraVersionToNewVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The SQL has two placeholders, both for the same id: the inner SELECT reads new_version
        // from that row and the outer WHERE picks the same row. If the id has no row nothing is
        // updated; if new_version is NULL, current_version becomes NULL.
        final String _query = "UPDATE acl_endpoint SET current_version = (SELECT new_version FROM acl_endpoint WHERE id = ?) WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, but keyed by a bare id string instead of an entity.
        final String _query = "DELETE FROM acl_endpoint WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM acl_endpoint";
        return _query;
      }
    };
    this.__preparedStmtOfSetPresenceToOffline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The literal 'Offline' is written directly and does not pass through
        // CameraStateConverter.
        final String _query = "UPDATE acl_endpoint SET state= 'Offline'";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id from insertAndReturnId, not the string id column of the endpoint.
   */
  @Override
  public long insert(ACLEndpoint endpoint) {
    // The transaction wraps the single insert so that an exception skips setTransactionSuccessful,
    // and endTransaction in the finally block then rolls the work back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfACLEndpoint.insertAndReturnId(endpoint);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the normal and the exceptional path; without it the database would stay
      // inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * All rows go in one transaction, so a failure part way rolls back the rows already inserted.
   * The returned list holds one row id per input element, in input order.
   */
  @Override
  public List<Long> insertAll(List<ACLEndpoint> endpoints) {
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfACLEndpoint.insertAndReturnIdsList(endpoints);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing insert as insertAll, but the row ids are discarded.
   */
  @Override
  public void insertEndpoints(List<ACLEndpoint> endpoints) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfACLEndpoint.insert(endpoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The count comes from the deletion adapter, which reports how many rows the DELETE removed: 1
   * when the id existed, 0 when it did not.
   */
  @Override
  public int delete(ACLEndpoint endpoint) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfACLEndpoint.handle(endpoint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows rewritten, 0 when no row has the entity's id; this method never
   * inserts a missing row.
   */
  @Override
  public int update(ACLEndpoint endpoint) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfACLEndpoint.handle(endpoint);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes only the state column of one row and leaves all other columns as they are. A
   * non-matching id changes nothing and raises no error.
   */
  @Override
  public void update(String endpointId, CameraStateType state) {
    // The statement is taken before the transaction starts and handed back only after the
    // transaction ends, so one caller's bindings are never shared with another while they are
    // still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Parameter indexes follow the order of the placeholders in the SQL, so the state, which
      // appears first in SET, gets index 1 and the id in WHERE gets index 2.
      int _argIndex = 1;
      final String _tmp = CameraStateConverter.toString(state);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for reuse whether the update
      // succeeded or threw.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * A null label is stored as SQL NULL, clearing the label; rows with a NULL label come first
   * under the ASC label ordering used by the list queries, because SQLite sorts NULL before any
   * text.
   */
  @Override
  public void updateEndpointLabel(String endpointId, String label) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndpointLabel.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (label == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, label);
      }
      _argIndex = 2;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndpointLabel.release(_stmt);
    }
  }

  /**
   * The role is stored through RoleConverter, the same converter the insert and update adapters
   * use, so a later read maps it back through RoleConverter.toRole.
   */
  @Override
  public void updateRole(String endpointId, PeerRole role) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRole.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp = RoleConverter.toString(role);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRole.release(_stmt);
    }
  }

  /**
   * Both versions are overwritten even when one of them is null, so passing null for either clears
   * that column.
   */
  @Override
  public void updateVersions(String endpointId, String currentVersion, String newVersion) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (currentVersion == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, currentVersion);
      }
      _argIndex = 2;
      if (newVersion == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newVersion);
      }
      _argIndex = 3;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersions.release(_stmt);
    }
  }

  /**
   * The state text goes through OtaUpdateStateConverter; getOnlineNonUpdatingEndpoints and the
   * other 'NotStarted' queries match rows only when the stored text equals that literal exactly.
   */
  @Override
  public void updateOtaUpdateState(String endpointId, OtaUpdateState otaUpdateState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOtaUpdateState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp = OtaUpdateStateConverter.toString(otaUpdateState);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOtaUpdateState.release(_stmt);
    }
  }

  /**
   * The whole copy happens in one SQL statement, so nothing else can change the row between
   * reading new_version and writing current_version.
   */
  @Override
  public void setCurrentCameraVersionToNewVersion(String endpointId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCurrentCameraVersionToNewVersion.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      // The second binding repeats the first because the SQL names the id twice; leaving index 2
      // unbound would make the outer WHERE compare against NULL and update no row.
      _argIndex = 2;
      if (endpointId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, endpointId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCurrentCameraVersionToNewVersion.release(_stmt);
    }
  }

  /**
   * A null id binds NULL, and "id = NULL" matches no row, so nothing is deleted.
   */
  @Override
  public void deleteById(String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every row in one statement; any LiveData or DataSource watching acl_endpoint is
   * invalidated and reloads an empty result.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Every row is touched, whatever its current state, and the method reports no count.
   */
  @Override
  public void setPresenceToOffline() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPresenceToOffline.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPresenceToOffline.release(_stmt);
    }
  }

  /**
   * The query is bound once here, and the same bound statement is re-run on every recompute, so
   * the id watched by the returned LiveData can never change.
   */
  @Override
  public LiveData<ACLEndpoint> getEndpointbyId(String id) {
    final String _sql = "SELECT * from acl_endpoint WHERE id=?";
    // The second argument is the number of parameters the pooled query object must hold: one, for
    // the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Queries run on the database's query executor, not on the caller's thread; the LiveData then
    // delivers each result to its observers.
    return new ComputableLiveData<ACLEndpoint>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ACLEndpoint compute() {
        // The observer is created lazily on the first compute, so registering with the tracker
        // happens only once the LiveData is first computed.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("acl_endpoint") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to acl_endpoint, even to a different row, triggers invalidate(), which
              // schedules compute() again and re-emits the row.
              invalidate();
            }
          };
          // A weak observer is held by the tracker only while _observer itself stays reachable
          // from this object, so the registration goes away when the LiveData is dropped.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The row is read outside any explicit transaction; the cursor is closed in the finally
        // block even if mapping a column throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if the named column is absent; with SELECT * all eight
          // columns of acl_endpoint are present.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfCurrentVersion = _cursor.getColumnIndexOrThrow("current_version");
          final int _cursorIndexOfNewVersion = _cursor.getColumnIndexOrThrow("new_version");
          final int _cursorIndexOfOtaUpdateState = _cursor.getColumnIndexOrThrow("ota_update_state");
          final ACLEndpoint _result;
          // Only the first row is read; because id is the match key, at most one row is expected.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final CameraStateType _tmpState;
            _tmpState = CameraStateConverter.toState(_cursor.getString(_cursorIndexOfState));
            final PeerRole _tmpRole;
            _tmpRole = RoleConverter.toRole(_cursor.getString(_cursorIndexOfRole));
            // The constructor takes id, state, label, role in that order, which differs from the
            // column order; type, both versions and the OTA state are then filled in through
            // setters.
            _result = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
            _result.setType(EndpointTypeConverter.toType(_cursor.getString(_cursorIndexOfType)));
            _result.setCurrentVersion(_cursor.getString(_cursorIndexOfCurrentVersion));
            _result.setNewVersion(_cursor.getString(_cursorIndexOfNewVersion));
            final OtaUpdateState _tmpOtaUpdateState;
            _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(_cursor.getString(_cursorIndexOfOtaUpdateState));
            _result.setOtaUpdateState(_tmpOtaUpdateState);
          } else {
            // No matching row yields null, so observers receive null, for example after deleteById
            // removes the endpoint.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query object back to Room's pool when this object is garbage collected,
      // since the query must stay bound for as long as the LiveData can recompute.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Runs the same query, observer registration and row mapping as getEndpointbyId, returning a
   * separate LiveData instance.
   */
  @Override
  public LiveData<ACLEndpoint> getLiveEndpointbyId(String id) {
    final String _sql = "SELECT * from acl_endpoint WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return new ComputableLiveData<ACLEndpoint>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ACLEndpoint compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("acl_endpoint") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfRole = _cursor.getColumnIndexOrThrow("role");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfCurrentVersion = _cursor.getColumnIndexOrThrow("current_version");
          final int _cursorIndexOfNewVersion = _cursor.getColumnIndexOrThrow("new_version");
          final int _cursorIndexOfOtaUpdateState = _cursor.getColumnIndexOrThrow("ota_update_state");
          final ACLEndpoint _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final CameraStateType _tmpState;
            _tmpState = CameraStateConverter.toState(_cursor.getString(_cursorIndexOfState));
            final PeerRole _tmpRole;
            _tmpRole = RoleConverter.toRole(_cursor.getString(_cursorIndexOfRole));
            _result = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
            _result.setType(EndpointTypeConverter.toType(_cursor.getString(_cursorIndexOfType)));
            _result.setCurrentVersion(_cursor.getString(_cursorIndexOfCurrentVersion));
            _result.setNewVersion(_cursor.getString(_cursorIndexOfNewVersion));
            final OtaUpdateState _tmpOtaUpdateState;
            _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(_cursor.getString(_cursorIndexOfOtaUpdateState));
            _result.setOtaUpdateState(_tmpOtaUpdateState);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a factory rather than data: each DataSource it creates loads pages of all endpoints,
   * ordered by label ignoring ASCII case.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getAllEndpoints() {
    // With COLLATE NOCASE the labels "alpha", "Bravo", "charlie" sort in that order; a plain
    // binary sort would put "Bravo" first because upper-case letters sort before lower-case ones.
    final String _sql = "SELECT * from acl_endpoint ORDER BY label COLLATE NOCASE ASC";
    // Zero parameters; the same query object is shared by every DataSource this factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        // LimitOffsetDataSource pages by counting the rows of this query and then loading windows
        // of it with LIMIT and OFFSET. The false argument keeps those loads out of an explicit
        // transaction, and the table name makes the source invalidate itself whenever acl_endpoint
        // changes, so the paging library asks create() for a new one.
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            // convertRows receives one page's cursor, positioned before its first row, so the loop
            // below starts with moveToNext.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            // Pre-sizing the list to the cursor's row count avoids growing it while the page is
            // copied.
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            // Each row is mapped exactly as in getEndpointbyId, with the same constructor order
            // and setters.
            while(cursor.moveToNext()) {
              final ACLEndpoint _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Pages only rows whose type column holds the exact text 'Device'.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getAllDevices() {
    // Ordering by state NOCASE DESC puts 'Online' before 'Offline': both begin with "o", and at
    // the second letter "n" sorts after "f", so the descending order places Online rows first.
    // Rows with the same state are then ordered by label, ignoring case.
    final String _sql = "SELECT * from acl_endpoint WHERE type = 'Device' ORDER BY state COLLATE NOCASE DESC, label COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Filters on the stored state text 'Online'; that literal is not run through
   * CameraStateConverter, so it matches only rows whose stored state is exactly that string.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getOnlineEndpoints() {
    final String _sql = "SELECT * from acl_endpoint WHERE state = 'Online' ORDER BY label COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Adds a second filter on top of the online one: ota_update_state must be exactly 'NotStarted',
   * so a row whose OTA state is NULL or any other text is left out.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getOnlineNonUpdatingEndpoints() {
    final String _sql = "SELECT * from acl_endpoint WHERE state = 'Online' AND ota_update_state = 'NotStarted' ORDER BY label COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * The id filter is bound here, once, so every DataSource created by the returned factory uses
   * the same excluded ids, fixed when this method is called rather than when the data is loaded.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getOnlineFilteredEndpoints(
      List<String> excludedIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from acl_endpoint WHERE id NOT IN (");
    // One "?" is appended for each excluded id; excludedIds must not be null, since size() is
    // called on it directly.
    final int _inputSize = excludedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND state = 'Online' AND type = 'Device' ORDER BY label COLLATE NOCASE ASC");
    final String _sql = _stringBuilder.toString();
    // Here the parameter count equals the list size: three ids give "NOT IN (?,?,?)" and _argCount
    // 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1. A null element binds NULL, and under SQL's
    // rules NOT IN with a NULL in the list gives NULL instead of true for every id not otherwise
    // listed, so no row passes the filter.
    for (String _item : excludedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Unlike getOnlineEndpoints, this query also requires type 'Device', besides dropping the
    // listed ids.
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item_1;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item_1 = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item_1.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item_1.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item_1.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item_1.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Combines the id exclusion with the online, 'Device' and 'NotStarted' filters; the placeholders
   * and bindings are built the same way as in getOnlineFilteredEndpoints.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getOnlineNonUpdatingFilteredEndpoints(
      List<String> excludedIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from acl_endpoint WHERE id NOT IN (");
    final int _inputSize = excludedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The SQL text after the closing parenthesis is fixed, so the parameter count depends only on
    // the size of excludedIds.
    _stringBuilder.append(") AND state = 'Online' AND type = 'Device' AND ota_update_state = 'NotStarted' ORDER BY label COLLATE NOCASE ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : excludedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item_1;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item_1 = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item_1.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item_1.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item_1.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item_1.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Same filters as getOnlineFilteredEndpoints but without the id exclusion, so the query needs no
   * parameters.
   */
  @Override
  public DataSource.Factory<Integer, ACLEndpoint> getOnlineDevices() {
    final String _sql = "SELECT * from acl_endpoint WHERE state = 'Online' AND type = 'Device' ORDER BY label COLLATE NOCASE ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ACLEndpoint>() {
      @Override
      public LimitOffsetDataSource<ACLEndpoint> create() {
        return new LimitOffsetDataSource<ACLEndpoint>(__db, _statement, false, "acl_endpoint") {
          @Override
          protected List<ACLEndpoint> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLabel = cursor.getColumnIndexOrThrow("label");
            final int _cursorIndexOfState = cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfRole = cursor.getColumnIndexOrThrow("role");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCurrentVersion = cursor.getColumnIndexOrThrow("current_version");
            final int _cursorIndexOfNewVersion = cursor.getColumnIndexOrThrow("new_version");
            final int _cursorIndexOfOtaUpdateState = cursor.getColumnIndexOrThrow("ota_update_state");
            final List<ACLEndpoint> _result = new ArrayList<ACLEndpoint>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ACLEndpoint _item;
              final String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final String _tmpLabel;
              _tmpLabel = cursor.getString(_cursorIndexOfLabel);
              final CameraStateType _tmpState;
              _tmpState = CameraStateConverter.toState(cursor.getString(_cursorIndexOfState));
              final PeerRole _tmpRole;
              _tmpRole = RoleConverter.toRole(cursor.getString(_cursorIndexOfRole));
              _item = new ACLEndpoint(_tmpId,_tmpState,_tmpLabel,_tmpRole);
              _item.setType(EndpointTypeConverter.toType(cursor.getString(_cursorIndexOfType)));
              _item.setCurrentVersion(cursor.getString(_cursorIndexOfCurrentVersion));
              _item.setNewVersion(cursor.getString(_cursorIndexOfNewVersion));
              final OtaUpdateState _tmpOtaUpdateState;
              _tmpOtaUpdateState = OtaUpdateStateConverter.toOtaUpdateState(cursor.getString(_cursorIndexOfOtaUpdateState));
              _item.setOtaUpdateState(_tmpOtaUpdateState);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Counts, instead of paging, the rows getOnlineNonUpdatingFilteredEndpoints would return, and
   * runs at once on the calling thread.
   */
  @Override
  public int getOnlineNonUpdatingEndpointsCountWithExcludedEndpoints(List<String> excludedIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) from acl_endpoint WHERE id NOT IN (");
    final int _inputSize = excludedIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND state = 'Online' AND type = 'Device' AND ota_update_state = 'NotStarted'");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : excludedIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query runs synchronously here, with no LiveData or executor involved.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, giving 0; the fallback covers a cursor
      // with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled query object are released in the finally block, so they are
      // returned even if reading the count throws.
      _statement.release();
    }
  }

  /**
   * Deletes every row whose id is not among values, keeping only the listed endpoints.
   */
  @Override
  public void deleteByIdNotInList(String[] values) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // With an empty array no placeholders are appended, leaving "NOT IN()"; SQLite treats an empty
    // NOT IN list as true, so every row is deleted.
    _stringBuilder.append("DELETE FROM acl_endpoint WHERE id NOT IN(");
    final int _inputSize = values.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh for each call, because the number of placeholders depends on
    // values.length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : values) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction starts; only the execution itself sits inside it, and
    // it commits only when no exception reaches the finally block first.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

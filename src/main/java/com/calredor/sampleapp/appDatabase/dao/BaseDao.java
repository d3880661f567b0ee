/*
 * Generic Room operations shared by the entity DAOs. Inserts return new row ids, while delete and
 * update return the number of affected rows.
 */
package com.calredor.sampleapp.appDatabase.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final T object);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(final List<T> objectList);

    @Delete
    int delete(final T object);

    /**
     * ABORT makes a constraint violation throw and undo the statement instead of replacing a row.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    int update(T report);
}

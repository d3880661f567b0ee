/*
 * Room data access for the t_acl_endpoint table. It offers single-row LiveData lookups, paged
 * endpoint lists filtered by connection and update state, updates to single columns, bulk inserts
 * and deletions. It also inherits the entity-level insert, delete and update from BaseDao.
 */
package com.calredor.sampleapp.appDatabase.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calredor.access.PeerRole;
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.camera.data.CameraStateType;

import java.util.List;

@Dao
public interface ACLEndpointDao extends BaseDao<ACLEndpoint> {

    /**
     * LiveData re-emits the row whenever Room sees t_acl_endpoint change, and holds null while no
     * row has this id.
     */
    @Query("SELECT * FROM t_acl_endpoint WHERE id = :id")
    LiveData<ACLEndpoint> getLiveEndpointbyId(String id);

    @Query("SELECT * FROM t_acl_endpoint WHERE id = :id")
    LiveData<ACLEndpoint> getEndpointbyId(String id);

    /**
     * There are three sort keys. state = 'Disconnected' is 0 for other rows and 1 for disconnected
     * ones, so disconnected rows go last. The CASE gives the four update states 1 and every other
     * state 2, so update rows lead within each group. label breaks ties. For example, a connected
     * 'UpdateFailed' row comes before a connected row in any other state, and a 'Disconnected' row
     * follows both.
     */
    @Query("SELECT * FROM t_acl_endpoint ORDER BY state = 'Disconnected', CASE state WHEN 'UpdateAvailable' THEN 1 WHEN 'UpdateFailed' THEN 1 WHEN 'Updating' THEN 1 WHEN 'Updated' THEN 1 ELSE 2 END, label")
    DataSource.Factory<Integer, ACLEndpoint> getAllEndpoints();

    @Query("SELECT * FROM t_acl_endpoint ORDER BY state = 'Disconnected', CASE state WHEN 'UpdateAvailable' THEN 1 WHEN 'UpdateFailed' THEN 1 WHEN 'Updating' THEN 1 WHEN 'Updated' THEN 1 ELSE 2 END, label")
    DataSource.Factory<Integer, ACLEndpoint> getAllDevices();

    /**
     * 'Updating' and 'Updated' rows are dropped along with 'Disconnected' ones. 'UpdateAvailable'
     * and 'UpdateFailed' rows remain, and the CASE key still puts them first.
     */
    @Query("SELECT * FROM t_acl_endpoint WHERE state != 'Disconnected' AND state != 'Updating' AND state != 'Updated' ORDER BY state = 'Disconnected', CASE state WHEN 'UpdateAvailable' THEN 1 WHEN 'UpdateFailed' THEN 1 WHEN 'Updating' THEN 1 WHEN 'Updated' THEN 1 ELSE 2 END, label")
    DataSource.Factory<Integer, ACLEndpoint> getOnlineDevices();

    /**
     * Counts the same rows that getOnlineNonUpdatingFilteredEndpoints pages through.
     */
    @Query("SELECT COUNT(*) FROM t_acl_endpoint WHERE state != 'Disconnected' AND state != 'Updating' AND state != 'Updated' AND id NOT IN(:excludedEndpoints) ORDER BY label")
    int getOnlineNonUpdatingEndpointsCountWithExcludedEndpoints(List<String> excludedEndpoints);

    @Query("SELECT * FROM t_acl_endpoint WHERE state != 'Disconnected' AND state != 'Updating' AND state != 'Updated' AND id NOT IN(:excludedEndpoints) ORDER BY label")
    DataSource.Factory<Integer, ACLEndpoint> getOnlineNonUpdatingFilteredEndpoints(List<String> excludedEndpoints);

    @Query("SELECT * FROM t_acl_endpoint WHERE state != 'Disconnected' AND state != 'Updating' AND state != 'Updated' ORDER BY label")
    DataSource.Factory<Integer, ACLEndpoint> getOnlineNonUpdatingEndpoints();

    /**
     * Only 'Disconnected' rows and the excluded ids are left out, so 'Updating' and 'Updated' rows
     * stay in, sorted by label alone.
     */
    @Query("SELECT * FROM t_acl_endpoint WHERE state != 'Disconnected' AND id NOT IN(:excludedEndpoints) ORDER BY label")
    DataSource.Factory<Integer, ACLEndpoint> getOnlineFilteredEndpoints(List<String> excludedEndpoints);

    @Query("SELECT * FROM t_acl_endpoint WHERE state != 'Disconnected' ORDER BY label")
    DataSource.Factory<Integer, ACLEndpoint> getOnlineEndpoints();

    /**
     * Copies newVersion into currentVersion on every row whose newVersion equals the argument. For
     * example, with '2.0', a row with current '1.0' and new '2.0' ends with current '2.0'.
     */
    @Query("UPDATE t_acl_endpoint SET currentVersion = newVersion WHERE newVersion = :newVersion")
    void setCurrentCameraVersionToNewVersion(String newVersion);

    /**
     * An overload beside BaseDao.update(T) that writes only the state column. An unknown id
     * changes nothing.
     */
    @Query("UPDATE t_acl_endpoint SET state = :state WHERE id = :id")
    void update(String id, CameraStateType state);

    @Query("UPDATE t_acl_endpoint SET role = :peerRole WHERE id = :id")
    void updateRole(String id, PeerRole peerRole);

    @Query("UPDATE t_acl_endpoint SET label = :label WHERE id = :id")
    void updateEndpointLabel(String id, String label);

    /**
     * There is no WHERE clause, so every row becomes 'Disconnected' and drops out of all online
     * queries until its state is set again.
     */
    @Query("UPDATE t_acl_endpoint SET state = 'Disconnected'")
    void setPresenceToOffline();

    @Query("UPDATE t_acl_endpoint SET currentVersion = :currentVersion, newVersion = :newVersion WHERE id = :id")
    void updateVersions(String id, String currentVersion, String newVersion);

    @Query("UPDATE t_acl_endpoint SET otaUpdateState = :otaUpdateState WHERE id = :id")
    void updateOtaUpdateState(String id, OtaUpdateState otaUpdateState);

    /**
     * REPLACE deletes any existing row with the same id before inserting, so the whole row is
     * overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEndpoints(List<ACLEndpoint> endpoints);

    @Query("DELETE  FROM t_acl_endpoint")
    void deleteAll();

    /**
     * Keeps only rows whose id is in the array, so passing the full current id list prunes every
     * other endpoint.
     */
    @Query("DELETE FROM t_acl_endpoint WHERE id NOT IN(:ids)")
    void deleteByIdNotInList(String[] ids);

    @Query("DELETE FROM t_acl_endpoint WHERE id = :id")
    void deleteById(String id);
}

/*
 * Room entity for one t_acl_endpoint row that also extends BaseObservable for data binding. id is
 * a non-null primary key. label, state, role, both version strings and otaUpdateState are columns,
 * while type is @Ignore and lives only in memory. Instances come from the no-arg constructor plus
 * setters, the four-argument constructor or the nested Builder, and each path starts from
 * different defaults.
 */
package com.calredor.sampleapp.appDatabase.entities;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.calredor.access.EndpointType;
import com.calredor.access.PeerRole;
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;
import com.calredor.sampleapp.camera.data.CameraStateType;

@Entity(tableName = "t_acl_endpoint")
public class ACLEndpoint extends BaseObservable {

    /**
     * The empty-string default keeps the key non-null until setId or a constructor assigns one.
     */
    @ColumnInfo
    @PrimaryKey
    @NonNull
    private String id = "";

    /**
     * This is the final sort key in the ordered ACLEndpointDao queries.
     */
    @ColumnInfo
    public String label = "";

    /**
     * The DAO queries compare the stored state against strings such as 'Disconnected' and
     * 'Updating', so this value decides which lists include the row.
     */
    @ColumnInfo
    private CameraStateType state = CameraStateType.None;

    @ColumnInfo
    private PeerRole role = PeerRole.Viewer;

    @Ignore
    private EndpointType type = EndpointType.Unknown;

    @ColumnInfo
    private String currentVersion = "";

    @ColumnInfo
    private String newVersion = "";

    @ColumnInfo
    private OtaUpdateState otaUpdateState = OtaUpdateState.NotStarted;

    public ACLEndpoint(){}

    /**
     * Copies every field the entity has from the Builder, including the unstored type.
     */
    private ACLEndpoint(Builder builder) {
        id = builder.id;
        label = builder.label;
        state = builder.state;
        role = builder.role;
        type = builder.type;
        currentVersion = builder.currentVersion;
        newVersion = builder.newVersion;
        otaUpdateState = builder.otaUpdateState;
    }

    /**
     * Leaves type, both version strings and otaUpdateState at their field defaults of Unknown,
     * empty and NotStarted.
     */
    public ACLEndpoint(String id, CameraStateType state, String label, PeerRole role) {
        this.id = id;
        this.state = state;
        this.label = label;
        this.role = role;
    }

    public static Builder newACLEndpoint() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public CameraStateType getState() {
        return state;
    }

    public PeerRole getRole() {
        return role;
    }

    public EndpointType getType() {
        return type;
    }

    public OtaUpdateState getOtaUpdateState() {
        return otaUpdateState;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRole(PeerRole role) {
        this.role = role;
    }

    public void setState(CameraStateType state) {
        this.state = state;
    }

    public void setType(EndpointType type) {
        this.type = type;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOtaUpdateState(OtaUpdateState otaUpdateState) {
        this.otaUpdateState = otaUpdateState;
    }

    /**
     * Exposes the role's enum constant name to layouts. role must be non-null because name() is
     * called on it.
     */
    @Bindable
    public String getFormattedRoleToString() {
        return role.name();
    }

    @Override
    public String toString() {
        // type is printed although it is not stored, while the version fields and otaUpdateState
        // are not printed.
        return "ACLEndpoint{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", state=" + state +
                ", role=" + role +
                ", type=" + type +
                '}';
    }

    /**
     * Fields left unset keep the defaults below. role starts at Unknown here, whereas the no-arg
     * constructor leaves Viewer.
     */
    public static final class Builder {
        private String id = "";
        private String label = "";
        private CameraStateType state = CameraStateType.None;
        private PeerRole role = PeerRole.Unknown;
        /**
         * There is no default, so building without type(...) gives the endpoint a null type.
         */
        private EndpointType type;
        private String currentVersion = "";
        private String newVersion = "";
        private OtaUpdateState otaUpdateState = OtaUpdateState.NotStarted;
        private String otaUpdateTimestamp = "";

        public Builder() {
        }

        public ACLEndpoint build() {
            return new ACLEndpoint(this);
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder state(CameraStateType state) {
            // Here and in the version and OTA setters a null argument is ignored and the default
            // kept. id, label, role and type take null as given.
            if (state != null) this.state = state;
            return this;
        }

        public Builder role(PeerRole role) {
            this.role = role;
            return this;
        }

        public Builder type(EndpointType type) {
            this.type = type;
            return this;
        }

        public Builder currentVersion(String currentVersion) {
            if (currentVersion != null) this.currentVersion = currentVersion;
            return this;
        }

        public Builder newVersion(String newVersion) {
            if (newVersion != null) this.newVersion = newVersion;
            return this;
        }

        public Builder otaUpdateState(OtaUpdateState otaUpdateState) {
            if(otaUpdateState!=null) this.otaUpdateState = otaUpdateState;
            return this;
        }

        public Builder otaUpdateTimestamp(String otaUpdateTimestamp) {
            if(otaUpdateTimestamp!=null) this.otaUpdateTimestamp = otaUpdateTimestamp;
            return this;
        }
    }
}

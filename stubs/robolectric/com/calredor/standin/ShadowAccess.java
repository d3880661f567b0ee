// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: a Robolectric
// shadow that answers Access's native methods from CloudModel and fires Access's own static
// callbacks, synchronously on the caller's thread; start() returns after its round trip through the
// main looper; pushes (role, presence, info, connectivity, OTA messages) follow later on the main looper.
package com.calredor.standin;

import com.calredor.access.Access;
import com.calredor.access.AccessRet;
import com.calredor.access.AssociatedEndpoint;
import com.calredor.access.AssociatedUser;
import com.calredor.access.ChangedInfo;
import com.calredor.access.DeviceEventsResponse;
import com.calredor.access.EndpointInfo;
import com.calredor.access.EndpointType;
import com.calredor.access.EndpointUpdateRequest;
import com.calredor.access.FirmwareResponseBulk;
import com.calredor.access.FirmwareResponseV2;
import com.calredor.access.MessageData;
import com.calredor.access.PeerRole;
import com.calredor.access.PeerStatus;
import com.calredor.access.PresenceStatus;
import com.calredor.access.Property;
import com.calredor.access.ReportModule;
import com.calredor.access.ReportSeverity;
import com.calredor.access.ReportType;
import com.calredor.access.SensorReportsResponse;
import com.calredor.access.StreamQualityProfile;
import com.calredor.access.UserInfo;
import com.calredor.stream.Stream.StreamStopReason;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@Implements(value = Access.class, isInAndroidSdk = false)
public class ShadowAccess {

    static final String OTA_TRIGGER = "com.calredor.firmware.update";
    static final String OTA_STATUS = "com.calredor.event.ota.status";

    /** Status codes carried by the callbacks: AccessRet ordinals, 0 = OK. */
    static final int OK = 0;
    static final int ID_INVALID = AccessRet.EXCEPTION_ID_INVALID.ordinal();
    static final int NOT_ALLOWED = AccessRet.EXCEPTION_CONSTRAINT_VIOLATION.ordinal();

    @Resetter
    public static void reset() {
        CloudModel.reset();
    }

    private static CloudModel m() {
        return CloudModel.get();
    }

    private static void cb(String name, Class<?>[] types, Object... args) {
        Native.call(Access.class, name, types, args);
    }

    private static Class<?>[] t(Class<?>... types) {
        return types;
    }

    /** Push notifications the app has enabled: role, presence, connectivity, reset, info, message:<topic>. */
    private static AccessRet enable(String what) {
        CloudModel m = m();
        synchronized (m) {
            m.enabled.add(what);
        }
        return AccessRet.OK;
    }

    static boolean isEnabled(String what) {
        CloudModel m = m();
        synchronized (m) {
            return m.enabled.contains(what);
        }
    }

    private static boolean signedIn() {
        return m().current != null;
    }

    // ---- this phone's endpoint ----

    /** The native instance this object was made with; invalidateInstances() starts a new one. */
    private final int nativeInstance = m().nativeInstance;

    @Implementation
    protected boolean isValidInstance() {
        return nativeInstance == m().nativeInstance;
    }

    @Implementation
    protected String getEndpointName() {
        CloudModel.Phone p = m().current;
        return p == null ? "" : p.name;
    }

    @Implementation
    protected String getDomain() {
        return m().data.tenant.domain;
    }

    @Implementation
    protected String getEmail() {
        CloudModel.User u = m().user(m().currentUserId());
        return u == null ? "" : u.email;
    }

    @Implementation
    protected String getImageUrl() {
        return "";
    }

    @Implementation
    protected String getEndpointSecret() {
        CloudModel.Phone p = m().current;
        return p == null ? "" : p.secret;
    }

    @Implementation
    protected String getEndpointId() {
        CloudModel.Phone p = m().current;
        return p == null ? "" : p.id;
    }

    @Implementation
    protected EndpointType getEndpointType() {
        return EndpointType.App;
    }

    @Implementation
    protected String getUserId() {
        return m().currentUserId();
    }

    @Implementation
    protected String getUserName() {
        CloudModel.User u = m().user(m().currentUserId());
        return u == null ? "" : u.name;
    }

    @Implementation
    protected String getTenantId() {
        return signedIn() ? m().data.tenant.id : "";
    }

    @Implementation
    protected String getBaseUrl() {
        return "https://cloud.example.com";
    }

    @Implementation
    protected String getCacheDirectory() {
        return m().cacheDirectory;
    }

    @Implementation
    protected void setCacheDirectory(String cacheDirectory) {
        m().cacheDirectory = cacheDirectory;
    }

    @Implementation
    protected boolean hasConnectivity() {
        return m().connectivity;
    }

    // ---- provisioning and life cycle ----

    @Implementation
    protected AccessRet factoryProvisionEndpoint(String id, String secret) {
        CloudModel m = m();
        synchronized (m) {
            if ((id == null || id.isEmpty()) && (secret == null || secret.isEmpty())) {
                m.current = null;
                m.accessBuilt = false;
                return AccessRet.OK;
            }
            CloudModel.Phone p = m.phone(id);
            if (p == null) {
                return AccessRet.EXCEPTION_ID_INVALID;
            }
            if (!p.secret.equals(secret)) {
                return AccessRet.EXCEPTION_SECRET_INVALID;
            }
            m.current = p;
            return AccessRet.OK;
        }
    }

    /** The SDK passes (email, idToken, emailProvider, domain, tenantId, endpointName, deviceId). */
    @Implementation
    protected AccessRet fieldProvisionApp(String email, String idToken, String emailProvider, String domain,
                                          String tenantId, String endpointName, String deviceId) {
        m().provisionPhone(email, endpointName, deviceId);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet fieldProvisionDevice(String domain, String udid, String endpointName, String email) {
        return AccessRet.FAIL;
    }

    @Implementation
    protected AccessRet build() {
        if (!signedIn()) {
            return AccessRet.EXCEPTION_ID_INVALID;
        }
        m().accessBuilt = true;
        return AccessRet.OK;
    }

    /**
     * Connects to the cloud and returns once that round trip is over; meanwhile the app's main thread handles what
     * was already posted to it (a post behind those messages is the round trip's end).
     */
    @Implementation
    protected AccessRet start() {
        if (!signedIn()) {
            return AccessRet.NOT_RUNNING;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CountDownLatch connected = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(connected::countDown);
            try {
                connected.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        m().accessStarted = true;
        Native.later(100, () -> {
            if (m().accessStarted && isEnabled("connectivity")) {
                cb("connectivityChangeEvent", t(PresenceStatus.class),
                        m().connectivity ? PresenceStatus.endpointOnline : PresenceStatus.endpointOffline);
            }
        });
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet stop() {
        m().accessStarted = false;
        cb("onAccessStopped", t(int.class), OK);
        return AccessRet.OK;
    }

    @Implementation
    protected void release() {
        m().accessStarted = false;
        m().accessBuilt = false;
    }

    @Implementation
    protected AccessRet logout() {
        m().dropCurrentPhone();
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet resetSelf() {
        m().dropCurrentPhone();
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet deactivateUser() {
        m().dropCurrentPhone();
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet enablePresenceChangeNotification() {
        return enable("presence");
    }

    @Implementation
    protected AccessRet enableRoleChangeNotification() {
        return enable("role");
    }

    @Implementation
    protected AccessRet enableEndpointResetNotification() {
        return enable("reset");
    }

    @Implementation
    protected AccessRet enableEndpointInfoChangeNotification() {
        return enable("info");
    }

    @Implementation
    protected AccessRet enableMessageNotification(String domain) {
        return enable("message:" + domain);
    }

    @Implementation
    protected AccessRet enableConnectivityChangeNotification() {
        return enable("connectivity");
    }

    // ---- requests answered through callbacks ----

    @Implementation
    protected AccessRet getPairingToken() {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        cb("onReceivePairingToken", t(int.class, String.class), OK, m().issuePairingToken());
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getUserInfo(String userId) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel.User u = m().user(userId == null || userId.isEmpty() ? m().currentUserId() : userId);
        cb("onReceiveUserInfo", t(int.class, UserInfo.class), u == null ? ID_INVALID : OK,
                u == null ? null : Dto.userInfo(m(), u));
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet updateUserInfo(String checkPoint) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        cb("onUpdateUserInfo", t(int.class), OK);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getEndpointInfo(String id) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        EndpointInfo info = null;
        synchronized (m) {
            CloudModel.Camera c = m.camera(id);
            CloudModel.Phone p = m.phone(id);
            if (c != null && m.roleOf(c) != null) {
                info = Dto.info(m, c);
            } else if (p != null) {
                info = Dto.info(m, p);
            }
            m.endpointInfoRequests.add(id);
        }
        cb("onReceiveEndpointInfo", t(int.class, String.class, EndpointInfo.class),
                info == null ? ID_INVALID : OK, id, info);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet updateEndpointInfo(String id, EndpointUpdateRequest request) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        int status = OK;
        String renamed = null;
        synchronized (m) {
            CloudModel.Camera c = m.camera(id);
            CloudModel.Phone p = m.phone(id);
            String label = request == null ? null : request.getLabel();
            if (c != null) {
                String role = m.roleOf(c);
                if (!"Owner".equals(role) && !"Admin".equals(role)) {
                    status = role == null ? ID_INVALID : NOT_ALLOWED;
                } else if (label != null && !label.isEmpty() && !label.equals(c.name)) {
                    c.name = label;
                    renamed = label;
                }
            } else if (p != null && p.userId.equals(m.currentUserId())) {
                if (label != null && !label.isEmpty() && !label.equals(p.name)) {
                    p.name = label;
                    renamed = label;
                }
                if (request.getPlatform() != null) p.platform = request.getPlatform();
                if (request.getPackageVersion() != null) p.packageVersion = request.getPackageVersion();
            } else {
                status = ID_INVALID;
            }
        }
        cb("onUpdateEndpointInfo", t(int.class), status);
        if (renamed != null) {
            final String name = renamed;
            Native.later(50, () -> pushInfoChange(id, ChangedInfo.Name, name));
        }
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getProperties(long endpointId) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel.Camera c = m().camera(Long.toString(endpointId));
        HashMap<String, String> props = c == null || m().roleOf(c) == null ? new HashMap<>() : new HashMap<>(c.properties);
        cb("onGetEndpointProperties", t(int.class, HashMap.class), c == null ? ID_INVALID : OK, props);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getAssociatedEndpoints() {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        List<AssociatedEndpoint> list = new ArrayList<>();
        synchronized (m) {
            for (CloudModel.Camera c : m.myCameras()) {
                list.add(Dto.endpoint(c, m.roleOf(c)));
            }
        }
        cb("onReceiveAssociatedEndpoints", t(int.class, AssociatedEndpoint[].class), OK,
                list.toArray(new AssociatedEndpoint[0]));
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getAssociatedUsers(String endpointId) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        List<AssociatedUser> list = new ArrayList<>();
        int status = OK;
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null) {
                status = ID_INVALID;
            } else {
                for (Map.Entry<String, String> e : c.users.entrySet()) {
                    CloudModel.User u = m.user(e.getKey());
                    if (u != null) list.add(Dto.user(u, e.getValue()));
                }
            }
        }
        cb("onReceiveAssociatedUsers", t(int.class, String.class, AssociatedUser[].class), status, endpointId,
                list.toArray(new AssociatedUser[0]));
        return AccessRet.OK;
    }

    private static boolean canManage(CloudModel m, CloudModel.Camera c) {
        String role = m.roleOf(c);
        return "Owner".equals(role) || "Admin".equals(role);
    }

    /** The SDK passes (endpointId, user's email or name, role). An unknown email gets a new user. */
    @Implementation
    protected AccessRet associateEndpoint(String endpointId, String user, PeerRole role) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        int status = OK;
        String selfRole = null;
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null) {
                status = ID_INVALID;
            } else if (!canManage(m, c) || role == null || role == PeerRole.Owner
                    || user == null || user.trim().isEmpty()) {
                status = NOT_ALLOWED;
            } else {
                CloudModel.User u = m.user(user.trim());
                if (u == null) {
                    u = new CloudModel.User();
                    u.id = m.nextUserId(500);
                    u.email = user.trim();
                    u.name = u.email.contains("@") ? u.email.substring(0, u.email.indexOf('@')) : u.email;
                    m.data.users.add(u);
                }
                if (c.ownerUserId.equals(u.id)) {
                    status = NOT_ALLOWED;
                } else {
                    c.users.put(u.id, role.name());
                    if (u.id.equals(m.currentUserId())) selfRole = role.name();
                }
            }
        }
        cb("onCompleteAssociation", t(int.class), status);
        if (selfRole != null) pushRole(endpointId, Dto.role(selfRole), PeerStatus.Existing);
        return AccessRet.OK;
    }

    /** The SDK passes (endpointId, userId, role). */
    @Implementation
    protected AccessRet updateAssociationRole(String endpointId, String userId, PeerRole role) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        int status = OK;
        boolean self = false;
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null || !c.users.containsKey(userId)) {
                status = ID_INVALID;
            } else if (!canManage(m, c) || role == null || role == PeerRole.Owner || c.ownerUserId.equals(userId)) {
                status = NOT_ALLOWED;
            } else {
                c.users.put(userId, role.name());
                self = userId.equals(m.currentUserId());
            }
        }
        cb("onUpdateAssociation", t(int.class), status);
        if (self) pushRole(endpointId, role, PeerStatus.Existing);
        return AccessRet.OK;
    }

    /** The SDK passes (endpointId, userId). A user may also leave a camera shared with them. */
    @Implementation
    protected AccessRet removeAssociation(String endpointId, String userId) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        int status = OK;
        boolean self = false;
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null || !c.users.containsKey(userId)) {
                status = ID_INVALID;
            } else if (c.ownerUserId.equals(userId) || !(canManage(m, c) || userId.equals(m.currentUserId()))) {
                status = NOT_ALLOWED;
            } else {
                c.users.remove(userId);
                self = userId.equals(m.currentUserId());
            }
        }
        cb("onCompleteRemoveAssociation", t(int.class, String.class), status, endpointId);
        if (self) pushRole(endpointId, PeerRole.Revoked, PeerStatus.Removed);
        return AccessRet.OK;
    }

    /** Factory-resets a camera the user owns: it leaves the tenant. No callback; pushes follow. */
    @Implementation
    protected AccessRet resetEndpoint(String endpointId) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null) return AccessRet.EXCEPTION_ID_INVALID;
            if (!"Owner".equals(m.roleOf(c))) return AccessRet.EXCEPTION_CONSTRAINT_VIOLATION;
            m.data.cameras.remove(c);
        }
        Native.later(50, () -> {
            ShadowStream.endStream(endpointId, StreamStopReason.ACCESS_REVOKED);
            if (isEnabled("reset")) cb("endpointResetEvent", t(String.class), endpointId);
        });
        pushRole(endpointId, PeerRole.Revoked, PeerStatus.Removed);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet getPresence(String[] endpointIds) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        String[] ids = endpointIds == null ? new String[0] : endpointIds;
        String[] entries = new String[ids.length];
        PresenceStatus[] status = new PresenceStatus[ids.length];
        synchronized (m) {
            for (int i = 0; i < ids.length; i++) {
                CloudModel.Camera c = m.camera(ids[i]);
                String presence = c == null || m.roleOf(c) == null ? "None"
                        : ("Online".equalsIgnoreCase(c.presence) ? "Online" : "Offline");
                entries[i] = ids[i] + "=" + presence;
                status[i] = "Online".equals(presence) ? PresenceStatus.endpointOnline : PresenceStatus.endpointOffline;
            }
        }
        cb("onReceivePresence", t(int.class, String[].class, PresenceStatus[].class), OK, entries, status);
        return AccessRet.OK;
    }

    /** The SDK passes (endpointId, page size, continuation token). */
    @Implementation
    protected AccessRet getEvents(String endpointId, int limit, String token) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        DeviceEventsResponse r;
        int status = OK;
        synchronized (m) {
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null) {
                status = ID_INVALID;
                r = new DeviceEventsResponse();
                r.setData(new com.calredor.access.Events[0]);
            } else {
                r = Dto.events(m, c, limit, token);
            }
        }
        cb("onReceiveEvents", t(int.class, String.class, DeviceEventsResponse.class), status, endpointId, r);
        return AccessRet.OK;
    }

    /** The SDK passes (endpointId, page size, sensor type name, token, from millis, to millis). */
    @Implementation
    protected AccessRet getSensorSamples(String endpointId, int pageSize, String sensorType, String token,
                                         String from, String to) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel m = m();
        SensorReportsResponse r;
        int status = OK;
        synchronized (m) {
            m.sensorRequests.add(new String[] {endpointId, sensorType, from, to});
            CloudModel.Camera c = m.camera(endpointId);
            if (c == null || m.roleOf(c) == null) {
                status = ID_INVALID;
                c = new CloudModel.Camera();
                c.id = endpointId;
            }
            r = Dto.sensors(m, c, pageSize, sensorType, token, from, to);
        }
        cb("onReceiveSensorSamples", t(int.class, String.class, String.class, SensorReportsResponse.class),
                status, endpointId, sensorType, r);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet checkFirmwareUpdate(long endpointId, String deviceName) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        CloudModel.Camera c = m().camera(Long.toString(endpointId));
        boolean known = c != null && m().roleOf(c) != null;
        cb("onCheckFirmwareUpdate", t(int.class, FirmwareResponseV2.class), known ? OK : ID_INVALID,
                known ? Dto.firmware(m(), c.id) : null);
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet checkFirmwareUpdateBulk(long[] endpointIds, String deviceName) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        List<FirmwareResponseV2> list = new ArrayList<>();
        if (endpointIds != null) {
            for (long id : endpointIds) {
                CloudModel.Camera c = m().camera(Long.toString(id));
                if (c != null && m().roleOf(c) != null) list.add(Dto.firmware(m(), c.id));
            }
        }
        // The bulk check is a round trip to the firmware server: answered two seconds later on the
        // main looper, as on the platform, after the dashboard has started its notification service.
        Native.later(2000, () -> cb("onCheckFirmwareUpdateBulk", t(int.class, FirmwareResponseBulk.class), OK,
                Dto.bulk(list.toArray(new FirmwareResponseV2[0]))));
        return AccessRet.OK;
    }

    /**
     * Answers onSendMessage(status, message.hashCode()). A firmware update to an online camera the
     * user owns or administers then sends OTA status messages from that camera 10, 20 and 30 s later
     * (Downloading; Reboot, with the camera's streams ended and presence Offline; "... updated", with
     * the new version and presence Online).
     */
    @Implementation
    protected AccessRet sendMessage(MessageData message) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        if (message == null) return AccessRet.INVALID_PARAMETERS;
        int hash = message.hashCode();
        CloudModel m = m();
        String remote = message.getRemoteId();
        CloudModel.Camera c = m.camera(remote);
        boolean known = (c != null && m.roleOf(c) != null) || m.phone(remote) != null;
        cb("onSendMessage", t(int.class, int.class), known ? OK : ID_INVALID, hash);
        if (known && c != null && OTA_TRIGGER.equals(message.getType()) && canManage(m, c)
                && "Online".equalsIgnoreCase(c.presence)) {
            String version = value(message.getText(), "version");
            if (version == null || version.isEmpty()) version = m.data.newestFirmware.version;
            final String v = version;
            Native.later(10_000, () -> pushMessage(remote, OTA_STATUS, "Downloading firmware " + v));
            Native.later(20_000, () -> {
                pushMessage(remote, OTA_STATUS, "Reboot to install firmware " + v);
                ShadowStream.endStream(remote, StreamStopReason.DEVICE_REBOOT_ON_OTA);
                setPresence(remote, "Offline");
            });
            Native.later(30_000, () -> {
                CloudModel.Camera cam = m().camera(remote);
                if (cam != null) {
                    synchronized (m()) {
                        cam.firmware = v;
                    }
                    setPresence(remote, "Online");
                    pushMessage(remote, OTA_STATUS, "Firmware updated to " + v);
                }
            });
        }
        return AccessRet.OK;
    }

    private static String value(String text, String key) {
        if (text == null) return null;
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && line.substring(0, eq).trim().equals(key)) return line.substring(eq + 1).trim();
        }
        return null;
    }

    @Implementation
    protected AccessRet sendEvent(String domain, String eventName) {
        return signedIn() ? AccessRet.OK : AccessRet.NOT_RUNNING;
    }

    @Implementation
    protected AccessRet postReports(Property[] properties, ReportType type, ReportSeverity severity, ReportModule module,
                                    String summary, int delay) {
        CloudModel m = m();
        synchronized (m) {
            m.reports.add(severity + " " + type + ": " + summary);
        }
        return AccessRet.OK;
    }

    @Implementation
    protected AccessRet postStreamQuality(String endpointId, StreamQualityProfile[] profiles) {
        if (!signedIn()) return AccessRet.NOT_RUNNING;
        cb("onPostStreamQualityProfile", t(int.class, String.class), OK, endpointId);
        return AccessRet.OK;
    }

    /** Recordings come from the media HTTP server, not from here. */
    @Implementation
    protected AccessRet getRecordedMediaUrl(String endpointId, long contentId) {
        return AccessRet.SERVICE_UNAVAILABLE;
    }

    /** App versions come from the app's own HTTP server, not from here. */
    @Implementation
    protected AccessRet getAppVersion(String appId, String endpointName, String endpointType, String email) {
        return AccessRet.SERVICE_UNAVAILABLE;
    }

    // ---- pushes (also usable by tests) ----

    /** Pushes a message from an endpoint to the app, if the app enabled that topic. */
    public static void pushMessage(String fromEndpointId, String type, String text) {
        if (!isEnabled("message:" + type)) return;
        MessageData data = new MessageData();
        data.setRemoteId(fromEndpointId);
        data.setType(type);
        data.setText(text);
        cb("onReceiveMessageEvent", t(MessageData.class), data);
    }

    static void pushRole(String endpointId, PeerRole role, PeerStatus status) {
        Native.later(50, () -> {
            if (isEnabled("role")) {
                cb("endpointRoleChangeEvent", t(String.class, PeerRole.class, PeerStatus.class), endpointId, role, status);
            }
        });
    }

    static void pushInfoChange(String endpointId, ChangedInfo what, String text) {
        if (isEnabled("info")) {
            cb("endpointInfoChangeEvent", t(ChangedInfo.class, String.class, String.class), what, endpointId, text);
        }
    }

    /**
     * The camera's owner gives a user a role on it ("Admin", "Viewer"), or takes it away (null);
     * pushed as Added, Existing or Removed if that user is the one signed in here.
     */
    public static void setRole(String cameraId, String userId, String role) {
        CloudModel m = m();
        PeerStatus status;
        synchronized (m) {
            CloudModel.Camera c = m.camera(cameraId);
            if (c == null) return;
            String old = role == null ? c.users.remove(userId) : c.users.put(userId, role);
            status = role == null ? PeerStatus.Removed : old == null ? PeerStatus.Added : PeerStatus.Existing;
            if (!userId.equals(m.currentUserId())) return;
        }
        pushRole(cameraId, role == null ? PeerRole.Revoked : Dto.role(role), status);
    }

    /**
     * The native side loses its state (as after a crash of the native libraries): the Access and
     * Stream objects made so far are no longer valid instances and this phone is signed out, until
     * the app makes new ones and signs in again.
     */
    public static void invalidateInstances() {
        CloudModel m = m();
        synchronized (m) {
            m.nativeInstance++;
            m.current = null;
            m.accessBuilt = false;
            m.accessStarted = false;
            m.enabled.clear();
        }
    }

    /** Changes a camera's presence and pushes it ("Online" or "Offline"). */
    public static void setPresence(String endpointId, String presence) {
        CloudModel.Camera c = m().camera(endpointId);
        if (c == null) return;
        synchronized (m()) {
            c.presence = presence;
        }
        if (isEnabled("presence")) {
            cb("endpointPresenceChangeEvent", t(String.class, String.class, PresenceStatus.class), endpointId, c.type,
                    "Online".equalsIgnoreCase(presence) ? PresenceStatus.endpointOnline : PresenceStatus.endpointOffline);
        }
    }

    /** A camera reports a vision event: stored (newest) and pushed as a "com.calredor.vision.app" message. */
    public static void reportVisionEvent(String cameraId, String label, String summary, String... tags) {
        CloudModel m = m();
        String text;
        synchronized (m) {
            CloudModel.Camera c = m.camera(cameraId);
            if (c == null) return;
            CloudModel.Event e = new CloudModel.Event();
            e.minutesAgo = (int) -((System.currentTimeMillis() - m.loadedAtMillis) / 60_000L);
            e.label = label;
            e.eventType = "vision";
            e.eventTrigger = "motion";
            e.summary = summary;
            // On the stand-in server when it runs (it has no images: the picture fails to load).
            e.imageUrl = System.getProperty(StandInServer.BASE_URL_PROPERTY, "https://media.example.com/") + cameraId + "/live.jpg";
            e.tags = new ArrayList<>(java.util.Arrays.asList(tags));
            c.events.add(e);
            text = Dto.base64Array(Dto.eventJson(m, c, e));
        }
        pushMessage(cameraId, "com.calredor.vision.app", text);
    }

    /** A camera reports a sensor event, pushed as a "com.calredor.sensor.event" message. */
    public static void reportSensorEvent(String cameraId, String description) {
        pushMessage(cameraId, "com.calredor.sensor.event", "eventTimestamp=" + System.currentTimeMillis() / 1000
                + "\neventDescription=" + description + "\n");
    }

    /** Changes this phone's connectivity and pushes it. */
    public static void setConnectivity(boolean online) {
        m().connectivity = online;
        if (isEnabled("connectivity")) {
            cb("connectivityChangeEvent", t(PresenceStatus.class),
                    online ? PresenceStatus.endpointOnline : PresenceStatus.endpointOffline);
        }
    }
}

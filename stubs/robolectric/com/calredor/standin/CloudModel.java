// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: the in-memory
// model behind ShadowAccess and ShadowStream. Seeded from stubs/robolectric/cloud.json, changed by
// the app's own calls, reloaded for each Robolectric test (a new Application) or by reset().
package com.calredor.standin;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class CloudModel {

    /** Shapes of cloud.json; the same objects hold the live state. */
    public static class Seed {
        public Tenant tenant = new Tenant();
        public String pairingToken = "";
        public String signInUserId = "";
        public List<User> users = new ArrayList<>();
        public List<Phone> phones = new ArrayList<>();
        public Firmware newestFirmware = new Firmware();
        public List<Camera> cameras = new ArrayList<>();
        public int sensorIntervalSeconds = 10;
    }

    public static class Tenant { public String id = "", name = "", domain = ""; }

    public static class User { public String id, name, email; }

    public static class Phone {
        public String id, secret, name, userId, platform, packageVersion, deviceId;
    }

    public static class Firmware { public String version, name, description, url, checksum; }

    public static class Camera {
        public String id, name, type = "Device", ownerUserId, presence = "Online", firmware, platform, city, country;
        public double latitude, longitude;
        public Map<String, String> users = new LinkedHashMap<>();
        public List<String> sensors = new ArrayList<>();
        public Map<String, String> properties = new LinkedHashMap<>();
        public List<Event> events = new ArrayList<>();
        /** Sensor events the camera reported (minutesAgo, summary), served by the event server's /report/events. */
        public List<Event> sensorEvents = new ArrayList<>();
    }

    public static class Event {
        public int minutesAgo;
        public String label, eventType, eventTrigger, summary, imageUrl;
        public List<String> tags = new ArrayList<>();
    }

    private static CloudModel instance;
    private static Object loadedFor;
    private static String seedPath;

    public final Seed data;
    /** Bumped on every reload, so that pushes scheduled for an older model are dropped. */
    public final int generation;
    public final long loadedAtMillis = System.currentTimeMillis();

    /** This phone's sign-in: the provisioned phone endpoint, or null. */
    public Phone current;
    public String cacheDirectory = "";
    public boolean accessBuilt, accessStarted, connectivity = true;
    public boolean streamBuilt, streamStarted;
    /** Running streams: endpoint id to session number. */
    public final Map<String, Long> activeStreams = new LinkedHashMap<>();
    /** Frames sent so far per running stream. */
    public final Map<String, Integer> framesSent = new LinkedHashMap<>();
    /** Bytes of video sent so far per running stream. */
    public final Map<String, Long> bytesSent = new LinkedHashMap<>();
    /** When each running stream started: the main looper's uptime millis at the camera's start answer. */
    public final Map<String, Long> streamStartedAt = new LinkedHashMap<>();
    /** Running streams the app has paused (no frames until resumed). */
    public final Set<String> pausedStreams = new HashSet<>();
    /** Push notifications the app has enabled: role, presence, connectivity, reset, info, message:<topic>. */
    public final Set<String> enabled = new HashSet<>();
    /** The native instance Access and Stream objects are made with now. */
    public int nativeInstance;
    /** Reports posted through Access.postReports: "severity type: summary". */
    public final List<String> reports = new ArrayList<>();
    /** Endpoint ids asked for through Access.getEndpointInfo, in order. */
    public final List<String> endpointInfoRequests = new ArrayList<>();
    /** Sensor sample requests through Access.getSensorSamples: {endpoint id, sensor type, from millis, to millis}. */
    public final List<String[]> sensorRequests = new ArrayList<>();

    private static int generations;

    private CloudModel(Seed seed) {
        this.data = seed;
        this.generation = ++generations;
    }

    /** The model of the running test; a new Robolectric Application means a fresh seed. */
    public static synchronized CloudModel get() {
        Object app = null;
        try {
            app = RuntimeEnvironment.getApplication();
        } catch (Throwable ignored) {
            // no Robolectric environment: keep the model until reset()
        }
        if (instance == null || (app != null && app != loadedFor)) {
            instance = new CloudModel(loadSeed());
            loadedFor = app;
        }
        return instance;
    }

    /** Reloads the seed at the next call; works with or without JUnit (ShadowAccess's @Resetter calls it too). */
    public static synchronized void reset() {
        instance = null;
        loadedFor = null;
    }

    /** Uses another seed file from now on (null: the default search) and reloads. */
    public static synchronized void useSeed(String path) {
        seedPath = path;
        reset();
    }

    private static Seed loadSeed() {
        Gson gson = new Gson();
        try (Reader reader = openSeed()) {
            Seed seed = gson.fromJson(reader, Seed.class);
            return seed != null ? seed : new Seed();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the cloud stand-in seed (cloud.json): " + e, e);
        }
    }

    private static Reader openSeed() throws Exception {
        String path = seedPath != null ? seedPath : System.getProperty("standin.cloud");
        if (path != null) {
            return Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8);
        }
        InputStream in = CloudModel.class.getResourceAsStream("/cloud.json");
        if (in != null) {
            return new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/robolectric/cloud.json");
            if (f.isFile()) {
                return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalStateException("stubs/robolectric/cloud.json not found from " + System.getProperty("user.dir"));
    }

    // ---- look-ups ----

    public synchronized User user(String idOrEmailOrName) {
        if (idOrEmailOrName == null) return null;
        for (User u : data.users) {
            if (idOrEmailOrName.equals(u.id) || idOrEmailOrName.equalsIgnoreCase(u.email)
                    || idOrEmailOrName.equalsIgnoreCase(u.name)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Camera camera(String id) {
        if (id == null) return null;
        for (Camera c : data.cameras) {
            if (id.equals(c.id)) return c;
        }
        return null;
    }

    public synchronized Phone phone(String id) {
        if (id == null) return null;
        for (Phone p : data.phones) {
            if (id.equals(p.id)) return p;
        }
        return null;
    }

    public synchronized String currentUserId() {
        return current == null ? "" : current.userId;
    }

    private int pairingTokensIssued;

    /** A pairing token for this phone: the seed's token first, then a fresh one on every later request. */
    public synchronized String issuePairingToken() {
        if (pairingTokensIssued++ > 0) {
            String token = data.pairingToken;
            data.pairingToken = token.substring(0, token.lastIndexOf('-') + 1) + UUID.randomUUID().toString().substring(0, 8);
        }
        return data.pairingToken;
    }

    /** The signed-in user's role on a camera, or null. */
    public synchronized String roleOf(Camera camera) {
        return camera == null || current == null ? null : camera.users.get(current.userId);
    }

    public synchronized List<Camera> myCameras() {
        List<Camera> list = new ArrayList<>();
        for (Camera c : data.cameras) {
            if (roleOf(c) != null) list.add(c);
        }
        return list;
    }

    /** Next free decimal user id (after the highest one, at least base). */
    public synchronized String nextUserId(long base) {
        List<String> ids = new ArrayList<>();
        for (User u : data.users) ids.add(u.id);
        return next(ids, base);
    }

    /** Next free decimal endpoint id among phones (after the highest one, at least base). */
    public synchronized String nextPhoneId(long base) {
        List<String> ids = new ArrayList<>();
        for (Phone p : data.phones) ids.add(p.id);
        return next(ids, base);
    }

    private String next(List<String> ids, long base) {
        long max = base - 1;
        for (String id : ids) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // ids in the seed are decimal; others are skipped
            }
        }
        String candidate = Long.toString(max + 1);
        while (camera(candidate) != null || phone(candidate) != null || user(candidate) != null) {
            candidate = Long.toString(Long.parseLong(candidate) + 1);
        }
        return candidate;
    }

    // ---- provisioning ----

    /** Field provisioning: a new phone endpoint for the user with that email (the seed's sign-in user if empty). */
    public synchronized Phone provisionPhone(String email, String endpointName, String deviceId) {
        User u = (email == null || email.isEmpty()) ? user(data.signInUserId) : user(email);
        if (u == null) {
            u = new User();
            u.id = nextUserId(500);
            u.email = email;
            u.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
            data.users.add(u);
        }
        Phone p = new Phone();
        p.id = nextPhoneId(2000);
        p.secret = UUID.nameUUIDFromBytes((data.tenant.id + "/" + p.id + "/" + deviceId).getBytes(StandardCharsets.UTF_8)).toString();
        p.name = endpointName == null || endpointName.isEmpty() ? u.name + "'s phone" : endpointName;
        p.userId = u.id;
        p.platform = "Android";
        p.packageVersion = "";
        p.deviceId = deviceId;
        data.phones.add(p);
        current = p;
        return p;
    }

    /** Ends this phone's sign-in and forgets its endpoint (logout, reset, deactivation). */
    public synchronized void dropCurrentPhone() {
        if (current != null) {
            data.phones.remove(current);
        }
        current = null;
        accessBuilt = false;
    }
}

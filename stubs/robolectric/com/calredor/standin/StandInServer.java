// Stand-in for the HTTP servers the app calls (tenant lookup, app versions, media recordings, the vision and event
// servers): not the real services, one small server on this machine serving their paths from stubs/robolectric/server.json.
// The event server's /report/events pages (EVENTS_PATH below) are worked out from CloudModel's events per session.
// The media recording server's range search, its recording of a moment and its files are worked out here
// (RECORDINGS_PATH, MEDIA_RECORD_PATH below): every camera of
// CloudModel has a recording of RECORDING_SECONDS at each RECORDING_EVERY_SECONDS mark of the clock, each served as
// stubs/robolectric/recording.mp4 (a 30 s grey 176x144 H.264 clip made with ffmpeg for this stand-in).
package com.calredor.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes are read from server.json: {"routes":[{"method":"GET","path":"/v1/...","query":{"name":"value"},
 * "status":200,"body":{...}}]}. The first route whose method and path match and whose query values are all in the
 * request answers; "{baseUrl}" in a body becomes this server's own address. Every request is recorded, and routes can
 * be added or replaced while the server runs.
 */
public final class StandInServer {
    /** The app's one setting for its servers' base address (RetrofitClient, AppApi). */
    public static final String BASE_URL_PROPERTY = "calredor.baseUrl";

    public static final class Request {
        public final String method, path, body;
        public final Map<String, String> query;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static StandInServer running;
    private final HttpServer server;
    private final List<JsonObject> routes = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/server.json")) {
            JsonArray seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonArray("routes");
            for (JsonElement route : seed) {
                routes.add(route.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM and points the app's setting at it; returns its base URL. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds a route ahead of the others (a test's own answer). */
    public synchronized void answer(String method, String path, int status, String jsonBody) {
        JsonObject route = new JsonObject();
        route.addProperty("method", method);
        route.addProperty("path", path);
        route.addProperty("status", status);
        route.add("body", new Gson().fromJson(jsonBody, JsonElement.class));
        routes.add(0, route);
    }

    static final String RECORDINGS_PATH = "/v1/media_recording/range-recordings/";
    static final String RECORDING_FILES = "/v1/media_recording/files/";
    static final int RECORDING_SECONDS = 30, RECORDING_EVERY_SECONDS = 300;

    /** Recordings of a known camera starting in [startingTime, endTime) seconds and already over, at most limit. */
    private JsonArray recordings(Map<String, String> query) {
        JsonArray page = new JsonArray();
        String endpointId = query.getOrDefault("endpointId", "");
        if (CloudModel.get().data.cameras.stream().noneMatch(camera -> endpointId.equals(camera.id))) {
            return page;
        }
        long from = Long.parseLong(query.get("startingTime")), to = Long.parseLong(query.get("endTime"));
        long now = System.currentTimeMillis() / 1000;
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        long start = (from + RECORDING_EVERY_SECONDS - 1) / RECORDING_EVERY_SECONDS * RECORDING_EVERY_SECONDS;
        for (; start < to && start + RECORDING_SECONDS <= now && page.size() < limit; start += RECORDING_EVERY_SECONDS) {
            JsonObject recording = new JsonObject();
            String url = baseUrl() + RECORDING_FILES.substring(1) + endpointId + "/" + start + ".mp4";
            recording.addProperty("imagerId", endpointId);
            recording.addProperty("startTime", start);
            recording.addProperty("endTime", start + RECORDING_SECONDS);
            recording.addProperty("recordingUrl", url);
            JsonArray urls = new JsonArray();
            urls.add(url);
            recording.add("recordingUrls", urls);
            page.add(recording);
        }
        return page;
    }

    static final String MEDIA_RECORD_PATH = "/media/recordings";

    /**
     * The recording of a known camera that holds startingTime (seconds), or else the next one after it, already over:
     * its address, start and end, and the seek position (seconds) of startingTime in it; null when there is none.
     */
    private JsonObject mediaRecord(Map<String, String> query) {
        String endpointId = query.getOrDefault("endpointId", "");
        if (CloudModel.get().data.cameras.stream().noneMatch(camera -> endpointId.equals(camera.id))) {
            return null;
        }
        long time = Long.parseLong(query.get("startingTime"));
        long start = time / RECORDING_EVERY_SECONDS * RECORDING_EVERY_SECONDS;
        if (time >= start + RECORDING_SECONDS) {
            start += RECORDING_EVERY_SECONDS;
        }
        if (start + RECORDING_SECONDS > System.currentTimeMillis() / 1000) {
            return null;
        }
        String url = baseUrl() + RECORDING_FILES.substring(1) + endpointId + "/" + start + ".mp4";
        JsonObject record = new JsonObject();
        record.addProperty("recordingUrl", url);
        record.addProperty("seekPos", Math.max(0, time - start));
        record.addProperty("startTime", start);
        record.addProperty("endTime", start + RECORDING_SECONDS);
        return record;
    }

    static final String EVENTS_PATH = "/report/events";
    /** The event server's cursor: how many events each sessionId/endpointId pair has already been served. */
    private final Map<String, Integer> eventsServed = new HashMap<>();

    /**
     * The event server's next page for the session: a known camera's events of CloudModel (vision events as
     * "com.calredor.vision.app", sensorEvents as "com.calredor.sensor.event"), newest first, pageSize at a time; an
     * empty array once all were served.
     */
    private synchronized JsonArray events(Map<String, String> query) {
        JsonArray page = new JsonArray();
        CloudModel m = CloudModel.get();
        CloudModel.Camera camera = m.camera(query.getOrDefault("endpointId", ""));
        if (camera == null) {
            return page;
        }
        List<CloudModel.Event> all = new ArrayList<>(camera.events);
        all.addAll(camera.sensorEvents);
        all.sort((a, b) -> Integer.compare(a.minutesAgo, b.minutesAgo));
        String session = query.get("sessionId") + "/" + camera.id;
        int from = eventsServed.getOrDefault(session, 0);
        int to = Math.min(all.size(), from + Integer.parseInt(query.getOrDefault("pageSize", "10")));
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (CloudModel.Event e : all.subList(from, to)) {
            long millis = m.loadedAtMillis - e.minutesAgo * 60_000L;
            JsonObject event = new JsonObject();
            event.addProperty("endpointId", camera.id);
            event.addProperty("eventtype", camera.sensorEvents.contains(e) ? "com.calredor.sensor.event" : "com.calredor.vision.app");
            event.addProperty("eventdetails", "eventTimestamp=" + millis / 1000 + "\neventDescription=" + e.summary + "\n");
            event.addProperty("userid", camera.ownerUserId);
            event.addProperty("label", e.label);
            event.addProperty("time", iso.format(new java.util.Date(millis)));
            page.add(event);
        }
        eventsServed.put(session, to);
        return page;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject route;
        synchronized (this) {
            requests.add(new Request(method, path, query, body));
        }
        if (path.equals(RECORDINGS_PATH) && method.equals("GET")) {
            send(exchange, 200, "application/json", recordings(query).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(MEDIA_RECORD_PATH) && method.equals("GET")) {
            JsonObject record = mediaRecord(query);
            send(exchange, record == null ? 404 : 200, "application/json",
                    String.valueOf(record == null ? "{}" : record).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals(EVENTS_PATH) && method.equals("GET")) {
            send(exchange, 200, "application/json", events(query).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith(RECORDING_FILES) && path.endsWith(".mp4")) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(Paths.get("stubs/robolectric/recording.mp4")));
            return;
        }
        synchronized (this) {
            route = find(method, path, query);
            if (route != null && path.endsWith("/vision/feedback")) {
                relabel(query.get("inferredUuid"), query.get("label"));
            }
        }
        byte[] answer = route == null ? "{}".getBytes(StandardCharsets.UTF_8)
                : route.get("body").toString().replace("{baseUrl}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(route == null ? 404 : route.get("status").getAsInt(), answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The vision server's label feedback: the person's label in every served list of people becomes the new one. */
    private void relabel(String personId, String label) {
        for (JsonObject route : routes) {
            JsonElement body = route.get("body");
            if (body.isJsonObject() && body.getAsJsonObject().has("identifyValList")) {
                for (JsonElement entry : body.getAsJsonObject().getAsJsonArray("identifyValList")) {
                    if (entry.isJsonObject() && entry.getAsJsonObject().has("personId")
                            && entry.getAsJsonObject().get("personId").getAsString().equals(personId)) {
                        entry.getAsJsonObject().addProperty("label", label);
                    }
                }
            }
        }
    }

    private JsonObject find(String method, String path, Map<String, String> query) {
        for (JsonObject route : routes) {
            if (!route.get("method").getAsString().equals(method) || !route.get("path").getAsString().equals(path)) {
                continue;
            }
            boolean matches = true;
            if (route.has("query")) {
                for (Map.Entry<String, JsonElement> wanted : route.getAsJsonObject("query").entrySet()) {
                    matches &= wanted.getValue().getAsString().equals(query.get(wanted.getKey()));
                }
            }
            if (matches) {
                return route;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int at = pair.indexOf('=');
                String name = at < 0 ? pair : pair.substring(0, at);
                String value = at < 0 ? "" : pair.substring(at + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}

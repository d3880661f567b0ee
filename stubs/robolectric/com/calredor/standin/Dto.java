// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: builds the
// SDK's data objects that the native side would hand to the callbacks, from CloudModel.
package com.calredor.standin;

import android.util.Base64;

import com.calredor.access.AssociatedEndpoint;
import com.calredor.access.AssociatedUser;
import com.calredor.access.DeviceEventsResponse;
import com.calredor.access.EndpointInfo;
import com.calredor.access.EndpointType;
import com.calredor.access.Events;
import com.calredor.access.FirmwareResponseBulk;
import com.calredor.access.FirmwareResponseV2;
import com.calredor.access.FirmwareV2;
import com.calredor.access.PeerRole;
import com.calredor.access.Property;
import com.calredor.access.SensorReportsResponse;
import com.calredor.access.SensorSample;
import com.calredor.access.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Dto {

    private Dto() {
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static PeerRole role(String role) {
        try {
            return PeerRole.valueOf(role);
        } catch (RuntimeException e) {
            return PeerRole.Unknown;
        }
    }

    static EndpointType type(String type) {
        try {
            return EndpointType.valueOf(type);
        } catch (RuntimeException e) {
            return EndpointType.Unknown;
        }
    }

    static long id(String id) {
        try {
            return Long.parseLong(id);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    static AssociatedEndpoint endpoint(CloudModel.Camera c, String role) {
        AssociatedEndpoint e = new AssociatedEndpoint();
        e.setEndpointId(c.id);
        e.setName(c.name);
        e.setRole(role(role));
        e.setType(type(c.type));
        return e;
    }

    static AssociatedUser user(CloudModel.User u, String role) {
        AssociatedUser a = new AssociatedUser();
        a.setUserId(u.id);
        a.setName(u.name);
        a.setEmail(u.email);
        a.setRole(role(role));
        return a;
    }

    static UserInfo userInfo(CloudModel m, CloudModel.User u) {
        UserInfo i = new UserInfo();
        i.setId(u.id);
        i.setName(u.name);
        i.setEmail(u.email);
        i.setTenantId(m.data.tenant.id);
        i.setDomain(m.data.tenant.domain);
        i.setPictureUrl("");
        i.setGoogleUserId("");
        i.setRole(PeerRole.Owner);
        i.setState("Active");
        return i;
    }

    static EndpointInfo info(CloudModel m, CloudModel.Camera c) {
        EndpointInfo i = new EndpointInfo();
        i.setId(c.id);
        i.setName(c.name);
        i.setType(type(c.type));
        i.setOwnerUserId(c.ownerUserId);
        i.setTenantId(m.data.tenant.id);
        i.setImageUrl("");
        i.setPackageVersion(c.firmware);
        i.setPlatform(c.platform);
        i.setStatus(c.presence);
        i.setCountry(c.country);
        i.setCity(c.city);
        return i;
    }

    static EndpointInfo info(CloudModel m, CloudModel.Phone p) {
        EndpointInfo i = new EndpointInfo();
        i.setId(p.id);
        i.setName(p.name);
        i.setType(EndpointType.App);
        i.setOwnerUserId(p.userId);
        i.setTenantId(m.data.tenant.id);
        i.setImageUrl("");
        i.setPackageVersion(p.packageVersion);
        i.setPlatform(p.platform);
        i.setStatus("Online");
        return i;
    }

    static FirmwareResponseV2 firmware(CloudModel m, String endpointId) {
        CloudModel.Firmware nf = m.data.newestFirmware;
        FirmwareV2 f = new FirmwareV2();
        f.setVersion(nf.version);
        f.setName(nf.name);
        f.setDescription(nf.description);
        f.setFirmwareDownloadUrl(nf.url);
        f.setChecksum(nf.checksum);
        f.setFirmwareId("fw-" + nf.version);
        f.setOwnerTenantId(m.data.tenant.id);
        f.setPictureUrl("");
        f.setType("camera");
        Property p = new Property();
        p.setName("releaseNotes");
        p.setValue(nf.description);
        f.setProperties(new Property[]{p});
        FirmwareResponseV2 r = new FirmwareResponseV2();
        r.setEndpointId(id(endpointId));
        r.setContinuationToken("");
        r.setData(new FirmwareV2[]{f});
        return r;
    }

    /** FirmwareResponseBulk's constructor is package-private: built by reflection. */
    static FirmwareResponseBulk bulk(FirmwareResponseV2[] data) {
        try {
            Constructor<FirmwareResponseBulk> c = FirmwareResponseBulk.class.getDeclaredConstructor();
            c.setAccessible(true);
            FirmwareResponseBulk b = c.newInstance();
            b.setData(data);
            return b;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One vision event as the JSON object the app reads (endpointReportedTime in seconds). */
    static JsonObject eventJson(CloudModel m, CloudModel.Camera c, CloudModel.Event e) {
        long millis = m.loadedAtMillis - e.minutesAgo * 60_000L;
        JsonObject ev = new JsonObject();
        ev.addProperty("endpointId", c.id);
        ev.addProperty("groupId", m.data.tenant.id);
        ev.addProperty("label", e.label);
        ev.addProperty("imagerId", c.id);
        ev.addProperty("imageUrl", imageUrl(e));
        ev.addProperty("endpointReportedTime", millis / 1000);
        ev.addProperty("timestamp", iso(millis));
        ev.addProperty("imagerName", c.name);
        ev.addProperty("containerId", c.properties.containsKey("TRAITS_AI_MODELS") ? "container-" + c.id : "");
        JsonObject analytics = new JsonObject();
        analytics.addProperty("requestId", c.id + "-" + (millis / 1000));
        JsonArray tags = new JsonArray();
        JsonArray tagNames = new JsonArray();
        for (String t : e.tags) {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", t);
            tag.addProperty("confidence", "0.9");
            tags.add(tag);
            tagNames.add(t);
        }
        analytics.add("tags", tags);
        JsonObject descriptions = new JsonObject();
        JsonArray captions = new JsonArray();
        JsonObject caption = new JsonObject();
        caption.addProperty("text", e.summary);
        caption.addProperty("confidence", "0.9");
        captions.add(caption);
        descriptions.add("captions", captions);
        descriptions.add("tags", tagNames);
        analytics.add("descriptions", descriptions);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("width", 640);
        metadata.addProperty("height", 360);
        metadata.addProperty("format", "Jpeg");
        analytics.add("metadata", metadata);
        ev.add("imageAnalytics", analytics);
        return ev;
    }

    /** Base64 of a UTF-8 JSON array holding the one event: eventDetails, and the text of a vision message. */
    static String base64Array(JsonObject event) {
        JsonArray details = new JsonArray();
        details.add(event);
        return Base64.encodeToString(details.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * One page of a camera's events, newest first. The token is the decimal offset of the page;
     * the last page has a null continuation token. Each entry's eventDetails is Base64 of a UTF-8
     * JSON array holding one event (endpointReportedTime in seconds).
     */
    static DeviceEventsResponse events(CloudModel m, CloudModel.Camera c, int limit, String token) {
        List<CloudModel.Event> all = new ArrayList<>(c.events);
        all.sort((a, b) -> Integer.compare(a.minutesAgo, b.minutesAgo));
        int from = 0;
        try {
            from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        } catch (NumberFormatException ignored) {
            // an unknown token starts again from the newest event
        }
        int size = limit > 0 ? limit : 40;
        int to = Math.min(all.size(), from + size);
        List<Events> page = new ArrayList<>();
        for (int i = from; i < to; i++) {
            CloudModel.Event e = all.get(i);
            long millis = m.loadedAtMillis - e.minutesAgo * 60_000L;
            JsonObject ev = eventJson(m, c, e);
            Events out = new Events();
            out.setUserId(c.ownerUserId);
            out.setAiContainer(ev.get("containerId").getAsString());
            out.setEventDetails(base64Array(ev));
            out.setEventReportedTime(iso(millis));
            out.setEventTrigger(e.eventTrigger);
            out.setEventType(e.eventType);
            out.setLabel(e.label);
            out.setSnapshotUrl(imageUrl(e));
            out.setSourceImager(c.id);
            out.setSummary(e.summary);
            out.setTenantId(m.data.tenant.id);
            page.add(out);
        }
        DeviceEventsResponse r = new DeviceEventsResponse();
        r.setData(page.toArray(new Events[0]));
        r.setContinuationToken(to < all.size() ? Integer.toString(to) : null);
        return r;
    }

    /**
     * Sensor samples computed for [from, to] (epoch milliseconds as text, echoed back unchanged),
     * never later than now: one sample per interval (widened so that a range holds at most 500),
     * each "eventTimestamp=<seconds>" plus latitude/longitude or the value under the sensor's key
     * (its name with only the first letter capital). The token is the next timestamp in seconds;
     * the last page has an empty token. A sensor the camera lacks gives no samples.
     */
    static SensorReportsResponse sensors(CloudModel m, CloudModel.Camera c, int pageSize, String type,
                                         String token, String from, String to) {
        SensorReportsResponse r = new SensorReportsResponse();
        r.setEndpointId(id(c.id));
        r.setFromDate(from);
        r.setToDate(to);
        r.setContinuationToken("");
        List<SensorSample> out = new ArrayList<>();
        long fromS = parse(from, 0) / 1000;
        long toS = Math.min(parse(to, 0), System.currentTimeMillis()) / 1000;
        if (type != null && c.sensors.contains(type) && toS >= fromS) {
            long step = Math.max(Math.max(1, m.data.sensorIntervalSeconds), (toS - fromS) / 500 + 1);
            long t = token == null || token.isEmpty() ? ((fromS + step - 1) / step) * step : parse(token, fromS);
            int max = pageSize > 0 ? pageSize : 100;
            for (; t <= toS && out.size() < max; t += step) {
                SensorSample s = new SensorSample();
                s.setOccurrenceTime(iso(t * 1000));
                s.setSensorData(sample(c, type, t));
                out.add(s);
            }
            if (t <= toS) {
                r.setContinuationToken(Long.toString(t));
            }
        }
        r.setData(out.toArray(new SensorSample[0]));
        return r;
    }

    private static String sample(CloudModel.Camera c, String type, long t) {
        double day = Math.sin(2 * Math.PI * (t % 86400) / 86400.0);
        double wobble = Math.sin(t / 600.0);
        String head = "eventTimestamp=" + t + "\n";
        switch (type) {
            case "GEO_LOCATION":
                return head + "latitude=" + round(c.latitude + 0.0005 * Math.sin(t / 3600.0), 6) + "\n"
                        + "longitude=" + round(c.longitude + 0.0005 * Math.cos(t / 3600.0), 6) + "\n";
            case "TEMPERATURE":
                return head + "Temperature=" + round(21 + 4 * day + 0.5 * wobble, 2) + "\n";
            case "HUMIDITY":
                return head + "Humidity=" + round(45 - 10 * day + 2 * wobble, 2) + "\n";
            case "PRESSURE":
                return head + "Pressure=" + round(1013 + 3 * day + wobble, 2) + "\n";
            default:
                String key = type.substring(0, 1) + type.substring(1).toLowerCase(Locale.US);
                return head + key + "=" + round(10 * wobble, 2) + "\n";
        }
    }

    private static String round(double v, int digits) {
        return String.format(Locale.US, "%." + digits + "f", v);
    }

    private static long parse(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** An event image on the stand-in HTTP server: "{baseUrl}" in the seed becomes its address. */
    static String imageUrl(CloudModel.Event e) {
        return e.imageUrl == null ? null : e.imageUrl.replace("{baseUrl}", System.getProperty(StandInServer.BASE_URL_PROPERTY, ""));
    }
}

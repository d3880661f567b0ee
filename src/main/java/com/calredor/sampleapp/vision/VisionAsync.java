/*
 * Runs one vision or camera-event request on a background thread and reports the outcome as the
 * string "TRUE" or "FALSE". The ACTION passed to the constructor picks the branch. doInBackground
 * builds a URL from the String params and fetches it with sendGet, or sendPost for label feedback.
 * It hands each item of the returned list to a parser, which turns it into a person, a thing or a
 * timeline event and stores it through the VisionUtils singleton. The parsers rely on
 * time12HrFormat, which doInBackground creates first, so they only work when called from inside
 * it.
 */
package com.calredor.sampleapp.vision;

import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.http.RetrofitClient;
import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;
import com.calredor.sampleapp.vision.data.FaceRectangle;
import com.calredor.sampleapp.vision.data.VisionPeople;
import com.calredor.sampleapp.vision.data.VisionThing;
import com.calredor.sampleapp.vision.data.VisionTimelineEvent;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result is always "TRUE" or "FALSE" and goes to onPostExecute. Integer progress is
 * declared but never published here.
 */
public class VisionAsync extends AsyncTask<String, Integer, String> {

    final TaggedLogger logger = new TaggedLogger("VisionAsync");

    /**
     * Formats times as "hh:mm:ss aa", so 21:05:03 becomes "09:05:03 PM". It is created at the
     * start of doInBackground, and every parser that calls format on it depends on that having run
     * first.
     */
    SimpleDateFormat time12HrFormat;
    /**
     * Picks the switch branch in doInBackground. Two of the parsers also receive it to choose
     * which VisionUtils response type an event is stored under.
     */
    private AppUtils.ACTION action;
    /**
     * Overwritten with the "nextPageToken" of each people response that parses.
     */
    private String peopleNextPageToken;
    /**
     * Overwritten with the "nextPageToken" of each things response that parses.
     */
    private String thingsNextPageToken;
    /**
     * Stays null when the one-argument constructor is used, in which case onPostExecute notifies
     * no one.
     */
    private OnTaskCompleted onTaskCompleted;
    /**
     * Written by both the timeline branch and the vision-service camera branch, so it holds
     * whichever of them ran last on this instance.
     */
    private String timelineNextPageToken;
    private SimpleDateFormat parserSDF;
    private ConcurrentHashMap<String, String> peopleNextPageTokenMap;
    private ConcurrentHashMap<String, String> thingsNextPageTokenMap;
    private ConcurrentHashMap<String, String> timelineNextPageTokenMap;

    /**
     * Fire-and-forget form: the task still runs and stores its results, but no one is told the
     * outcome.
     */
    public VisionAsync(AppUtils.ACTION action) {
        this.action = action;
    }

    /**
     * The listener receives "TRUE" or "FALSE" once the background work ends.
     */
    public VisionAsync(AppUtils.ACTION action, OnTaskCompleted onTaskCompleted) {
        this.action = action;
        this.onTaskCompleted = onTaskCompleted;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        String jsonStr = null;
        boolean requestSucceed = true;
        String visionServerURL;
        // Must be set before the parsers below run, because they format times with it.
        time12HrFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH);

        parserSDF = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
        // No locale is given, so the default one is used for digits. The UTC zone makes
        // endtimestamp the current instant in UTC rather than device time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        switch (action) {
            case REQUEST_VISION_PEOPLE: {
                // params[0] is the page number and must be numeric, since parseInt throws on
                // anything else. params[1] is the camera endpoint id used as endpointid.
                int page = Integer.parseInt(params[0]);
                String userEndpointId = UserDataManager.getUserEndPointId();

                try {
                    // URLEncoder turns the space in the end timestamp into "+" and each colon into
                    // "%3A". The fixed start timestamp is already written in encoded form. An
                    // encoding failure leaves the URL null.
                    visionServerURL = "http://203.0.113.10:8080/vision-service/vision/search/person/page/" + page +
                            "?endpointid=" + params[1] +
                            "&fromendpointid=" + userEndpointId +
                            "&starttimestamp=2019-04-17%2009:59:18.241" +
                            "&endtimestamp=" + URLEncoder.encode(format.format(new Date()), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    visionServerURL = null;
                }

                logger.log("visionServerURL-people >> " + visionServerURL);
                try {
                    // sendGet returns null for any status other than 200, and a thrown exception
                    // leaves jsonStr null. Both paths then end in requestSucceed = false.
                    jsonStr = sendGet(visionServerURL);
                    logger.log("vision people json str >> " + jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSucceed = false;
                }

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // getString throws if "nextPageToken" is absent. The catch below then
                        // treats the whole page as a failure, even if identifyValList was present.
                        peopleNextPageToken = jsonObject.getString("nextPageToken");
                        // Each element of identifyValList is itself a JSON string, parsed again
                        // one by one in updatePersonDataVisionTab.
                        JSONArray jsonArray = jsonObject.getJSONArray("identifyValList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            updatePersonDataVisionTab(jsonArray.getString(i));
                        }

                        // An empty list reports "FALSE" even though the HTTP call worked, which
                        // lets a caller stop requesting further pages.
                        if (jsonArray.length() == 0)
                            requestSucceed = false;
                    } catch (JSONException e) {
                        requestSucceed = false;
                    }
                } else {
                    requestSucceed = false;
                }
            }
            break;
            case REQUEST_VISION_THINGS: {
                // Uses the same params layout as the people case: page number in params[0],
                // endpoint id in params[1].
                int page = Integer.parseInt(params[0]);
                String userEndpointId = UserDataManager.getUserEndPointId();

                try {
                    visionServerURL = "http://203.0.113.10:8080/vision-service/vision/search/things/page/" + page +
                            "?endpointid=" + params[1] +
                            "&fromendpointid=" + userEndpointId +
                            "&starttimestamp=2019-04-17%2009:59:18.241" +
                            "&endtimestamp=" + URLEncoder.encode(format.format(new Date()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    visionServerURL = null;
                }

                try {
                    jsonStr = sendGet(visionServerURL);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSucceed = false;
                }

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        thingsNextPageToken = jsonObject.getString("nextPageToken");
                        JSONArray jsonArray = jsonObject.getJSONArray("identifyValList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each entry is re-parsed on its own. A bad entry is logged inside the
                            // helper and does not stop the loop.
                            updateThingsDataVisionTab(jsonArray.getString(i));
                        }

                        if (jsonArray.length() == 0)
                            requestSucceed = false;
                    } catch (JSONException e) {
                        requestSucceed = false;
                    }
                } else {
                    requestSucceed = false;
                }
            }
            break;
            case REQUEST_VISION_LABEL_UPDATE: {
                // The layout here is params[0] inferredUuid, params[1] label, params[2] the
                // from-endpoint, and params[3] the endpoint id. Only the label is URL-encoded, so
                // the other values must already be URL-safe.
                String inferredUuid = params[0];
                String label = params[1];
                String endpointId = params[3];
                String fromEndPoint = params[2];
                // Starts as null so that an encoding failure still reaches sendPost. There, the
                // resulting exception is caught and logged.
                String visionServerURL1 = null;
                try {
                    visionServerURL1 = "http://203.0.113.10:8080/vision-service/vision/feedback?" +
                            "inferredUuid=" + inferredUuid +
                            "&label=" + URLEncoder.encode(label, "UTF-8") +
                            "&endpointId=" + endpointId +
                            "&fromEndpointId=" + fromEndPoint;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The outcome is not reflected in requestSucceed. sendPost reports it separately
                // through EventBroadcaster, so this branch always returns "TRUE".
                sendPost(visionServerURL1);
            }
            break;
            case REQUEST_VISION_TIMELINE_PERSON_EVENTS:
            // The person and thing timelines share one request shape. The action only chooses
            // which RESPONSE type the events are stored under.
            case REQUEST_VISION_TIMELINE_THINGS_EVENTS: {
                String page = params[0];
                String userEndpointId = UserDataManager.getUserEndPointId();
                // Used as a path segment. Spaces, newlines and tabs become "%20", so "John Doe"
                // becomes "John%20Doe", while other characters are left as they are.
                String personId = params[1];

                try {
                    visionServerURL = "http://203.0.113.10:8080/vision-service/vision/search/" + personId.replaceAll("[ \n\t]", "%20") + "/page/" + page +
                            "?endpointid=" + params[2] +
                            "&fromendpointid=" + userEndpointId +
                            "&starttimestamp=2019-04-17%2009:59:18.241" +
                            "&endtimestamp=" + URLEncoder.encode(format.format(new Date()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    visionServerURL = null;
                }

                logger.log("vision timeline people url >> " + visionServerURL);
                // The network call and the JSON parsing share one try here. Any exception,
                // including a missing "nextPageToken", marks the request as failed.
                try {
                    jsonStr = sendGet(visionServerURL);
                    if (jsonStr != null) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        timelineNextPageToken = jsonObject.getString("nextPageToken");
                        JSONArray jsonArray = jsonObject.getJSONArray("identifyValList");
                        // Maps the action to the RESPONSE constant name resolved by valueOf below.
                        // valueOf would throw if that constant did not exist.
                        String type = action == AppUtils.ACTION.REQUEST_VISION_TIMELINE_PERSON_EVENTS ? "TIMELINE_UPDATE_PERSON" : "TIMELINE_UPDATE_THING";

                        for (int i = 0; i < jsonArray.length(); i++) {
                            updateTimeline(AppUtils.RESPONSE.valueOf(type), jsonArray.getString(i));
                        }
                        if (jsonArray.length() == 0)
                            requestSucceed = false;
                    } else {
                        requestSucceed = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSucceed = false;
                }

            }
            break;
            case REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE:
            case REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE_VIEW_RECORDING: {

                // params[0] is the page, params[1] is the path segment searched, and params[2] is
                // the endpointid query value.
                String page = params[0];
                String userEndpointId = UserDataManager.getUserEndPointId();
                String endpoint = params[1];
                try {
                    visionServerURL = "http://203.0.113.10:8080/vision-service/vision/search/" + endpoint + "/page/" + page +
                            "?endpointid=" + params[2] +
                            "&fromendpointid=" + userEndpointId +
                            "&starttimestamp=2019-04-17%2009:59:18.241" +
                            "&endtimestamp=" + URLEncoder.encode(format.format(new Date()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    visionServerURL = null;
                }

                logger.log("visionServerURL-camera >> " + visionServerURL);
                try {
                    jsonStr = sendGet(visionServerURL);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSucceed = false;
                }

                if (jsonStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        timelineNextPageToken = jsonObject.getString("nextPageToken");
                        JSONArray jsonArray = jsonObject.getJSONArray("identifyValList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The action is passed on so the parser can store events under the
                            // view-recording response or the plain camera response.
                            updateCameraTimelineFromVisionServiceAPI(jsonArray.getString(i), action);
                        }

                        if (jsonArray.length() == 0)
                            requestSucceed = false;
                    } catch (JSONException e) {
                        requestSucceed = false;
                    }
                } else {
                    requestSucceed = false;
                }
            }
            break;
            case REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE:
            case REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE_VIEW_RECORDING: {

                // params[0] is not read in this branch. The session and secret values go into the
                // query string, which is why the log line below masks them.
                String sessionToken = params[1];
                String endpointId2 = params[2];
                String secretToken = params[3];

                String eventServerAPIURL = "https://api.vendor.example/report/events?sessionId=" + sessionToken + "&endpointId=" + endpointId2 + "&secretToken=" + secretToken + "&pageSize=10";
                // maskCredentials replaces the session and secret values with "***" before
                // logging, while sendGet logs the same masked form.
                logger.log("visionServerURL-camera >> " + maskCredentials(eventServerAPIURL));

                try {
                    jsonStr = sendGet(eventServerAPIURL);
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSucceed = false;
                }

                if (jsonStr != null) {
                    JSONArray jsonArray;
                    try {
                        // This service answers with a bare JSON array rather than an object with
                        // identifyValList.
                        jsonArray = new JSONArray(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestSucceed = false;
                        // Leaves the whole switch, so the method goes straight to returning
                        // "FALSE".
                        break;
                    }

                    // An empty array still falls through to the loop, which then does nothing.
                    if (jsonArray.length() == 0)
                        requestSucceed = false;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The per-item catch keeps one malformed event from dropping the rest. Any
                        // exception thrown inside the parser, such as a missing time, ends up
                        // here.
                        try {
                            updateCameraTimelineFromEventServiceAPI(jsonArray.getJSONObject(i), action);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    requestSucceed = false;
                }
            }
            break;

        }

        // The result is reported as a string rather than a boolean, which is what the
        // OnTaskCompleted listener receives.
        if (!requestSucceed)
            return "FALSE";
        else
            return "TRUE";
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread, as AsyncTask specifies, so the listener can update the UI
        // directly.
        super.onPostExecute(response);

        if (onTaskCompleted != null) {
            onTaskCompleted.onFinish(response);
        }
    }

    /**
     * An unknown personId is registered with its label and then, if the JSON has an image,
     * endpoint and face rectangle, stored as a VisionPeople. For a known personId only the label
     * is refreshed and the method returns early, so image data is never replaced.
     */
    private void updatePersonDataVisionTab(String identifyStringJSON) {
        JSONObject identifyJSON = null;
        try {
            identifyJSON = new JSONObject(identifyStringJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        AtomicReference<String> personId = new AtomicReference<>();
        try {
            // A missing personId leaves the reference empty. That null is still used for the map
            // lookup below.
            personId.set(identifyJSON.getString("personId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // adding label
        AtomicReference<String> label = new AtomicReference<>();
        if (identifyJSON.has("label")) {
            try {
                String labelstr = identifyJSON.getString("label");
                // The literal text "null", in any letter case, is treated the same as no label, so
                // the label stays unset.
                if (labelstr != null && !labelstr.equalsIgnoreCase("null"))
                    label.set(labelstr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Known people stop here after the label update. Only first sightings go on to build a
        // VisionPeople.
        if (VisionUtils.getInstance().getVisionPeoples().containsKey(personId.get())) {
            VisionUtils.getInstance().updateLabel(personId.get(), label.get());
            return;
        } else {
            VisionUtils.getInstance().addLabel(personId.get(), label.get());
        }

        AtomicReference<String> imageUrl = new AtomicReference<>();
        AtomicReference<String> endpointId = new AtomicReference<>();
        // Holds the raw "faceRectangleList" text, which is expected to be a one-element JSON
        // array.
        AtomicReference<String> faceRectangleList = new AtomicReference<>();

        try {
            imageUrl.set(identifyJSON.getString("imageUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endpointId.set(identifyJSON.getString("endpointId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            faceRectangleList.set(identifyJSON.getString("faceRectangleList"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an image URL and a person id no entry is made, though the label was already
        // added above.
        if (imageUrl.get() != null && personId.get() != null) {
            try {
                // Strips the outer brackets so that the single rectangle object can be parsed. For
                // example, "[{\"top\":4,\"left\":8,\"width\":20,\"height\":30}]" becomes the
                // object inside. A null list throws here and is caught by the outer catch.
                JSONObject rectangle = new JSONObject(faceRectangleList.get().substring(1, faceRectangleList.get().length() - 1));
                AtomicInteger top = new AtomicInteger(rectangle.getInt("top"));
                AtomicInteger left = new AtomicInteger(rectangle.getInt("left"));
                AtomicInteger width = new AtomicInteger(rectangle.getInt("width"));
                AtomicInteger height = new AtomicInteger(rectangle.getInt("height"));

                try {
                    // The endpoint id is checked only after the rectangle parses, so a missing
                    // endpoint silently skips the entry.
                    if (endpointId.get() != null) {
                        FaceRectangle faceRectangle = new FaceRectangle(top.get(), left.get(), width.get(), height.get());
                        VisionPeople visionPeople = new VisionPeople(personId.get(), endpointId.get(), imageUrl.get(), faceRectangle);
                        logger.log("VisionPeople >> Person id: " + personId.get());
                        VisionUtils.getInstance().addVisionPeople(visionPeople);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like the person parser but keys on "objectId" and ignores labels. An objectId already
     * present in getVisionThings is skipped entirely.
     */
    private void updateThingsDataVisionTab(String identifyStringJSON) {
        JSONObject identifyJSON = null;
        try {
            identifyJSON = new JSONObject(identifyStringJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        AtomicReference<String> objectId = new AtomicReference<>();
        try {
            objectId.set(identifyJSON.getString("objectId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Things are never updated once known; the first record kept wins.
        if (VisionUtils.getInstance().getVisionThings().containsKey(objectId.get()))
            return;

        AtomicReference<String> imageUrl = new AtomicReference<>();
        AtomicReference<String> endpointId = new AtomicReference<>();
        AtomicReference<String> faceRectangleList = new AtomicReference<>();

        try {
            imageUrl.set(identifyJSON.getString("imageUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endpointId.set(identifyJSON.getString("endpointId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            faceRectangleList.set(identifyJSON.getString("faceRectangleList"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageUrl.get() != null && objectId.get() != null) {
            try {
                // Reads the same bracket-wrapped single rectangle as the person parser, under the
                // same "faceRectangleList" key.
                JSONObject rectangle = new JSONObject(faceRectangleList.get().substring(1, faceRectangleList.get().length() - 1));
                int top = rectangle.getInt("top");
                int left = rectangle.getInt("left");
                int width = rectangle.getInt("width");
                int height = rectangle.getInt("height");

                try {
                    if (endpointId.get() != null) {
                        FaceRectangle faceRectangle = new FaceRectangle(top, left, width, height);
                        VisionThing visionThing = new VisionThing(objectId.get(), endpointId.get(), imageUrl.get(), faceRectangle);
                        VisionUtils.getInstance().addVisionThing(visionThing);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns one vision-search result into a VisionTimelineEvent keyed by the person or object id.
     * The raw timestamp is split into display fields: date, weekday, 24-hour and 12-hour time, and
     * today/yesterday flags. Those fields are computed in the device's default time zone.
     */
    private void updateTimeline(AppUtils.RESPONSE type, String identifyStringJSON) {
        JSONObject identifyJSON = null;
        try {
            // A parse failure is only logged. identifyJSON stays null, every lookup below then
            // throws and is caught, and with no id or image nothing is added.
            identifyJSON = new JSONObject(identifyStringJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AtomicReference<String> id = new AtomicReference<>();
        AtomicReference<String> description = new AtomicReference<>();
        AtomicReference<String> imageUrl = new AtomicReference<>();
        AtomicReference<String> endpointReportedTime = new AtomicReference<>();

        try {
            // The RESPONSE type decides which JSON key holds the id: "personId" for people and
            // "objectId" otherwise.
            if (type == AppUtils.RESPONSE.TIMELINE_UPDATE_PERSON)
                id.set(identifyJSON.getString("personId"));
            else
                id.set(identifyJSON.getString("objectId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endpointReportedTime.set(identifyJSON.getString("endpointReportedTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            imageUrl.set(identifyJSON.getString("imageUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AtomicReference<String> endpointId = new AtomicReference<>();
        try {
            endpointId.set(identifyJSON.getString("endpointId"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Takes the text of the first caption only. A missing level or an empty captions array
            // leaves the subtitle null.
            description.set(identifyJSON
                    .getJSONObject("imageAnalytics")
                    .getJSONObject("descriptions")
                    .getJSONArray("captions")
                    .getJSONObject(0)
                    .getString("text"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "timestamp" leaves this preset string in place, so the parse below still
        // produces a date instead of failing.
        AtomicReference<String> timestamp = new AtomicReference<>("Wed Oct 16 00:00:00 UTC 2013");
        try {
            timestamp.set(identifyJSON.getString("timestamp")); // "Wed Oct 16 00:00:00 UTC 2013"
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Events lacking an image URL or an id are dropped without notice.
        if (imageUrl.get() != null && id.get() != null) {
            try {
                VisionTimelineEvent timelineEvent = new VisionTimelineEvent();
                timelineEvent.setId(id.get());

                if (endpointId.get() != null && !endpointId.get().isEmpty()) {
                    // The title comes from CameraInfoProvider for the endpoint. With no endpoint
                    // id the title is left unset.
                    timelineEvent.setTitle(CameraInfoProvider.getName(endpointId.get()));
                }

                timelineEvent.setSubTitle(description.get());
                SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
                // The pattern needs English day and month names and a zone name, as in the sample
                // above. A mismatch throws ParseException, which the outer catch swallows,
                // dropping the event.
                Date date = formatter.parse(timestamp.get());
                Calendar calendar = new GregorianCalendar();
                // Calendar fields below are read in the device's zone, so the date shown can
                // differ from the UTC date in the raw string.
                calendar.setTimeZone(TimeZone.getDefault());
                calendar.setTime(date);

                boolean todayBool = DateUtils.isToday(calendar.getTimeInMillis());
                timelineEvent.setToday(todayBool);

                // Adding one day and asking whether that lands today tells whether the event was
                // yesterday. For example, 23:00 the day before plus 24 hours is 23:00 today, so
                // the result is true.
                boolean yesterdayBool = DateUtils.isToday(calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                timelineEvent.setYesterday(yesterdayBool);

                timelineEvent.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                // Calendar.MONTH counts from 0, which matches theMonth's array: a value of 2 gives
                // "March".
                timelineEvent.setMonth(theMonth(calendar.get(Calendar.MONTH)));
                timelineEvent.setDayOfMonth(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                // No locale is given here, so the weekday abbreviation follows the device's
                // default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE");
                String dayOfTheWeek = simpleDateFormat.format(date);
                timelineEvent.setDayOfWeek(dayOfTheWeek);
                // The UTC field keeps the raw timestamp string, while setTimeStamp below gets the
                // endpointReportedTime value instead.
                timelineEvent.setUtcTimestamp(timestamp.get());

                timelineEvent.setTimeStamp(endpointReportedTime.get());
                timelineEvent.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                timelineEvent.setMonth(theMonth(calendar.get(Calendar.MONTH)));
                timelineEvent.setDayOfMonth(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                // The hour is not padded but minutes and seconds are, so 9:05:03 shows as
                // "9:05:03".
                timelineEvent.setTime24HoursFormat(
                        calendar.get(Calendar.HOUR_OF_DAY) +
                                ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) +
                                ":" + String.format("%02d", calendar.get(Calendar.SECOND)));

                timelineEvent.setTime12HoursFormat(time12HrFormat.format(calendar.getTime()));
                // The image URL is passed beside the event rather than stored in it, and the
                // RESPONSE type tells VisionUtils which timeline it belongs to.
                VisionUtils.getInstance().addVisionTimelineEvent(timelineEvent, imageUrl.get(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a camera timeline event from one object of the event-service array and keys it by
     * endpointId. The event must have an "endpointId", and any "eventtype" it carries must match
     * the sensor event type. A missing or unparsable "time" makes calendar.setTime throw. That
     * exception propagates to the caller's per-item catch, so the event is dropped.
     */
    private void updateCameraTimelineFromEventServiceAPI(JSONObject identifyJSON, AppUtils.ACTION action) {

        AtomicReference<String> endpointId = new AtomicReference<>();
        AtomicReference<String> description = new AtomicReference<>();
        AtomicReference<String> eventType = new AtomicReference<>();
        AtomicReference<String> userId = new AtomicReference<>();
        AtomicReference<String> label = new AtomicReference<>();
        AtomicReference<String> time = new AtomicReference<>();
        String endpointReportedTime = null;

        // A missing "eventtype" is allowed and leaves eventType null. A present but different type
        // ends the method, so that event is ignored.
        if (identifyJSON.has("eventtype")) {
            try {
                String type = identifyJSON.getString("eventtype");
                if (type.equalsIgnoreCase("com.calredor.sensor.event"))
                    eventType.set(type);
                else
                    return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (identifyJSON.has("endpointId")) {
            try {
                endpointId.set(identifyJSON.getString("endpointId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // eventdetails holds newline-terminated key=value entries; pick out the timestamp and the description
        if (identifyJSON.has("eventdetails")) {
            try {
                String details = identifyJSON.getString("eventdetails");

                if (details != null) {
                    // Reads from just after "eventTimestamp=" up to the next newline. For
                    // "eventTimestamp=1700\neventDescription=Door open\n" the timestamp is "1700"
                    // and the description is "Door open". An entry with no newline after it makes
                    // substring throw, and the catch then leaves the remaining fields unset.
                    int endpointReportedTimeStartingIndex = details.indexOf("eventTimestamp=");
                    if (endpointReportedTimeStartingIndex != -1) {
                        endpointReportedTimeStartingIndex += "eventTimestamp=".length();
                        int endpointReportedTimeEndingIndex = details.indexOf("\n", endpointReportedTimeStartingIndex);
                        endpointReportedTime = details.substring(endpointReportedTimeStartingIndex, endpointReportedTimeEndingIndex);
                    }

                    int descriptionStartingIndex = details.indexOf("eventDescription=");
                    if (descriptionStartingIndex != -1) {
                        descriptionStartingIndex += "eventDescription=".length();
                        int descriptionEndingIndex = details.indexOf("\n", descriptionStartingIndex);
                        description.set(details.substring(descriptionStartingIndex, descriptionEndingIndex));
                    } else {
                        // The fallback subtitle applies only when eventdetails exists but has no
                        // description entry.
                        description.set("Camera Event");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (identifyJSON.has("userid")) {
            try {
                userId.set(identifyJSON.getString("userid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (identifyJSON.has("label")) {
            try {
                label.set(identifyJSON.getString("label"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (identifyJSON.has("time")) {
            try {
                time.set(identifyJSON.getString("time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Nothing is stored without an endpoint id. The null check on the next condition is
        // therefore always true here, and only the empty test matters.
        if (endpointId.get() != null) {
            VisionTimelineEvent timelineEvent = new VisionTimelineEvent();
            timelineEvent.setId(endpointId.get());

            if (endpointId.get() != null && !endpointId.get().isEmpty()) {
                timelineEvent.setTitle(CameraInfoProvider.getName(endpointId.get()));
            }

            timelineEvent.setSubTitle(description.get());

            timelineEvent.setLabel(label.get());
            timelineEvent.setEventType(eventType.get());
            timelineEvent.setUserId(userId.get());
            // The "time" value is read as UTC with no zone suffix. The calendar then shows it in
            // device time, so 03:45:04 UTC displays as 09:15:04 in a +05:30 zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            Date date = null;
            try {
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = formatter.parse(time.get()); // example : 2019-04-20T03:45:04
                formatter.setTimeZone(TimeZone.getDefault());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = new GregorianCalendar();
            calendar.setTimeZone(TimeZone.getDefault());
            // A null date throws here. The exception is not caught in this method; the caller's
            // loop catches it and skips the event.
            calendar.setTime(date);

            boolean todayBool = DateUtils.isToday(calendar.getTimeInMillis());
            timelineEvent.setToday(todayBool);

            boolean yesterdayBool = DateUtils.isToday(calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
            timelineEvent.setYesterday(yesterdayBool);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE");
            String dayOfTheWeek = simpleDateFormat.format(date);
            timelineEvent.setDayOfWeek(dayOfTheWeek);
            // Unlike the vision-service parsers, the UTC field holds the ISO-style "time" string,
            // and the timestamp holds the raw eventTimestamp text.
            timelineEvent.setUtcTimestamp(time.get());

            timelineEvent.setTimeStamp(endpointReportedTime);
            timelineEvent.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
            timelineEvent.setMonth(theMonth(calendar.get(Calendar.MONTH)));
            timelineEvent.setDayOfMonth(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

            timelineEvent.setTime24HoursFormat(
                    calendar.get(Calendar.HOUR_OF_DAY) +
                            ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) +
                            ":" + String.format("%02d", calendar.get(Calendar.SECOND)));

            timelineEvent.setTime12HoursFormat(time12HrFormat.format(calendar.getTime()));

            // For the view-recording action the raw eventTimestamp text becomes the play time
            // before the event is stored. Event-service events never carry an image URL, hence
            // null.
            if (action == AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE_VIEW_RECORDING) {
                VisionUtils.getInstance().setPlayTime(endpointReportedTime);
                VisionUtils.getInstance().addVisionTimelineEvent(timelineEvent, null, AppUtils.RESPONSE.TIMELINE_UPDATE_VIEW_RECORDING_EVENT_API);
            } else if (action == AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE) {
                VisionUtils.getInstance().addVisionTimelineEvent(timelineEvent, null, AppUtils.RESPONSE.TIMELINE_UPDATE_CAMERA_EVENT_API);
            }
        }
    }

    /**
     * Like updateTimeline, but each event is keyed by endpointId, so one entry per result is tied
     * to a camera. An image URL and an endpoint id are both required. The action decides between
     * the view-recording response, which also sets a play time, and the plain camera response.
     */
    private void updateCameraTimelineFromVisionServiceAPI(String identifyStringJSON, AppUtils.ACTION action) {
        JSONObject identifyJSON = null;
        try {
            identifyJSON = new JSONObject(identifyStringJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AtomicReference<String> id = new AtomicReference<>();
        AtomicReference<String> description = new AtomicReference<>();
        AtomicReference<String> imageUrl = new AtomicReference<>();
        AtomicReference<String> endpointReportedTime = new AtomicReference<>();

        try {
            // "personId" is read into id, but the event below is keyed by endpointId, so this
            // value does not reach it.
            id.set(identifyJSON.getString("personId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endpointReportedTime.set(identifyJSON.getString("endpointReportedTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            imageUrl.set(identifyJSON.getString("imageUrl"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AtomicReference<String> endpointId = new AtomicReference<>();
        try {
            endpointId.set(identifyJSON.getString("endpointId"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            description.set(identifyJSON
                    .getJSONObject("imageAnalytics")
                    .getJSONObject("descriptions")
                    .getJSONArray("captions")
                    .getJSONObject(0)
                    .getString("text"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the preset string when "timestamp" is missing, so parsing still yields a
        // date.
        AtomicReference<String> timestamp = new AtomicReference<>("Wed Oct 16 00:00:00 UTC 2013");
        try {
            timestamp.set(identifyJSON.getString("timestamp")); // "Wed Oct 16 00:00:00 UTC 2013"
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike updateTimeline, this requires the endpoint id rather than the person id.
        if (imageUrl.get() != null && endpointId.get() != null) {
            try {
                VisionTimelineEvent timelineEvent = new VisionTimelineEvent();
                timelineEvent.setId(endpointId.get());

                if (endpointId.get() != null && !endpointId.get().isEmpty()) {
                    timelineEvent.setTitle(CameraInfoProvider.getName(endpointId.get()));
                }

                timelineEvent.setSubTitle(description.get());
                SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
                Date date = formatter.parse(timestamp.get());
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeZone(TimeZone.getDefault());
                calendar.setTime(date);

                boolean todayBool = DateUtils.isToday(calendar.getTimeInMillis());
                timelineEvent.setToday(todayBool);

                boolean yesterdayBool = DateUtils.isToday(calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
                timelineEvent.setYesterday(yesterdayBool);

                timelineEvent.setTimeStamp(timestamp.get());
                timelineEvent.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                timelineEvent.setMonth(theMonth(calendar.get(Calendar.MONTH)));
                timelineEvent.setDayOfMonth(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE");
                String dayOfTheWeek = simpleDateFormat.format(date);
                timelineEvent.setDayOfWeek(dayOfTheWeek);
                // The parsed timestamp keeps its raw text here, while the timestamp field takes
                // endpointReportedTime, which may be null if absent.
                timelineEvent.setUtcTimestamp(timestamp.get());

                timelineEvent.setTimeStamp(endpointReportedTime.get());
                timelineEvent.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                timelineEvent.setMonth(theMonth(calendar.get(Calendar.MONTH)));
                timelineEvent.setDayOfMonth(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

                timelineEvent.setTime24HoursFormat(
                        calendar.get(Calendar.HOUR_OF_DAY) +
                                ":" + String.format("%02d", calendar.get(Calendar.MINUTE)) +
                                ":" + String.format("%02d", calendar.get(Calendar.SECOND)));

                timelineEvent.setTime12HoursFormat(time12HrFormat.format(calendar.getTime()));

                if (action == AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE_VIEW_RECORDING) {
                    // The play time here is the parsed timestamp in epoch milliseconds as a
                    // decimal string. The event-service parser passes its raw eventTimestamp text
                    // instead.
                    VisionUtils.getInstance().setPlayTime(Long.toString(date.getTime()));
                    VisionUtils.getInstance().addVisionTimelineEvent(timelineEvent, imageUrl.get(), AppUtils.RESPONSE.TIMELINE_UPDATE_VIEW_RECORDING_VISION_API);
                } else if (action == AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE) {
                    VisionUtils.getInstance().addVisionTimelineEvent(timelineEvent, imageUrl.get(), AppUtils.RESPONSE.TIMELINE_UPDATE_CAMERA_VISION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a Calendar.MONTH value from 0 to 11: 0 gives "Jan" and 11 gives "Dec". Any other
     * value throws ArrayIndexOutOfBoundsException. The names mix short and full forms, and callers
     * show them as given.
     */
    public static String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "March", "April", "May",
                "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    // Hides credentials passed as query parameters before a URL is logged
    private static String maskCredentials(String url) {
        // Each value runs up to the next "&". For example,
        // "sessionId=a1&endpointId=e&secretToken=s2" becomes
        // "sessionId=***&endpointId=e&secretToken=***", and other parameters are left as they are.
        return url == null ? null : url.replaceAll("(sessionId|secretToken)=[^&]*", "$1=***");
    }

    /**
     * Returns the whole body with line breaks removed, or null for any status other than 200.
     * Network and URL errors are thrown to the caller, and each branch in doInBackground turns
     * them into a failed request.
     */
    private String sendGet(String url) throws Exception {
        logger.log("http get request >> " + maskCredentials(url));
        // The URL goes through RetrofitClient.atServerSetting before a connection is opened, so
        // the host actually used is whatever that call returns.
        URL obj = new URL(RetrofitClient.atServerSetting(url));
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", "User-Agent");
        // getResponseCode sends the request and waits for the reply. The second call below reuses
        // the stored status.
        logger.log("http get response code >> " + con.getResponseCode());

        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }

        // The platform default charset decodes the body, since no encoding is passed.
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuilder response = new StringBuilder();

        // readLine drops line terminators, so multi-line JSON is joined into one line, which
        // JSONObject still parses.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        // The full response body is logged unmasked.
        logger.log("http get response >> "+ response.toString());
        return response.toString();
    }

    /**
     * Sends the label feedback as a bodyless POST with its parameters in the query string. The
     * outcome is announced to EventBroadcaster observers as VISION_LABEL_UPDATE "True" for status
     * 200, and "False" for any other status. An exception before the status is known is only
     * logged, and no observer is notified.
     */
    private void sendPost(String url) {
        logger.log("http post request >> " + url);
        try {

            // HttpURLConnection as in sendGet: Android's own org.apache.http classes break HttpClientBuilder
            HttpURLConnection con = (HttpURLConnection) new URL(RetrofitClient.atServerSetting(url)).openConnection();
            // No output is written, so the request carries no body.
            con.setRequestMethod("POST");

            int statusCode = con.getResponseCode();
            // For 4xx and 5xx statuses the body comes from the error stream, which may be null.
            // The null check below covers that.
            InputStream httpEntity = statusCode < 400 ? con.getInputStream() : con.getErrorStream();
            logger.log("http post response code >> " + statusCode);

            // Only exactly 200 counts as success. A 201 or 204 still broadcasts "False".
            if (statusCode == HttpURLConnection.HTTP_OK) {
                EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_LABEL_UPDATE, "True");
            } else {
                EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.VISION_LABEL_UPDATE, "False");
            }

            // The body is read only for the log. The broadcast above has already reported the
            // outcome.
            if (httpEntity != null) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpEntity));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                logger.log("http post response Content >> " + response.toString());
            }

        } catch (Exception e) {
            logger.error("http post exception >> "+e.getMessage());
            e.printStackTrace();
        }
    }
}

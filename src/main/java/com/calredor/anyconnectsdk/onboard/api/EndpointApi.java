/*
 * Wraps the access layer's endpoint queries, updates and event subscriptions in static command
 * classes, each backed by a private listener bridge held in a static field. initialize() creates
 * the bridges and has to run first. Apart from the plain getters in EndpointCommand, each command
 * checks its bridge and only logs when it is null. get and post commands attach the caller's
 * ResponseListener to the bridge and then issue the access call through Executor.ex, while observe
 * commands only attach and wait. The access layer's callback reaches the bridge, which wraps its
 * arguments and dispatches them to the attached listener.
 */
package com.calredor.anyconnectsdk.onboard.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.ChangedInfo;
import com.calredor.access.EndpointInfo;
import com.calredor.access.EndpointType;
import com.calredor.access.EndpointUpdateRequest;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.data.CameraNameUpdateData;
import com.calredor.anyconnectsdk.onboard.data.EndpointInfoChangeResponse;
import com.calredor.anyconnectsdk.onboard.data.EndpointInfoUpdateData;
import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.smarter.ai.toolbox.Executor;

import java.util.HashMap;

public class EndpointApi {

    private static final String TAG = "AccessApi";
    /**
     * The bridges are static and shared by every caller of this class, and they stay null until
     * initialize() fills them.
     */
    private static EndpointInfoListenerBridge endpointInfoListenerBridge;
    private static EndpointResetListenerBridge endpointResetListenerBridge;
    private static EndpointInfoUpdateListenerBridge endpointInfoUpdateListenerBridge;
    private static EndpointInfoChangeListenerBridge endpointInfoChangeListenerBridge;
    private static EndpointPropertyListenerBridge endpointPropertyListenerBridge;

    /**
     * Calling this again replaces the instances held in the fields.
     */
    public static void initialize() {
        endpointInfoListenerBridge = new EndpointInfoListenerBridge();
        endpointResetListenerBridge = new EndpointResetListenerBridge();
        endpointInfoUpdateListenerBridge = new EndpointInfoUpdateListenerBridge();
        endpointInfoChangeListenerBridge = new EndpointInfoChangeListenerBridge();
        endpointPropertyListenerBridge = new EndpointPropertyListenerBridge();
    }

    /**
     * For each bridge it handles, it unregisters the bridge from the access layer first, then
     * detaches the listener, then clears the field so later commands take their null branch and
     * only log. A field that is already null, as when terminate() runs twice or before
     * initialize(), is only logged.
     */
    public static void terminate() {

        if (endpointInfoListenerBridge != null) {
            endpointInfoListenerBridge.unregister();
            endpointInfoListenerBridge.detach();
            endpointInfoListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for endpointInfoListenerBridge failed for null");
        }

        if (endpointResetListenerBridge != null) {
            endpointResetListenerBridge.unregister();
            endpointResetListenerBridge.detach();
            endpointResetListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for endpointResetListenerBridge failed for null");
        }

        if (endpointInfoUpdateListenerBridge != null) {
            endpointInfoUpdateListenerBridge.unregister();
            endpointInfoUpdateListenerBridge.detach();
            endpointInfoUpdateListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for endpointInfoUpdateListenerBridge failed for null");
        }

        if (endpointInfoChangeListenerBridge != null) {
            endpointInfoChangeListenerBridge.unregister();
            endpointInfoChangeListenerBridge.detach();
            endpointInfoChangeListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for endpointInfoChangeListenerBridge failed for null");
        }
    }

    /**
     * These getters read identity values straight from the access object on the caller's thread,
     * and need no bridge or Executor.ex.
     */
    public static class EndpointCommand {

        public static EndpointType getEndpointType() {
            return CalreDorApi.get().getAccess().getEndpointType();
        }

        public static String getEndpointId() {
            return CalreDorApi.get().getAccess().getEndpointId();
        }

        public static String getEndpointSecret() {
            return CalreDorApi.get().getAccess().getEndpointSecret();
        }

        public static String getTenantId() {
            return CalreDorApi.get().getAccess().getTenantId();
        }

        public static String getEndpointName() {
            return CalreDorApi.get().getAccess().getEndpointName();
        }
    }


    /**
     * The property map requested here comes back through
     * EndpointPropertyListenerBridge.onGetEndpointProperty.
     */
    public static class EndpointPropertyCommand {
        public static void get(String endpointId, ResponseListener<EndpointPropertyResponse> listener) {

            // The bridge is checked inside the task, so whether anything happens depends on its
            // value when the task runs, not when get() was called.
            Executor.ex(() -> {
                if (endpointPropertyListenerBridge != null) {
                    // The listener is attached before the request is issued, so it is in place
                    // when the reply is dispatched.
                    endpointPropertyListenerBridge.attach(listener);
                    // The id string is parsed to a long here; a non-numeric or null id makes
                    // Long.parseLong throw NumberFormatException inside the task, after the
                    // listener is attached.
                    CalreDorApi.get().getAccess().getProperties(Long.parseLong(endpointId));
                } else {
                    Log.v(TAG, "endpointInfoChangeListenerBridge is null");
                }
            });
        }

        /**
         * Only the listener is detached; the bridge stays in its field, so a later get() can
         * attach again.
         */
        public static void detach() {
            if (endpointPropertyListenerBridge != null) {
                endpointPropertyListenerBridge.detach();
            } else {
                Log.v(TAG, "endpointInfoChangeListenerBridge is null");
            }
        }
    }


    /**
     * Property results are handed on as one EndpointPropertyResponse that holds the integer code
     * and the map together.
     */
    private static class EndpointPropertyListenerBridge extends BaseListenerBridge<EndpointPropertyResponse> implements Access.GetEndpointPropertyListener {


        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterGetEndpointPropertyListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterGetEndpointPropertyListener(this);
        }

        @Override
        public void onGetEndpointProperty(int i, HashMap<String, String> property) {
            dispatch(new EndpointPropertyResponse(i, property));
        }
    }


    /**
     * No request is sent here; the listener waits on the bridge for onEndpointInfoChanged events.
     */
    public static class EndpointInfoChangeCommand {

        public static void observe(ResponseListener<EndpointInfoChangeResponse> listener) {

            Executor.ex(() -> {
                if (endpointInfoChangeListenerBridge != null) {
                    endpointInfoChangeListenerBridge.attach(listener);
                } else {
                    Log.v(TAG, "endpointInfoChangeListenerBridge is null");
                }
            });
        }

        /**
         * Package-private, so only code in this package can detach the change listener.
         */
        static void detach() {
            if (endpointInfoChangeListenerBridge != null) {
                endpointInfoChangeListenerBridge.detach();
            } else {
                Log.v(TAG, "endpointInfoChangeListenerBridge is null");
            }
        }
    }


    /**
     * The ChangedInfo and its two strings are passed unchanged into an EndpointInfoChangeResponse.
     */
    private static class EndpointInfoChangeListenerBridge extends BaseListenerBridge<EndpointInfoChangeResponse> implements Access.EndpointInfoChangeListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterEndpointInfoChangeListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterEndpointInfoChangeListener(this);
        }

        @Override
        public void onEndpointInfoChanged(ChangedInfo changedInfo, String s, String s1) {
            dispatch(new EndpointInfoChangeResponse(changedInfo, s, s1));
        }
    }


    /**
     * Both post overloads use the one update bridge, so the integer from onEndpointUpdated goes to
     * the listener held by that bridge.
     */
    public static class EndpointInfoUpdateCommand {
        /**
         * Only the label is sent: the new camera name becomes the endpoint label, and no platform
         * or package version is set on the request.
         */
        public static void post(String endpointId, CameraNameUpdateData cameraNameUpdateData, ResponseListener<Integer> listener) {

            Executor.ex(() -> {
                if (endpointInfoUpdateListenerBridge != null) {
                    endpointInfoUpdateListenerBridge.attach(listener);

                    EndpointUpdateRequest endpointUpdateRequest = new EndpointUpdateRequest();
                    // cameraNameUpdateData must not be null; it is read inside the task, after the
                    // listener is attached.
                    endpointUpdateRequest.setLabel(cameraNameUpdateData.getNewCameraName());

                    CalreDorApi.get().getAccess().updateEndpointInfo(endpointId, endpointUpdateRequest);
                } else {
                    Log.v(TAG, "endpointInfoUpdateListenerBridge is null");
                }
            });
        }

        /**
         * Sends the endpoint name as label, the platform, and the version name as package version
         * in one updateEndpointInfo call.
         */
        public static void post(String endpointId, EndpointInfoUpdateData endpointInfoUpdateData, ResponseListener<Integer> listener) {

            Executor.ex(() -> {
                if (endpointInfoUpdateListenerBridge != null) {
                    endpointInfoUpdateListenerBridge.attach(listener);

                    EndpointUpdateRequest endpointUpdateRequest = new EndpointUpdateRequest();
                    endpointUpdateRequest.setLabel(endpointInfoUpdateData.getEndpointName());
                    endpointUpdateRequest.setPlatform(endpointInfoUpdateData.getPlatform());
                    endpointUpdateRequest.setPackageVersion(endpointInfoUpdateData.getVersionName());

                    CalreDorApi.get().getAccess().updateEndpointInfo(endpointId, endpointUpdateRequest);
                } else {
                    Log.v(TAG, "endpointInfoUpdateListenerBridge is null");
                }
            });
        }

        public static void detach() {
            if (endpointInfoUpdateListenerBridge != null) {
                endpointInfoUpdateListenerBridge.detach();
            } else {
                Log.v(TAG, "endpointInfoUpdateListenerBridge is null");
            }
        }
    }


    /**
     * The integer from onEndpointUpdated is dispatched as is.
     */
    private static class EndpointInfoUpdateListenerBridge extends BaseListenerBridge<Integer> implements Access.EndpointInfoUpdateListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterEndpointInfoUpdateListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterEndpointInfoUpdateListener(this);
        }

        @Override
        public void onEndpointUpdated(int i) {
            dispatch(i);
        }
    }


    /**
     * Reset events arrive as a single string through the reset bridge; no request is sent.
     */
    public static class EndpointResetCommand {

        public static void observe(ResponseListener<String> listener) {

            Executor.ex(() -> {
                if (endpointResetListenerBridge != null) {
                    endpointResetListenerBridge.attach(listener);
                } else {
                    Log.v(TAG, "endpointResetListenerBridge is null");
                }
            });
        }

        static void detach() {
            if (endpointResetListenerBridge != null) {
                endpointResetListenerBridge.detach();
            } else {
                Log.v(TAG, "endpointResetListenerBridge is null");
            }
        }
    }


    private static class EndpointResetListenerBridge extends BaseListenerBridge<String> implements Access.EndpointResetListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterEndpointResetListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterEndpointResetListener(this);
        }

        @Override
        public void onEndpointReset(String s) {
            dispatch(s);
        }
    }


    /**
     * The result of this fetch arrives through EndpointInfoListenerBridge.onEndpointReceived.
     */
    public static class EndpointInfoFetchCommand {

        /**
         * The argument is passed as the endpoint id to getEndpointInfo.
         */
        public static void get(String endpointId, ResponseListener<EndpointInfo> listener) {

            Executor.ex(() -> {
                // The id is logged before the bridge check, so it shows even when the request is
                // skipped.
                Log.v(TAG, "EndpointInfoFetchCommand get endpointId >> " + endpointId);
                if (endpointInfoListenerBridge != null) {
                    endpointInfoListenerBridge.attach(listener);
                    // Unlike the property request, the id goes to the access layer as the string
                    // it came in as.
                    CalreDorApi.get().getAccess().getEndpointInfo(endpointId);
                } else {
                    Log.v(TAG, "endpointInfoListenerBridge is null");
                }
            });
        }

        public static void detach() {
            if (endpointInfoListenerBridge != null) {
                endpointInfoListenerBridge.detach();
            } else {
                Log.v(TAG, "endpointInfoListenerBridge is null");
            }
        }
    }


    private static class EndpointInfoListenerBridge extends BaseListenerBridge<EndpointInfo> implements Access.EndpointInfoListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterEndpointInfoListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterEndpointInfoListener(this);
        }

        @Override
        public void onEndpointReceived(int status, String endpointId, EndpointInfo endpointInfo) {
            Log.v(TAG, "onEndpointReceived >> " + status + " " + endpointId);

            // The status code is dispatched together with the info, while the callback's endpoint
            // id is only logged and not forwarded.
            dispatch(status, endpointInfo);
        }
    }
}

/*
 * Onboards the endpoint with either field or factory provisioning and, once that succeeds, builds
 * and starts the access layer and then builds, starts and configures the stream. Both entry points
 * run their work through Executor.ex, and lazyInit runs inside that same task. Results go to two
 * listeners: the ResponseListener gets the access build result or an error through Gui.get().run,
 * while the AccessStateListener gets the access start result directly on the task. The static
 * cachePath set beforehand serves as both the access cache directory and the stream log directory.
 */
package com.calredor.anyconnectsdk.onboard.api;

import android.util.Log;

import com.calredor.access.AccessRet;
import com.calredor.anyconnectsdk.AccessStateListener;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.onboard.DeviceIdGenerator;
import com.calredor.anyconnectsdk.onboard.data.ProvisioningInfo;
import com.calredor.anyconnectsdk.stream.StreamApiInterceptor;
import com.calredor.anyconnectsdk.streamv2.core.StreamCallController;
import com.calredor.stream.Stream;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;

public class OnBoardApi {

    private static final String TAG = "AccessApi";

    public static class OnBoardCommand {
        /**
         * Read at onboarding time, so setCachePath() has to run before onBoardField or
         * onBoardFactory to take effect for that run.
         */
        private static String cachePath = "";

        public static void setCachePath(String cachePath) {
            OnBoardCommand.cachePath = cachePath;
        }

        // onBoard(Field), access.setCacheDir, access.build, access.start, stream.build, stream.start, stream.setInputSources
        public static void onBoardField(ProvisioningInfo provisioningInfo, ResponseListener<AccessRet> listener, AccessStateListener accessListener) {
            Executor.ex(() -> {
                // Field provisioning uses the identity data from ProvisioningInfo plus a device id
                // from DeviceIdGenerator; any result other than OK ends the flow with an error
                // naming that result.
                AccessRet provisionRet = CalreDorApi.get().getAccess().fieldProvisionApp(provisioningInfo.getEmail(),
                        provisioningInfo.getIdToken(),
                        provisioningInfo.getEmailProvider(),
                        provisioningInfo.getDomain(), provisioningInfo.getTenantId(),
                        provisioningInfo.getEndPointName(),
                        DeviceIdGenerator.getDeviceId());

                if (provisionRet == AccessRet.OK) {
                    // The cache directory is set only after provisioning succeeds and before
                    // build.
                    CalreDorApi.get().getAccess().setCacheDirectory(cachePath);
                    lazyInit(listener, accessListener);
                } else {
                    Gui.get().run(() -> listener.onError(new Exception("OnBoard Failed with provisionRet >> " + provisionRet)));
                }
            });
        }

        public static void onBoardFactory(String accessKey, String accessSecret, ResponseListener<AccessRet> listener, AccessStateListener accessListener) {
            Executor.ex(() -> {
                // Same flow as onBoardField, but provisioning uses only the given access key and
                // secret.
                AccessRet provisionRet = CalreDorApi.get().getAccess().factoryProvisionEndpoint(accessKey, accessSecret);

                if (provisionRet == AccessRet.OK) {
                    CalreDorApi.get().getAccess().setCacheDirectory(cachePath);
                    lazyInit(listener, accessListener);
                } else {
                    Gui.get().run(() -> listener.onError(new Exception("OnBoard Failed with provisionRet >> " + provisionRet)));
                }
            });
        }

        /**
         * Runs each later step in a fixed order on the calling task; only a failed build stops it,
         * while failures of the notification, start and stream calls are logged or reported and
         * the sequence goes on.
         */
        private static void lazyInit(ResponseListener<AccessRet> listener, AccessStateListener accessListener) {
            AccessRet buildRet = CalreDorApi.get().getAccess().build();
            Log.v(TAG, "Access build status >> " + buildRet);

            if (buildRet == AccessRet.OK) {
                // Success is reported as soon as build returns OK, before notifications are
                // enabled or access is started, so onResponse does not mean the endpoint is
                // running.
                Gui.get().run(() -> listener.onResponse(buildRet));

                // Each enable call stands alone: a failed one is only logged and the next is still
                // tried.
                AccessRet status = CalreDorApi.get().getAccess().enableRoleChangeNotification();
                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableRoleChangeNotification done");
                else
                    Log.v(TAG, "enableRoleChangeNotification failed");

                status = CalreDorApi.get().getAccess().enablePresenceChangeNotification();
                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enablePresenceChangeNotification done");
                else
                    Log.v(TAG, "enablePresenceChangeNotification failed");

                status = CalreDorApi.get().getAccess().enableConnectivityChangeNotification();
                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableConnectivityChangeNotification done");
                else
                    Log.v(TAG, "enableConnectivityChangeNotification failed");

                // Message notifications are enabled one topic string per call, with the same
                // log-only handling.
                status = CalreDorApi.get().getAccess().enableMessageNotification("com.calredor.vision.app");

                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_VISION done");
                else
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_VISION failed");

                status = CalreDorApi.get().getAccess().enableMessageNotification("com.calredor.sensor.event");

                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_SENSOR_EVENT done");
                else
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_SENSOR_EVENT failed");

                status = CalreDorApi.get().getAccess().enableMessageNotification("com.calredor.event.ota.status");

                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_OTA_STATUS done");
                else
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_OTA_STATUS failed");

                status = CalreDorApi.get().getAccess().enableMessageNotification("com.calredor.event.ota.reboot");

                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_OTA_REBOOT done");
                else
                    Log.v(TAG, "enableMessageNotification MESSAGE_ID_OTA_REBOOT failed");

                status = CalreDorApi.get().getAccess().enableEndpointResetNotification();
                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableEndpointResetNotification done");
                else
                    Log.v(TAG, "enableEndpointResetNotification failed");

                status = CalreDorApi.get().getAccess().enableEndpointInfoChangeNotification();
                if (status.equals(AccessRet.OK))
                    Log.v(TAG, "enableEndpointInfoChangeNotification done");
                else
                    Log.v(TAG, "enableEndpointInfoChangeNotification failed");

                AccessRet startRet = CalreDorApi.get().getAccess().start();
                // The start result goes to accessListener on this task rather than through the GUI
                // runner, so accessListener must be non-null here.
                accessListener.onAccessStart(startRet);
                Log.v(TAG, "Access start status >> " + startRet);

                // Log directory, receive timeout and network change time are set on the stream
                // before it is built.
                CalreDorApi.get().getStream().setLogDirectory(cachePath);
                CalreDorApi.get().getStream().setReceiveTimeout(3000);

                // Set Max_NETWORK_CHANGE_TIME = 5 minutes
                CalreDorApi.get().getStream().setMaxNetworkChangeTime(5 * 60 * 1000);

                Stream.StreamRet streamBuildRet = CalreDorApi.get().getStream().build();
                // A failed stream build is only logged; stream start is still attempted.
                if (streamBuildRet == Stream.StreamRet.OK) {
                    Log.v(TAG, "Stream build done");
                } else {
                    Log.v(TAG, "Stream build failed");
                }

                // The call controller is reset and the interceptor attaches its stream listeners
                // and lifecycle observer before stream start, so they are in place when the stream
                // begins.
                StreamCallController.reset();
                StreamApiInterceptor.getInstance().attachStreamListeners();
                StreamApiInterceptor.getInstance().startStreamLifecycleObserver();

                Stream.StreamRet streamStartRet = CalreDorApi.get().getStream().start();
                if (streamStartRet == Stream.StreamRet.OK) {
                    Log.v(TAG, "Stream start done");
                } else {
                    Log.v(TAG, "Stream start failed");
                }

                // Audio input source "pcm"
                String[] mic = new String[1];
                mic[0] = "pcm";
                // Input sources are set after stream start, one audio and one video source, each
                // passed as a one-element array.
                CalreDorApi.get().getStream().setInputSources(Stream.MediaType.AUDIO, mic);

                // Video input source: device 0
                String[] videoSources = new String[1];
                videoSources[0] = "0";
                CalreDorApi.get().getStream().setInputSources(Stream.MediaType.VIDEO, videoSources);

            } else {
                // A build failure goes to the listener's onError, and accessListener is not called
                // on this path.
                Gui.get().run(() -> listener.onError(new Exception("OnBoard Failed with access build >> " + buildRet)));
            }
        }
    }
}

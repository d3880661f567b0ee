/*
 * Caches endpoint info by id and fetches fresh copies from the Access layer, delivering each
 * answer to the listener waiting for that id. getEndPointInfo stores the caller's listener under
 * the endpoint id, sends any cached entry at once, then asks Access for an update. Access answers
 * through the registered endpointInfoListener, which stores a successful result in repo and passes
 * it to returnCallback, or sends failures to returnError. Both run through Gui.get().run and
 * remove the listener before calling it, so each registration gets one callback. The single
 * instance subscribes to the API lifecycle and, when that ends, unregisters from Access and drops
 * itself.
 */
package com.calredor.anyconnectsdk.endpoint.api;

import com.calredor.access.Access;
import com.calredor.access.AccessRet;
import com.calredor.access.EndpointInfo;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.CalreDorSDKException;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApiLifecycleObserver;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class EndpointInfoApi implements ApiLifecycleObserver {

    private TaggedLogger logger = new TaggedLogger("EndpointInfoApi");
    /**
     * Created by the first get() and cleared by onLifeFinished, so a later get() builds a new
     * instance that subscribes and registers again.
     */
    private static EndpointInfoApi api;

    /**
     * Endpoint info keyed by its own getId(); loadRepo can replace the whole map with one read
     * from the cache file.
     */
    private ConcurrentHashMap<String, EndpointInfo> repo = new ConcurrentHashMap<>();
    /**
     * One pending listener per endpoint id; a newer request for the same id replaces the older
     * listener.
     */
    private ConcurrentHashMap<String, EndpointInfoListener> listeners = new ConcurrentHashMap<>();

    /**
     * File name inside the Access cache directory, shared by loadRepo and saveRepo.
     */
    private static final String cacheFileName = "endpointInfoRepo.dat";

    /**
     * Registered with Access in the constructor; turns each Access answer into a repo update and a
     * caller callback.
     */
    private Access.EndpointInfoListener endpointInfoListener = new Access.EndpointInfoListener() {
        @Override
        public void onEndpointReceived(int status, String endpointId, EndpointInfo eInfo) {
            logger.log("got callback for endpoint info. status = " + status);

            if (eInfo == null) {
                logger.log("null endpoint info");

            } else {
                logger.log(eInfo.toString());
            }


            // status 0 means the request completed
            if (status == 0) {
                // A completed status that carries no data is still reported as an error to whoever
                // waits on endpointId.
                if (eInfo == null) {
                    logger.error("received null endpoint info");
                    returnError(endpointId, new CalreDorSDKException("Eeceived null endpoint info"));
                    return;
                }
                logger.log(eInfo.toString());
                // Stored under eInfo.getId(), and returnCallback looks up the listener by that
                // same id rather than by endpointId.
                repo.put(eInfo.getId(), eInfo);
                returnCallback(eInfo);

            }
            else {
                // Any non-zero status is wrapped as it is, e.g. status 3 becomes
                // CalreDorSDKException(3).
                returnError(endpointId, new CalreDorSDKException(status));
                logger.error("callback error >> status = " + status);
            }
        }
    };

    /**
     * Private so instances come only from get(); subscribing here lets
     * ApiLifecycleController.finish() reach this instance.
     */
    private EndpointInfoApi() {
        logger.log("creating api");
        ApiLifecycleController.subscribe(this);
        CalreDorApi.get().getAccess().RegisterEndpointInfoListener(endpointInfoListener);
    }


    /**
     * Replaces repo with the map stored in the cache file; with no cache directory, or on a read
     * or class error, it logs and keeps the current map.
     */
    private void loadRepo() {
        try {
            logger.log("loadRepo called");
            String cachePath = CalreDorApi.get().getAccess().getCacheDirectory();
            if (cachePath == null) {
                logger.error("No cache path");
                return;
            }

            File file = new File(cachePath, cacheFileName);
            ObjectInputStream ois = null;
            ois = new ObjectInputStream(new FileInputStream(file));
            // The file must hold a ConcurrentHashMap<String, EndpointInfo>, as written by
            // saveRepo.
            repo = (ConcurrentHashMap<String, EndpointInfo>) ois.readObject();
            ois.close();
            // A stored null would leave repo null, so an empty map is put back to keep the lookups
            // in getEndPointInfo working.
            if (repo == null) {
                repo = new ConcurrentHashMap<>();
                logger.log("initialized empty repo");
            } else {
                logger.log("repo loaded with repo size = " + repo.keySet().size());
            }
        } catch (IOException | ClassNotFoundException e) {
            logger.error(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Serializes the whole repo map inside Executor.ex, overwriting any earlier file; EndpointInfo
     * values must be Serializable, and IO failures are only logged.
     */
    private void saveRepo() {
        Executor.ex(() -> {

            try {
                logger.log("saveRepo called");

                String cachePath = CalreDorApi.get().getAccess().getCacheDirectory();

                File file = new File(cachePath, cacheFileName);
                ObjectOutput out = new ObjectOutputStream(new FileOutputStream(file));
                out.writeObject(repo);
                out.close();

            } catch (IOException e) {
                logger.error(e.getLocalizedMessage());
                e.printStackTrace();
            }
        });
    }

    public static EndpointInfoApi get() {
        if (api == null) {
            api = new EndpointInfoApi();
        }

        return api;
    }

    /**
     * get endpoint info from repo if it is there, and always request an update from Access
     *
     * @param endpointId         : endpoint Id string of the endpoint whose data we want to get
     * @param endpointInfoListener callback for when endpoint info comes or error occurs
     */
    public void getEndPointInfo(String endpointId, EndpointInfoListener endpointInfoListener) {

        logger.log("getEndPointInfo called >> endpointId = " + endpointId);

        // Registered before the cache lookup so returnCallback can find it.
        listeners.put(endpointId, endpointInfoListener);

        EndpointInfo eInfo = repo.get(endpointId);

        //We have the data in repo. Calling callback.
        if (eInfo != null) {
            logger.log("endpoint info is in repo. returning callback");
            // This removes the listener when it runs, so the fresh Access answer for the same id
            // finds no listener and is only logged unless a newer request has registered one.
            returnCallback(eInfo);

        } else {
            logger.log("endpoint info not in repo");
        }

        logger.log("calling access for new update");

        //update the repo with new data
        Executor.ex(() -> {
            // The AccessRet only tells whether the request was accepted; the data itself arrives
            // later through endpointInfoListener.
            AccessRet retVal = CalreDorApi.get().getAccess().getEndpointInfo(endpointId);

            // Any value other than AccessRet.OK is reported straight away through returnError.
            if (retVal != AccessRet.OK) {
                logger.error("getEndpointInfoResult = " + retVal);
                returnError(endpointId, new CalreDorSDKException("getEndpointInfoResult = " + retVal));
            } else {
                logger.log("Access getEndpointInfo() api call is successful");
            }
        });
    }

    /**
     * get endpoint info, either straight from Access or as in {@link #getEndPointInfo(String, EndpointInfoListener)}
     *
     * @param endpointId         : endpoint Id string of the endpoint whose data we want to get
     * @param doNotUseRepo   if true, brand-new data will be got from Access.
     * @param endpointInfoListener callback for when endpoint info comes or error occurs
     */
    public void getEndPointInfo(String endpointId, boolean doNotUseRepo, EndpointInfoListener endpointInfoListener) {
        // True skips the cache and calls Access on the calling thread instead of inside
        // Executor.ex; false defers entirely to the two-argument overload.
        if (doNotUseRepo) {
            logger.log("getEndPointInfo called >> endpointId = " + endpointId);
            listeners.put(endpointId, endpointInfoListener);
            logger.log("calling access for new update");
            AccessRet retVal = CalreDorApi.get().getAccess().getEndpointInfo(endpointId);

            if (retVal != AccessRet.OK) {
                logger.error("getEndpointInfoResult = " + retVal);
                returnError(endpointId, new CalreDorSDKException("getEndpointInfoResult = " + retVal));
            } else {
                logger.log("Access getEndpointInfo() api call is successful");
            }

        } else {
            getEndPointInfo(endpointId, endpointInfoListener);
        }
    }

    /**
     * Looks up the listener by eInfo.getId() and removes it before calling, so one registration
     * never receives two callbacks.
     */
    private void returnCallback(final EndpointInfo eInfo) {
        Gui.get().run(() -> {
            logger.log("returnCallback called");
            EndpointInfoListener onEndpointInfoListener = listeners.get(eInfo.getId());
            if (onEndpointInfoListener != null) {
                listeners.remove(eInfo.getId());
                onEndpointInfoListener.onFoundEndPointInfo(eInfo);

            } else {
                logger.error("cannot find lister in map to return callback. This callback might already given or listener not attached");
            }
        });
    }


    /**
     * Same as returnCallback for failures, keyed by the endpoint id that was requested.
     */
    private void returnError(final String endpointID, final CalreDorSDKException e) {
        Gui.get().run(() -> {
            logger.log("returnCallback called");
            EndpointInfoListener onEndpointInfoListener = listeners.get(endpointID);
            if (onEndpointInfoListener != null) {
                listeners.remove(endpointID);
                onEndpointInfoListener.onError(e);

            } else {
                logger.error("cannot find lister in map to return callback. This callback might already given or listener not attached");
            }
        });
    }

    @Override
    public void onLifeFinished() {
        logger.log("onLifeFinished called");
        CalreDorApi.get().getAccess().unRegisterEndpointInfoListener(endpointInfoListener);
        api = null;
    }
}

/*
 * Gives the current user's id and name and fetches a user's info asynchronously, all through the
 * Access object from CalreDorApi. initialize creates one static bridge, and terminate unregisters
 * it, detaches it and clears it. The bridge is a UserInfoListener whose onUserInfoReceived passes
 * each reply to dispatch, which reaches the listeners attached to it. Fetch commands run on
 * Executor, attach the caller's listener, then send the request. Before initialize or after
 * terminate, commands only log.
 */
package com.calredor.anyconnectsdk.onboard.api;

import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.UserInfo;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.BaseListenerBridge;
import com.calredor.anyconnectsdk.ResponseListener;
import com.smarter.ai.toolbox.Executor;

public class UserApi {
    private static final String TAG = "AccessApi";

    /**
     * Shared by every command here; each use checks it for null, because it is null before
     * initialize and after terminate.
     */
    private static UserInfoListenerBridge userInfoListenerBridge;

    public static void initialize() {
        userInfoListenerBridge = new UserInfoListenerBridge();
    }

    /**
     * The bridge is unregistered from Access first, then its listeners are detached, then the
     * field is cleared so later fetch commands log instead of attaching.
     */
    public static void terminate() {
        if (userInfoListenerBridge != null) {
            userInfoListenerBridge.unregister();
            userInfoListenerBridge.detach();
            userInfoListenerBridge = null;
        } else {
            Log.v(TAG, "terminate() for userInfoListenerBridge failed for null");
        }


    }

    private static class UserInfoListenerBridge extends BaseListenerBridge<UserInfo> implements Access.UserInfoListener {

        @Override
        public void register() {
            CalreDorApi.get().getAccess().RegisterUserInfoListener(this);
        }

        @Override
        public void unregister() {
            CalreDorApi.get().getAccess().unRegisterUserInfoListener(this);
        }

        @Override
        public void onUserInfoReceived(int i, UserInfo userInfo) {
            dispatch(i, userInfo);
        }
    }

    public static class UserCommand {
        public static String getUserId() {
            return CalreDorApi.get().getAccess().getUserId();
        }

        public static String getUserName() {
            return CalreDorApi.get().getAccess().getUserName();
        }
    }

    public static class UserInfoFetchCommand {
        /**
         * The listener is attached before getUserInfo is sent, so a reply cannot arrive while no
         * listener is attached.
         */
        public static void get(String userId, ResponseListener<UserInfo> userInfoResponseListener) {
            Executor.ex(() -> {
                if (userInfoListenerBridge != null) {
                    userInfoListenerBridge.attach(userInfoResponseListener);
                    CalreDorApi.get().getAccess().getUserInfo(userId);
                } else {
                    Log.v(TAG, "userInfoListenerBridge is null");
                }
            });
        }

        public static void get(ResponseListener<UserInfo> userInfoResponseListener) {
            Executor.ex(() -> {
                if (userInfoListenerBridge != null) {
                    userInfoListenerBridge.attach(userInfoResponseListener);
                    // The id is read from Access on the Executor thread at run time, not when get
                    // is called.
                    CalreDorApi.get().getAccess().getUserInfo(CalreDorApi.get().getAccess().getUserId());
                } else {
                    Log.v(TAG, "userInfoListenerBridge is null");
                }
            });
        }

        /**
         * Only detaches listeners; the bridge stays registered with Access until terminate.
         */
        static void detach() {
            if (userInfoListenerBridge != null) {
                userInfoListenerBridge.detach();
            } else {
                Log.v(TAG, "userInfoListenerBridge is null");
            }
        }
    }
}

/*
 * Asks the server for the newest app version record through Retrofit and RxJava, then tells a
 * listener whether that record is newer than the running version. The request runs on the io
 * scheduler and the observer runs on the Android main thread, so every listener call happens on
 * the main thread. A failed HTTP response or a stream error goes to onError, and an empty body or
 * an empty list goes to onNewVersionNotFound. Otherwise only the first record is compared, number
 * by number, against currentAppVersion.
 */
package com.calredor.sampleapp.appversionupdate;

import com.calredor.sampleapp.http.AppVersionApi;
import com.calredor.sampleapp.http.RetrofitClient;
import com.smarter.ai.toolbox.TaggedLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class AppUpdateCommand {
    private static final TaggedLogger logger = new TaggedLogger("AppVersionUpdate");
    public interface OnAppUpdateInfoListener {
        void onNewVersionFound(String version, String message, boolean forceUpdate);

        void onNewVersionNotFound();

        void onError(Exception e);
    }

    /**
     * Nothing is returned or kept: the subscription starts at once, and the outcome arrives only
     * through the listener.
     */
    public static void checkForNewVersion(String currentAppVersion, OnAppUpdateInfoListener listener) {
        Observable<Response<AppVersionResponse>> appVersionResponseObservable =
                RetrofitClient.getRetrofitClient().create(AppVersionApi.class).getAppUpdateInfo(1, "ANDROID");

        Observer<Response<AppVersionResponse>> observer = new Observer<Response<AppVersionResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                logger.log("Observer onSubscribe() called");
            }

            @Override
            public void onNext(Response<AppVersionResponse> appVersionResponse) {
                // A response outside the 2xx range is reported as an error, not as "no update".
                if (appVersionResponse == null || !appVersionResponse.isSuccessful()) {
                    listener.onError(new Exception("App version response failed " +
                            "with appVersionResponse is null or not " +
                            "successful"));
                } else if (appVersionResponse.body() == null ||
                        appVersionResponse.body().getData() == null ||
                        appVersionResponse.body().getData() == null ||
                        appVersionResponse.body().getData().size() <= 0){
                    logger.log("Version is not updated. No response found");
                    listener.onNewVersionNotFound();
                } else {
                    String appVersion =
                            appVersionResponse.body().getData().get(0).getVersionNumber();
                    String message =
                            appVersionResponse.body().getData().get(0).getMessage();
                    boolean forceUpdate =
                            appVersionResponse.body().getData().get(0).isForceUpdate();
                    // Compared number by number, so "1.10.0" is newer than "1.9.0". A null version
                    // counts as no update.
                    int compared;
                    try {
                        // Example: a server value of "1.10.0" against a current "1.9" compares 1
                        // with 1, then 10 with 9, giving 1, so an update is offered; "2.0" against
                        // "2" gives 0, so no update is offered.
                        compared = appVersion != null ? compareVersions(appVersion, currentAppVersion) : 0;
                    } catch (NumberFormatException e) {
                        listener.onError(e);
                        return;
                    }
                    // Equal or older server versions, and a null one, fall through to
                    // onNewVersionNotFound.
                    if (appVersion != null && compared > 0) {
                        logger.log("Got latest app version >> " + appVersion);
                        listener.onNewVersionFound(appVersion, message, forceUpdate);
                    } else {
                        logger.log("Version is not updated." +
                                " Got version >> " + appVersion);
                        listener.onNewVersionNotFound();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the message is kept; the original throwable's type and stack trace are not
                // passed to the listener.
                if (e.getMessage() != null) {
                    listener.onError(new Exception(e.getMessage()));
                } else {
                    listener.onError(new Exception("App version fetch error"));
                }
            }

            @Override
            public void onComplete() {
                logger.log("Observer onComplete() called");
            }
        };

        // Because of observeOn, onNext and onError, and so every listener call, run on the main
        // thread.
        appVersionResponseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    private static int compareVersions(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            // Returns at the first part that differs: "3.1.4" against "3.2" stops at index 1,
            // where 1 < 2, and gives a negative result.
            int compared = Integer.compare(i < parts.length ? Integer.parseInt(parts[i]) : 0,
                    i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
            if (compared != 0) {
                return compared;
            }
        }
        return 0;
    }
}

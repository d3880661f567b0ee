/*
 * Application class that builds the two Dagger graphs when the object is constructed and, in
 * onCreate, registers the app's singletons and configuration. onCreate runs the SDK parent's setup
 * first. It then sets up the supplier, user data, preferences, database and logger, then the debug
 * and demo settings, and last the settings and the Microsoft login command. The graphs are exposed
 * unchanged through getApplicationGraph and getPairingGraph.
 */
package com.calredor.sampleapp.base;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.calredor.anyconnectsdk.lifecycle.CalreDorSdkApplication;
import com.calredor.sampleapp.appDatabase.AppDatabase;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.di.ApplicationGraph;
import com.calredor.sampleapp.di.DaggerApplicationGraph;
import com.calredor.sampleapp.di.pairing.DaggerPairingGraph;
import com.calredor.sampleapp.di.pairing.PairingGraph;
import com.calredor.sampleapp.di.pairing.PairingModule;
import com.calredor.sampleapp.onboard.login.MicrosoftLoginCommand;
import com.calredor.sampleapp.settings.Settings;
import com.calredor.sampleapp.utils.AppExitUtil;
import com.calredor.sampleapp.utils.debugger.DebugConfig;
import com.calredor.sampleapp.utils.debugger.DemoConfig;
import com.smarter.ai.toolbox.I;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;

public class CalreDorApplication extends CalreDorSdkApplication {

    ApplicationGraph applicationGraph;

    PairingGraph pairingGraph;

    {
        applicationGraph = DaggerApplicationGraph.create();
        pairingGraph = DaggerPairingGraph.builder()
                .pairingModule(new PairingModule())
                .build();
    }

    @Override
    public void onCreate() {
        // The parent's setup runs before any of the app's registrations below.
        super.onCreate();
        handleStrictMode();

        //Initialize Supplier, PrefDataManager, AppDatabase
        Supplier.initizlize(this);
        UserDataManager.register(this);
        PreferenceDataManager.register(this);
        AppDatabase.prepareForOperation(this);
        I.getBuilder(this)
                .logTag("iftaLog").logLevel(I.LogLevel.INFO).build();

        DebugConfig.setup(DebugConfig.newBuilder()
                .withIsInLookBackMode(false)
                .withLookBackPeriod(388800000L)
                .withIsDemoGpsData(false)
                .withShowDataQuantityInView(false)
                .withForceLandScape(false)
        );

        DemoConfig.get().configureWith(DemoConfig.Configuration.newBuilder()
                .withIsFakeTwoCameraStreamModeOn(false)
                .withHideBottomControllers(false)
                .withHideTimeline(true)
                .withIsSwappedLandScapeSensorView(true)
                .build());

        Settings.register(this);
        MicrosoftLoginCommand.initialize(this);
    }

    private void handleStrictMode() {
    }

    private void setUncaughtExceptionHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            AppExitUtil.exit(this);

            // if there's a default handler, then call that handler
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is the earliest hook, so classes in secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Returns the same graph instance on every call; nothing in this class replaces it after
     * construction.
     */
    public ApplicationGraph getApplicationGraph() {
        return applicationGraph;
    }

    public PairingGraph getPairingGraph() {
        return pairingGraph;
    }
}

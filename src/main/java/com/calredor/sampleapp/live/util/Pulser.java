/*
 * Runs a java.util.Timer that, after firstPulseDelay ms and then every pulseTime ms, hands a call
 * to the listener to Gui.get().run with the current time.
 */
package com.calredor.sampleapp.live.util;

import com.smarter.ai.toolbox.Gui;

import java.util.Timer;
import java.util.TimerTask;

public class Pulser {

    private Timer timer;

    private long pulseTime = 1000;

    private long firstPulseDelay = 1000;

    private PulseListener pulseListener;

    public Pulser(long pulseTime,
                  long firstPulseDelay,
                  PulseListener pulseListener) {
        this.pulseTime = pulseTime;
        this.firstPulseDelay = firstPulseDelay;
        this.pulseListener = pulseListener;
    }

    /**
     * Calling start again cancels the old timer first, so only one timer ticks per Pulser.
     */
    public void start(){
        //if timer's already started
        if(isStarted()){
            stop();
        }

        timer = new Timer();

        //start pulsing
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Gui.get().run( () -> {
                    // The time is read when the posted call runs, not when the timer fired.
                    pulseListener.onPulse(System.currentTimeMillis());
                });
            }
        }, firstPulseDelay, pulseTime);
    }

    public void stop() {
        if(isStarted()) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isStarted() {
        return null != timer;
    }
}

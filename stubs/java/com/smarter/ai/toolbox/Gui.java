// Replacement for the toolbox library's UI-thread runner (not served by any registry): posts work to the main looper.
package com.smarter.ai.toolbox;

public class Gui {
    private static final Gui INSTANCE = new Gui();

    public static Gui get() {
        return INSTANCE;
    }

    public void run(Runnable runnable) {
        HandlerServer.getUiHandler().post(runnable);
    }
}

/*
 * Keeps the latest source name for each view key, fed by the SDK's input source info change
 * callback, and notifies registered listeners whose view key matches. The singleton registers that
 * callback when it is created, so names are recorded only after get has been called once. Each
 * name is stored before listeners are told, and listener calls go through Gui.
 */
package com.calredor.sampleapp.live.stream.data;

import android.util.Log;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.calredor.stream.Stream;
import com.calredor.stream.StreamInputSourceInfoChangeListener;
import com.smarter.ai.toolbox.ConcurrentHashSet;
import com.smarter.ai.toolbox.Gui;

import java.util.concurrent.ConcurrentHashMap;

public class InputSourceInfoRepository {

    /**
     * The map is static and so shared by every instance. getSourceName returns null for a key that
     * has no reported name yet.
     */
    private static final ConcurrentHashMap<String, String> viewKeyToInputSourceName = new ConcurrentHashMap<>();
    private final ConcurrentHashSet<InputSourceNameChangeListener> listeners = new ConcurrentHashSet<>();
    private static InputSourceInfoRepository repository = null;

    public static InputSourceInfoRepository get() {
        if (repository == null) {
            synchronized (InputSourceInfoRepository.class) {
                if (repository == null) {
                    repository = new InputSourceInfoRepository();
                }
            }
        }
        return repository;
    }

    private InputSourceInfoRepository() {
        CalreDorApi.get()
                .getStream()
                .registerStreamInputSourceInfoChangeListener(streamInputSourceInfoChangeListener);

    }

    public String getSourceName(String viewKey) {
        return viewKeyToInputSourceName.get(viewKey);
    }

    /**
     * Field initializers run before the constructor body, so this lambda already exists when the
     * constructor registers it.
     */
    private StreamInputSourceInfoChangeListener streamInputSourceInfoChangeListener = (endpointId, inputSourceInformations) -> {
        if (inputSourceInformations != null) {
            for (Stream.InputSourceInformation inputSourceInformation : inputSourceInformations) {
                String viewKey = ViewKeyGenerator.getViewKey(endpointId, inputSourceInformation.SSRC);
                String name = inputSourceInformation.sourceName;
                Log.d("InputSourceName", "InputSourceName >> " + viewKey + " : " + name);
                viewKeyToInputSourceName.put(viewKey, name);
                for (InputSourceNameChangeListener inputSourceNameChangeListener : listeners) {
                    if (inputSourceNameChangeListener.getViewKey().equals(viewKey)) {
                        // Only listeners whose own view key equals the updated key are called,
                        // each through a runnable passed to Gui.get().run.
                        Gui.get().run(() -> inputSourceNameChangeListener.onNameChanged(name));
                    }
                }
            }
        }
    };

    public void listenNameChange(InputSourceNameChangeListener listener) {
        listeners.add(listener);
    }

    public void stopListeningNameChange(InputSourceNameChangeListener listener) {
        listeners.remove(listener);
    }


}

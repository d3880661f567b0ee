package com.calredor.sampleapp.customui;

/**
 * Interface for GUI components that have a configurable set of UI properties
 */
public interface GuiConfigurable {
    // Get the corresponding resource ID layout to be applied to children UI components
    int getLayout();
}

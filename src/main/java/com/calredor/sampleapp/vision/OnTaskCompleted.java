/*
 * Callback that receives a task's string result when the task finishes.
 */
package com.calredor.sampleapp.vision;

public interface OnTaskCompleted {
    void onFinish(String output);
}

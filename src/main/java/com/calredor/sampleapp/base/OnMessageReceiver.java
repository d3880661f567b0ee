/*
 * Callback that reports either a value or an error string, each tagged with an AppUtils RESPONSE
 * type.
 */
package com.calredor.sampleapp.base;

import com.calredor.sampleapp.utils.AppUtils;

public interface OnMessageReceiver {
        void update(AppUtils.RESPONSE type, Object value);
        void update(AppUtils.RESPONSE type, String error);
}

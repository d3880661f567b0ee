/*
 * Callback that receives the AccessRet outcome when access starts.
 */
package com.calredor.anyconnectsdk;

import com.calredor.access.AccessRet;

public interface AccessStateListener {
    void onAccessStart(AccessRet accessRet);
}

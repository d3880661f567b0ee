// Replacement for the permission library's listener (not served by any registry).
package com.iftalab.permission;

public interface AppPermissionListener {
    void onPermissionGranted();

    void onPermissionRejected();
}

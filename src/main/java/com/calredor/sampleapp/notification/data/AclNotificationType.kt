/*
 * Five kinds of ACL notification, including an explicit NONE value.
 */
package com.calredor.sampleapp.notification.data

enum class AclNotificationType {
    NEW,
    UPDATE,
    REVOKE,
    PRESENCE,
    NONE
}

// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: registering this
// shadow makes Robolectric instrument SipJniWrapper, so that its native methods, which no path of
// the app is known to reach, return 0/false/null instead of failing to link. Its Java methods run
// unchanged; ShadowStream feeds video through SipJniWrapper.JHandleEncodedVideoData.
package com.calredor.standin;

import com.zaldator.sipcontact.SipJniWrapper;

import org.robolectric.annotation.Implements;

@Implements(value = SipJniWrapper.class, isInAndroidSdk = false)
public class ShadowSipJniWrapper {
}

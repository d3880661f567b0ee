/*
 * Answers whether the device has connectivity by asking the SDK's Access instance, returning false
 * and logging when that instance is null.
 */
package com.calredor.anyconnectsdk.connectivity;

import com.calredor.access.Access;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.smarter.ai.toolbox.TaggedLogger;

public class InternetConnectivityChecker {
  private static final TaggedLogger logger = new TaggedLogger("InternetConnectivityLog");

  public InternetConnectivityChecker() {
  }

  public static boolean hasInternet() {
    Access access = CalreDorApi.get().getAccess();
    if (access == null) {
      logger.log("hasInternet > got null access");
      return false;
    } else {
      // The answer comes straight from Access.hasConnectivity.
      return access.hasConnectivity();
    }
  }
}

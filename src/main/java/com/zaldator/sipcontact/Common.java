/*
 * Holds one compile-time boolean constant, set to false, for the package.
 */
package com.zaldator.sipcontact;

class Common {
	public final static boolean		BUILD_FOR_PHILIPS = false;
}

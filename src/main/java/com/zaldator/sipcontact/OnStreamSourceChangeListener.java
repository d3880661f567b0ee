/*
 * Declares one callback giving a stream's new remote party, icon and source type.
 */
package com.zaldator.sipcontact;

public interface OnStreamSourceChangeListener 
{
	public void onStreamSourceChanged(String remoteparty, String icon, int SourceType);
}

/*
 * Receives the events that XmppJniWrapper's static callbacks forward from the native XMPP library,
 * one method per event. An instance is registered with XmppJniWrapper.SetXmppEventHandler and is
 * called on the same thread as the native callback, with no hand-off to another thread.
 */
package com.zaldator.sipcontact;

public interface XmppEventHandler {

	void Fire_OnLoginResponse(int result);

	void Fire_OnError(String description);

	void Fire_OnConnectionLost();

	void Fire_OnChatMessage(int sessionId, String fromJID, String body, String timestamp);

	void Fire_OnUpdateContactList();

	void Fire_OnUpdateContactState(String jid, String state);

	void Fire_OnAddContactRequest(String jid, String message);

	/**
	 * The transferId is the int that XmppJniWrapper's transfer queries and accept calls take.
	 */
	void Fire_OnFileTransferRequest(int transferId);

	void Fire_OnFileTransferUpdate(int transferId);
	
	void Fire_OnFileRequest(int transferId);

	void Fire_OnCreateAccountResponse(int result);

	void Fire_OnUpdateMyResource();

	void Fire_OnUpdateBlockList();

	void Fire_OnMulticastMessage(int sessionId, String fromJID, String subject, String body, int since, String[] mucJIDs);

	/**
	 * Fed by XmppCommOnOfflineMessage, where smDataId becomes messageId and since becomes
	 * timestamp.
	 */
	void Fire_OnOfflineMessage(String fromJID, int messageId, String body, String timestamp);

	void Fire_OnOfflineMessageHeadline(String fromJID, int count);

	void Fire_OnAutoUpdate(String version, String url, String checksum, String serverTime);

	void Fire_OnContactProfile(String fromJID, String nickname, String firstName, String lastName, String email, String homePhone,
			String workPhone, String mobilePhone, String country, String city, String address, String website);

	void Fire_OnTypingEvent(int sessionId, String fromJID, boolean typing);

	void Fire_OnEmotiphonEvent(int sessionId, String fromJID, String emotiphon);

	void Fire_OnHeadlineMessage(String fromJID, String body);

	void Fire_OnExitChat(int sessionId, String mucJID);

	void Fire_OnPrivateDataRetrieved(String name, String nameSpace, String data);

	void Fire_OnXML(String xml);

	void Fire_OnUpdateMyNickname(String nickname);

	void Fire_OnUpdateContactNickname(String jid, String displayName);

	/**
	 * Fed by XmppCommChatMessageAcknowledged, the one wrapper callback with no On in its name.
	 */
	void Fire_OnChatMessageAcknowledged(int messageId);
	
	void Fire_OnAvatarDownloaded(String jid, String location);
}

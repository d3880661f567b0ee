/*
 * Binds Java to the native XMPP library. Static native methods send commands and queries into it,
 * and the public static XmppCommOn methods are the entry points it calls back, each forwarding its
 * arguments to the single XmppEventHandler set by SetXmppEventHandler. Loading the class loads
 * both native libraries, so no native method can run before them. Callbacks that arrive before a
 * handler is set are dropped, and forwarding runs on whatever thread native code calls from. The
 * ints and strings the natives return are handed back without being checked here.
 */
package com.zaldator.sipcontact;

import android.os.Build;
import android.util.Log;

public class XmppJniWrapper {
	static {
		// Runs once at class initialization; a missing library throws UnsatisfiedLinkError, the
		// class then fails to initialize, and every later use of it fails too. AFE loads before
		// XmppComm.
		System.loadLibrary("AFE");
		System.loadLibrary("XmppComm");
	}

	/**
	 * Resolves to XmppJniWrapper and tags the logs written in SetXmppEventHandler.
	 */
	private final static String TAG = XmppJniWrapper.class.getSimpleName();

	/**
	 * One handler for the whole process; it starts null and is only ever replaced by a non-null
	 * handler, never cleared.
	 */
	private static XmppEventHandler xmppEventHandler = null;

	/**
	 * Native methods are bound by this class, method name and signature, so renaming, moving or
	 * changing the parameters of any of them breaks the binding with UnsatisfiedLinkError at call
	 * time.
	 */
	public static native void XmppCommInit();

	public static native void XmppCommRelease();

	public static native int XmppCommSetServer(final String domain, final int port);

	public static native int XmppCommLogin(final String id, final String password, final String device);
	
	public static native int XmppCommContinueLogin();

	public static native int XmppCommLogout();

	public static native int XmppCommSendPresence(final String status);

	public static native int XmppCommSetPresence(final String show, final String status);

	public static native int XmppCommSendPresence2(final String presence, final String status, final String priority);

	public static native int XmppCommSendChatMessage(int chatSessionID, final String jid, final String message);

	public static native int XmppCommAddContactGroup(final String contactJid, final String groupName);

	public static native int XmppCommRemoveContactGroup(final String contactJid, final String groupName);

	public static native int XmppCommChangeGroupName(final String contactJid, final String groupName, final String newGroupName);

	public static native int XmppCommAddContact(final String jid, final String nickname, final String groupName, final String phone,
			final String email);

	public static native int XmppCommRemoveContact(final String jid);

	public static native String[] XmppCommGetContactList();

	public static native String XmppCommGetContactDisplayName(final String jid);

	public static native String XmppCommGetUserName();

	public static native String XmppCommGetPresenceState();

	public static native String XmppCommGetPresenceStatus();

	public static native String XmppCommGetDomain();

	public static native int XmppCommPutDomain(final String value);

	public static native String XmppCommGetNickname();

	public static native int XmppCommPutNickname(final String value);

	public static native int XmppCommPutKeepAlivePeriod(int value);

	public static native int XmppCommGetKeepAlivePeriod();

	public static native int XmppCommGuestAddContactResponse(final String jid, boolean receive);

	public static native int XmppCommAddContactResponse(final String jid, boolean accept);

	public static native boolean XmppCommIsInContactList(final String jid);

	public static native String[] XmppCommGetContactListInGroup(final String group);

	public static native String[] XmppCommGetContactGroupList(final String jid);

	public static native int XmppCommRemoveBlock(final String jid);

	public static native int XmppCommAddBlock(final String jid);

	public static native String[] XmppCommGetBlockList();

	public static native int XmppCommCreateAccount(final String jid, final String password);

	public static native int XmppCommSetNATTraversalServer(int serverType, final String serverDomain, int stunPort, boolean useRelayInUdp);

	public static native int XmppCommSetAudioSupport(boolean enable);

	public static native int XmppCommSetVideoSupport(boolean enable);

	public static native int XmppCommPutHashedPassword(final String password);

	public static native String XmppCommGetHashedPassword();

	public static native int XmppCommRequestFile(final String jid, final String filePath);

	public static native String GetSDKVersion();

	public static native int XmppCommSendFile(String filePath, String jid);

	public static native int XmppCommCancelFileTransfer(int transferId);

	public static native String XmppCommGetTransferFile(int transferId);
	
	public static native int XmppCommGetTransferProgress(int transferId);

	public static native int XmppCommAcceptFileTransfer(int transferId, final String filePath, boolean accept);
	
	public static native int XmppCommAcceptFileRequest(int transferId, final String filePath, boolean accept);

	public static native boolean XmppCommIsInbound(int transferId);

	public static native String XmppCommGetTransferPartner(int transferId);

	public static native int XmppCommGetTransferSize(int transferId);

	public static native String XmppCommGetTransferState(int transferId);

	public static native boolean XmppCommDetectHttpProxy(boolean modifyPacTrusted);

	public static native int XmppCommSetHttpProxyAuthentication(String username, final String server, final String password);

	public static native boolean XmppCommIsLoggedIn();

	public static native int XmppCommCreateChatSession();

	public static native int XmppCommSendMulticastMessage(int chatSessionID, final String[] mucJIDs, final String message);

	public static native int XmppCommSendMulticastMessageHTML(int chatSessionID, final String[] mucJIDs, final String message, final String htmlMessage);

	public static native int XmppCommPutVersion(final String version);

	public static native String XmppCommGetVersion();

	public static native int XmppCommPutAvatar(final String avatarPath);

	public static native String XmppCommGetAvatar();

	public static native int XmppCommRemoveOfflineMessage(final String senderJID, final String since);

	public static native int XmppCommSendChatMessageHTML(int chatSessionID, final String jid, final String message, final String htmlMessage);

	public static native boolean XmppCommGetIgnoreResource();

	public static native int XmppCommPutIgnoreResource(boolean ignore);

	public static native boolean XmppCommGetSeeContactState(final String jid);

	public static native int XmppCommPutSeeContactState(final String jid, boolean value);

	public static native boolean XmppCommGetAllowViewMyState(final String jid);

	public static native int XmppCommPutAllowViewMyState(final String jid, boolean value);

	public static native boolean XmppCommGetBlockContactMessage(final String jid);

	public static native int XmppCommPutBlockContactMessage(final String jid, boolean value);

	public static native boolean XmppCommGetIsSubscriptionPending(final String jid);

	public static native int XmppCommGetSignalPort();

	public static native int XmppCommPutSignalPort(int port);

	public static native int XmppCommGetFileTransferPort();

	public static native int XmppCommPutFileTransferPort(int portNum);

	public static native int XmppCommRetrieveOfflineMessage(final String chatJID);

	public static native String[] XmppCommGetAllowList();

	public static native int XmppCommSendTypingEvent(int chatSessionID, final String jid, boolean typing);

	public static native int XmppCommSendEmotiphon(int chatSessionID, final String jid, final String emotiphon);

	public static native int XmppCommRetrieveContactProfile(final String jid);

	public static native int XmppCommSendXML(final String xml);

	public static native int XmppCommPutContactDisplayName(final String jid, final String name);

	public static native String[] XmppCommGetChatSessionParticipants(int chatSessionID);

	public static native int XmppCommTransportMode(final String mode);

	public static native String[] XmppCommGetContactResource(final String jid);

	public static native int XmppCommSendExitChat(int chatSessionID, final String[] mucJIDs);

	public static native int XmppCommStorePrivateData(final String name, final String nameSpace, final String value);

	public static native int XmppCommRetrievePrivateData(final String name, final String nameSpace);

	public static native int XmppCommSetTURNUsernamePassword(final String user, final String password);

	public static native int XmppCommApplicationKeepAliveHandler();
	
	public static native int XmppCommSetCertificate(String folder, String password);
	
	/**
	 * Logs the platform SDK level on every call. A null handler is rejected with an error log and
	 * the previous handler stays in place, so this method cannot unregister one.
	 */
	public static void SetXmppEventHandler(XmppEventHandler handler) {
		Log.d(XmppJniWrapper.TAG, "::SetXmppEventHandler" + ". Android version " + Build.VERSION.SDK_INT);

		if (handler != null)
			xmppEventHandler = handler;
		else
			Log.e(XmppJniWrapper.TAG, "::SetXmppEventHandler XmppEventHandler null");
	}

	// Callbacks below are invoked from native code and forwarded to the registered handler.

	public static void XmppCommOnLoginResponse(int result) {
		// Native code reaches these callbacks by name and signature, so renaming one or changing
		// its parameters stops that event from reaching Java. Without a handler the event is lost,
		// not queued for later.
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnLoginResponse(result);
	}

	public static void XmppCommOnError(String description)
	{
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnError(description);
	}

	public static void XmppCommOnConnectionLost() {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnConnectionLost();
	}

	public static void XmppCommOnChatMessage(int chatSessionID, String fromID, String to, String message) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnChatMessage(chatSessionID, fromID, to, message);
	}

	public static void XmppCommOnUpdateContactList() {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateContactList();
	}

	/**
	 * contactID reaches the handler as jid.
	 */
	public static void XmppCommOnUpdateContactState(String contactID, String state) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateContactState(contactID, state);
	}

	public static void XmppCommOnAddContactRequest(String jidDomain, String name) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnAddContactRequest(jidDomain, name);
	}

	/**
	 * The handler gets only the ID; file name, progress, size, partner and state have to be read
	 * back through the XmppCommGetTransfer natives.
	 */
	public static void XmppCommOnFileTransferRequest(int transferId) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnFileTransferRequest(transferId);
	}

	/**
	 * Like the request callback, this carries only the transfer ID, so the handler reads the
	 * current progress with XmppCommGetTransferProgress.
	 */
	public static void XmppCommOnFileTransferUpdate(int transferId) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnFileTransferUpdate(transferId);
	}

	public static void XmppCommOnCreateAccountResponse(int result) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnCreateAccountResponse(result);
	}

	public static void XmppCommOnUpdateMyResource() {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateMyResource();

	}

	public static void XmppCommOnUpdateBlockList() {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateBlockList();
	}

	public static void XmppCommOnMulticastMessage(int chatSessionID, String mucJID, String from, String body, int since, String[] jidDomains) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnMulticastMessage(chatSessionID, mucJID, from, body, since, jidDomains);
	}

	public static void XmppCommOnOfflineMessage(String jid, int smDataId, String message, String since) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnOfflineMessage(jid, smDataId, message, since);
	}

	/**
	 * The count goes to the handler unchanged.
	 */
	public static void XmppCommOnOfflineMessageHeadline(String jid, int count) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnOfflineMessageHeadline(jid, count);
	}

	public static void XmppCommOnContactProfile(String contactJID, String nickname, String fulName, String firstName, String lastName,
			String email, String homePhone, String workPhone, String mobilePhone, String address, String city, String country) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnContactProfile(contactJID, nickname, fulName, firstName, lastName, email, homePhone, workPhone, mobilePhone,
					address, city, country);

	}

	public static void XmppCommOnTypingEvent(int chatSessionID, String from, boolean isTyping) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnTypingEvent(chatSessionID, from, isTyping);
	}

	public static void XmppCommOnEmotiphonEvent(int chatSessionID, String from, String emotiphon) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnEmotiphonEvent(chatSessionID, from, emotiphon);
	}

	public static void XmppCommOnHeadlineMessage(String jidDomain, String text) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnHeadlineMessage(jidDomain, text);
	}

	public static void XmppCommOnAutoUpdate(String version, String url, String checksum, String serverTime) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnAutoUpdate(version, url, checksum, serverTime);
	}

	public static void XmppCommOnExitChat(int chatSessionID, String mucJID) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnExitChat(chatSessionID, mucJID);
	}

	/**
	 * key reaches the handler as name, and value as data.
	 */
	public static void XmppCommOnPrivateDataRetrieved(String key, String nameSpace, String value) {
		if ((xmppEventHandler != null))
			xmppEventHandler.Fire_OnPrivateDataRetrieved(key, nameSpace, value);
	}

	public static void XmppCommOnFileRequest(int transferId) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnFileRequest(transferId);
	}

	public static void XmppCommOnXML(String xmlString) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnXML(xmlString);
	}

	public static void XmppCommOnUpdateMyNickname(String nickname) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateMyNickname(nickname);
	}

	/**
	 * name reaches the handler as displayName.
	 */
	public static void XmppCommOnUpdateContactNickname(String jid, String name) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnUpdateContactNickname(jid, name);
	}

	/**
	 * Native code looks this callback up under this exact name, which lacks the On the others use;
	 * it forwards to Fire_OnChatMessageAcknowledged.
	 */
	public static void XmppCommChatMessageAcknowledged(int messageId) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnChatMessageAcknowledged(messageId);
	}

	/**
	 * path reaches the handler as location.
	 */
	public static void XmppCommOnAvatarDownloaded(String jid, String path) {
		if (xmppEventHandler != null)
			xmppEventHandler.Fire_OnAvatarDownloaded(jid, path);
	}
}

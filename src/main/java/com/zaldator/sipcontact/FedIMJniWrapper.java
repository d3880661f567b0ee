/*
 * Bridges Java and the native messaging library. It loads two shared libraries, exposes the native
 * functions as static methods, and holds one static FedIMEventHandler. Native code reaches that
 * handler through the public static callback methods. Each callback copies the handler field into
 * a local, checks it for null and forwards its arguments unchanged to the matching Fire_ method.
 * Until a handler is registered, events are dropped without any log.
 */
package com.zaldator.sipcontact;

import android.util.Log;

public class FedIMJniWrapper 
{
	private static final String TAG = "EyeballMessengerSDK";
    private static final String sClassName = FedIMJniWrapper.class.getSimpleName();

    static {
		// AFE is loaded before FedIM during class initialization. If either library cannot be
		// loaded, initialization fails with an UnsatisfiedLinkError, and the first use of the
		// class throws.
		System.loadLibrary("AFE");
		System.loadLibrary("FedIM");
	}
		
    /**
     * Null is refused with an error log, and the earlier handler stays in place, so this method
     * cannot unregister a handler.
     */
    public static void SetFedIMEventHandler(FedIMEventHandler eventHandler)
    {
        Log.d(TAG, sClassName + "::SetFedIMEventHandler");
        if (eventHandler != null)
            fedIMEventHandler = eventHandler;
        else
            Log.e(TAG, sClassName + "::SetFedIMEventHandler FedIMEventHandler null");
    }
    
    /**
     * The int results are status codes returned by the native library; this class does not
     * interpret them.
     */
    public native static void FedIMInit();
    public native static void FedIMRelease();
    public native static int FedIMSetNATTraversalServer(int fedIMCtrlOperation, String address, int portNo, boolean tlsSession);
    public native static int FedIMSetTURNUsernamePassword(String username, String password);
    public native static int FedIMPutKeepAlivePeriod(int ctrlStatus);
    public native static int FedIMGetKeepAlivePeriod();
    /**
     * Argument order is password, user id, then domain; swapping them still compiles because all
     * three are strings.
     */
    public native static int FedIMLogin(String password, String userId, String domain);
    public native static int FedIMLogout(int logoutReason);
    public native static int FedIMSendTextMessage(int sessionId, String message, String subject);
    public native static int FedIMAddBuddy(int sessionId, String invitebuddyName, String uri, String detail);
    public native static int FedIMAcceptNAddBuddy(int sessionId, String subscription, String uri);
    public native static int FedIMRejectBuddy(int sessionId, String rejectReason, String buddyName);
    public native static int FedIMIgnoreBuddy(int sessionId, String ignoreBuddy);
    public native static int FedIMUnignoreBuddy(int sessionId, String buddy);
    public native static int FedIMRemoveBuddy(int sessionId, String detail, String reason);
    public native static int FedIMSendTyping(int sessionId, String buddyUri, int id);    
    public native static int FedIMSetStealth(int sessionId, String detail, int status); 
    public native static int FedIMSetStatus(int sessionId, String detail, int status);
    public native static int FedIMSetSeparatorString(String value);
    public native static String GetSDKVersion();
    
    // Callbacks
    public static void FedIMOnConnectSuccess(int accountId){ 
        // Reading the field once into a local means the null check and the call use the same
        // handler, even if SetFedIMEventHandler replaces it in between.
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        	fedIMHandler.Fire_OnConnectSuccess(accountId);
    }
    /**
     * Forwards only the description; unlike the other callbacks it carries no account id.
     */
    public static void FedIMOnError(String description) {
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        	fedIMHandler.Fire_OnError(description);

	}

	public static void FedIMOnConnectFailure(int accountId, String error){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        	fedIMHandler.Fire_OnConnectFailure(accountId, error); 
	}

	public static void FedIMOnDisconnected(int accountId, String domain){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnDisconnected(accountId, domain);
	}

	public static void FedIMOnSessionMessageReceive(int accountId, String user, String buddiesUri, String data, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionMessageReceive(accountId, user, buddiesUri, data, detail);
	}

	public static void FedIMOnMailNotification(int accountId, String subject, String mailId, String mailTo, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnMailNotification(accountId, subject, mailId, mailTo, detail);
	}

	public static void FedIMOnSessionConnectSuccess(int accountId, String user, String buddiesUri){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionConnectSuccess(accountId, user, buddiesUri);
	}

	public static void FedIMOnSessionConnectFailure(int accountId, String user, String buddiesUri, String result){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionConnectFailure(accountId, user, buddiesUri, result);
	}

	public static void FedIMOnSessionDisconnected(int accountId, String user, String buddiesUri, String result){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionDisconnected(accountId, user, buddiesUri, result);
	}

	public static void FedIMOnSessionBuddyList(int accountId, String item, String status, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyList(accountId, item, status, detail);
	}

	public static void FedIMOnSessionIgnoreList(int accountId, String item, String status, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionIgnoreList(accountId, item, status, detail);
	}

	public static void FedIMOnSessionBuddyStatusChanged(int accountId, String detail, String buddyUri, String status){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyStatusChanged(accountId, detail, buddyUri, status);
	}

	public static void FedIMOnRemoteUserTyping(int accountId, String detail, String from, String msg){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnRemoteUserTyping(accountId, detail, from, msg);
	}

	/**
	 * detail, status and buddyUri are passed in that order into the handler's user, buddy and
	 * reason parameters.
	 */
	public static void FedIMOnAddUserRejected(int accountId, String detail, String status, String buddyUri){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnAddUserRejected(accountId, detail, status, buddyUri);
	}

	public static void FedIMOnAddUserRequest(int accountId, String detail, String status, String buddyUri){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnAddUserRequest(accountId, detail, status, buddyUri);
	}

	public static void FedIMOnStealthList(int accountId, String item, String status, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnStealthList(accountId, item, status, detail);
	}

	public static void FedIMOnSessionBuddyAdded(int accountId, String detail, String status, String buddyUri){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyAdded(accountId, detail, status, buddyUri);
	}

	/**
	 * Passes result, buddyUri, status and detail in the same order the interface declares them.
	 */
	public static void FedIMOnSessionBuddyAddFailed(int accountId, String result, String buddyUri, String status, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyAddFailed(accountId, result, buddyUri, status, detail);
	}

	public static void FedIMOnSessionBuddyRemoved(int accountId, String detail, String status, String buddyUri){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyRemoved(accountId, detail, status, buddyUri);
	}

	public static void FedIMOnSessionBuddyRemoveFailed(int accountId, String result, String buddyUri, String status, String detail){
        FedIMEventHandler fedIMHandler = FedIMJniWrapper.fedIMEventHandler;
        if (fedIMHandler != null)
        fedIMHandler.Fire_OnSessionBuddyRemoveFailed(accountId, result, buddyUri, status, detail);
	}
    
	/**
	 * The only shared state. It starts null, is set only by SetFedIMEventHandler and is read by
	 * every callback; while it is null, events are discarded.
	 */
	private static FedIMEventHandler fedIMEventHandler = null;
}

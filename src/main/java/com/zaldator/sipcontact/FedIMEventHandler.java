/*
 * Declares the callbacks a client implements to receive instant-messaging events.
 * FedIMJniWrapper's static callback methods forward to one registered implementation of this
 * interface. Every method returns void. All except Fire_OnError take the account id first, and the
 * rest of the payload is strings, so parsing it is left to the implementer.
 */
package com.zaldator.sipcontact;

public interface FedIMEventHandler 
{	
    public void Fire_OnConnectFailure(int accountId, String error);
    public void Fire_OnConnectSuccess(int accountId);
    public void Fire_OnDisconnected(int accountId, String domain);
    public void Fire_OnError(String description);
    public void Fire_OnMailNotification(int accountId, String subject, String mailId, String mailTo, String detail);
	public void Fire_OnRemoteUserTyping(int accountId, String detail, String from, String msg);
	
	/**
	 * Argument order differs between these callbacks: the added and removed forms end with
	 * buddyUri, while the failed forms start with result and put buddyUri second. Implementers
	 * must match by position.
	 */
	public void Fire_OnSessionBuddyAdded(int accountId, String detail, String status, String buddyUri);	    
    public void Fire_OnSessionBuddyAddFailed(int accountId, String result, String buddyUri, String status, String detail);
    public void Fire_OnSessionBuddyList(int accountId, String item, String status, String detail);	    
    public void Fire_OnSessionBuddyRemoved(int accountId, String detail, String status, String buddyUri);	    
    public void Fire_OnSessionBuddyRemoveFailed(int accountId, String result, String buddyUri, String status, String detail);
    public void Fire_OnSessionBuddyStatusChanged(int accountId, String detail, String buddyUri, String status);	    
    public void Fire_OnSessionConnectFailure(int accountId, String user, String buddiesUri, String result);
    public void Fire_OnSessionConnectSuccess(int accountId, String user, String buddiesUri);	    
    public void Fire_OnSessionDisconnected(int accountId, String user, String buddiesUri, String result);
    public void Fire_OnSessionIgnoreList(int accountId, String item, String status, String detail);	    
    public void Fire_OnSessionMessageReceive(int accountId, String user, String buddiesUri, String data, String detail);	    
    public void Fire_OnStealthList(int accountId, String item, String status, String detail);

	/**
	 * FedIMJniWrapper fills user, buddy and reason positionally from its own detail, status and
	 * buddyUri arguments.
	 */
	public void Fire_OnAddUserRejected(int accountId, String user, String buddy, String reason);
	public void Fire_OnAddUserRequest(int accountId, String user, String buddy, String reason);
}

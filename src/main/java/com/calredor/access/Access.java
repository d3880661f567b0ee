/*
 * Bridges a native client library to Java. A static block loads two shared libraries, the native
 * methods at the end send requests and read local state, and private static callbacks fan results
 * and pushed events out to Java listeners. Each listener type has its own static synchronized
 * list, filled by a Register method and emptied by the matching unRegister method or
 * clearAllListeners. Because the lists are static, every Access instance shares them, so a
 * listener registered through one instance hears callbacks no matter which instance is involved.
 * Callbacks that carry a requestId pass it through untouched and do no matching, so a listener
 * that cares about one request must compare the id itself.
 */
package com.calredor.access;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Access {

	static {
		// Loading runs once, when the class is initialized, so it happens before any instance
		// exists and before any native method can be called. If either library cannot be found,
		// loadLibrary throws UnsatisfiedLinkError, class initialization fails, and later uses of
		// the class fail as well. Static initializers run in textual order, so the listener lists
		// declared at the end of the class are created only after both loads return.
		System.loadLibrary("acaccess");
		System.loadLibrary("acconnect");
	}
	
    /**
     * Each callback interface here is filled by its own Register method and invoked by the private
     * static dispatcher that takes the same arguments, usually with the requestId first.
     */
    public interface PairingTokenListener {
    	public void onReceiveKey(int requestId, String token);
    }
    
    public interface EndpointInfoListener {
    	public void onEndpointReceived(int requestId, String userId, EndpointInfo endpoint);
    }

    public interface EndpointInfoUpdateListener {
    	public void onEndpointUpdated(int requestId);
    }

	public interface UserInfoListener {
		public void onUserInfoReceived(int requestId, UserInfo userInfo);
	}

	public interface UserInfoUpdateListener {
		public void onUserInfoUpdated(int requestId);
	}
    
    public interface AssociationCompleteListener {
    	public void onAssociationComplete(int requestId);
    }

	public interface AssociatedEndpointsListener {
		public void onAclReceive(int requestId, AssociatedEndpoint[] acl);
	}

	public interface AssociatedUsersListener {
		public void onReceiveUsers(int requestId, String endpointId, AssociatedUser[] users);
	}
    
    public interface EventsListener {
    	public void onReceiveEvents(int requestId, String endpointId, DeviceEventsResponse events);
    }

	public interface SensorSamplesListener {
		public void onReceiveSensorSamples(int requestId, String endpointId, String sensorId, SensorReportsResponse samples);
	}
    
	public interface AssociationUpdateListener {
		public void onAssociationUpdate(int requestId);
	}
	
	public interface RemoveAssociationCompleteListener {
		public void onCompleteAssociationRemove(int requestId, String endpointId);
	}

	/**
	 * Like the reset, info-change, message, presence-change and connectivity listeners, its
	 * callback has no requestId, so a listener cannot tie an event to a request it made and
	 * receives every such event for any endpoint.
	 */
	public interface EndpointRoleChangeListener {
		public void onRoleChange(String endpointId, PeerRole role, PeerStatus status);
	}

	public interface EndpointResetListener {
		public void onEndpointReset(String endpointId);
	}

	public interface EndpointInfoChangeListener {
		public void onEndpointInfoChanged(ChangedInfo changedInfo, String id, String type);
	}

	public interface ReceiveMessageListener {
		public void onMessage(MessageData message);
	}
	
	public interface GetPresenceListener {
		public void onPresenceStatus(int requestId, String[] endpointIds);
	}
	
	public interface EndpointPresenceChangeListener {
		public void onPresenceChange(String endpointId, String type, PresenceStatus status);
	}

	public interface ConnectivityChangeListener {
		public void onConnectivityChange(PresenceStatus status);
	}

	public interface RecordedMediaUrlListener {
		public void onReceiveMediaUrl(int requestId, String[] urls, long contentId);
	}

	public interface AccessStopListener {
		public void onStopped(int requestId);
	}

	public interface PostStreamQualityListener {
		public void onPostStreamQualityProfile(int requestId, String endpointId);
	}

	public interface GetAppVersionListener {
		public void onGetAppVersion(int requestId, AppVersionResponse appVersion);
	}

	public interface GetEndpointPropertyListener {
		public void onGetEndpointProperty(int requestId, HashMap<String, String> properties);
	}

	public interface CheckFirmwareUpdateListener {
		public void onCheckFirmwareUpdate(int requestId, FirmwareResponseV2 firmwareResponseV2);
	}
	public interface CheckFirmwareUpdateBulkListener {
		public void onCheckFirmwareUpdateBulk(int requestId, FirmwareResponseBulk firmwareResponseBulk);
	}

	public interface SendMessageListener {
		public void onSendMessage(int requestId, int errorCode);
	}

	
    /**
     * Does no setup in Java, because the listener lists are static and already exist once the
     * class is initialized.
     */
    public Access() {
    }

    /**
     * Writes to a static list through an instance method, so the registration is visible to every
     * Access instance. A null listener is ignored. The list is an ArrayList, so registering the
     * same listener twice makes it receive each callback twice, and it must then be unregistered
     * twice.
     */
    public void RegisterPairingTokenListener(PairingTokenListener newListener){
    	if(newListener != null){
    		pairingTokenListeners.add(newListener);
    	}
    }

    /**
     * Removes the first entry equal to the argument from the list that
     * RegisterPairingTokenListener fills. Passing null or a listener that is not registered does
     * nothing. A dispatch already in progress works on a snapshot array, so a listener removed
     * during a callback can still be called once in that round.
     */
    public void unRegisterPairingKeyListener(PairingTokenListener oldListener) {
        if (oldListener != null) {
            pairingTokenListeners.remove(oldListener);
        }
    }
    
    /**
     * Uses the same pattern as the pairing pair: null is ignored and duplicates are kept. Each
     * copy is called once per dispatch.
     */
    public void RegisterEndpointInfoUpdateListener(EndpointInfoUpdateListener newListener){
    	if(newListener != null){
    		endpointUpdateListeners.add(newListener);
    	}
    }

    public void unRegisterEndpointInfoUpdateListener(EndpointInfoUpdateListener oldListener) {
        if (oldListener != null) {
            endpointUpdateListeners.remove(oldListener);
        }
    }

	public void RegisterEndpointInfoListener(EndpointInfoListener newListener){
		if(newListener != null){
			endpointInfoListeners.add(newListener);
		}
	}
    
    
    public void unRegisterEndpointInfoListener(EndpointInfoListener oldListener) {
        if (oldListener != null) {
            endpointInfoListeners.remove(oldListener);
        }
    }

    public void RegisterUserInfoListener(UserInfoListener newListener){
    	if(newListener != null){
    		userInfoListeners.add(newListener);
    	}
    }

    public void unRegisterUserInfoListener(UserInfoListener oldListener) {
        if (oldListener != null) {
            userInfoListeners.remove(oldListener);
        }
    }

	public void RegisterUserInfoUpdateListener(UserInfoUpdateListener newListener){
		if(newListener != null){
			userUpdateListeners.add(newListener);
		}
	}

	public void unRegisterUserInfoUpdateListener(UserInfoUpdateListener oldListener) {
		if (oldListener != null) {
			userUpdateListeners.remove(oldListener);
		}
	}
    
	public void RegisterAssociationCompleteListener(AssociationCompleteListener newListener){
		if(newListener != null){
			completeAssociationListeners.add(newListener);
		}
	}

    public void unRegisterAssociationCompleteListener(AssociationCompleteListener oldListener) {
        if (oldListener != null) {
            completeAssociationListeners.remove(oldListener);
        }
    }

	/**
	 * Registration only stores the listener. If the endpoint-list callback fires while this list
	 * is empty, the result is printed as missing and discarded, not held for a later registrant.
	 */
	public void RegisterAssociatedEndpointsListener(AssociatedEndpointsListener newListener) {
		if (newListener != null) {
			associatedEndpointsListeners.add(newListener);
		}
	}

    public void unRegisterAssociatedEndpointsListener(AssociatedEndpointsListener oldListener) {
        if (oldListener != null) {
            associatedEndpointsListeners.remove(oldListener);
        }
    }

	public void RegisterAssociatedUsersListener(AssociatedUsersListener newListener) {
		if (newListener != null) {
			associatedUsersListeners.add(newListener);
		}
	}

	public void unRegisterAssociatedUsersListener(AssociatedUsersListener oldListener) {
		if (oldListener != null) {
			associatedUsersListeners.remove(oldListener);
		}
	}

    /**
     * Events and sensor samples use separate lists, so a listener that wants both must implement
     * both interfaces and register in both places.
     */
    public void RegisterEventsListener(EventsListener newListener){
    	if(newListener != null){
    		eventsListeners.add(newListener);
    	}
    }

	public void RegisterSensorSamplesListener(SensorSamplesListener newListener){
		if(newListener != null){
			sensorSamplesListeners.add(newListener);
		}
	}

    public void unRegisterEventsListener(EventsListener oldListener) {
        if (oldListener != null) {
            eventsListeners.remove(oldListener);
        }
    }

	public void unRegisterSensorSamplesListener(SensorSamplesListener oldListener) {
		if (oldListener != null) {
			sensorSamplesListeners.remove(oldListener);
		}
	}

	public void RegisterAssociationUpdateListener(AssociationUpdateListener newListener) {
		if (newListener != null) {
			updateAssociationListeners.add(newListener);
		}
	}

    public void unRegisterAssociationUpdateListener(AssociationUpdateListener oldListener) {
        if (oldListener != null) {
            updateAssociationListeners.remove(oldListener);
        }
    }

	public void RegisterRemoveAssociationCompleteListener(RemoveAssociationCompleteListener newListener) {
		if (newListener != null) {
			removeAssociationCompleteListeners.add(newListener);
		}
	}

    public void unRegisterRemoveAssociationCompleteListener(RemoveAssociationCompleteListener oldListener) {
        if (oldListener != null) {
            removeAssociationCompleteListeners.remove(oldListener);
        }
    }


    public void RegisterRoleChangeListener(EndpointRoleChangeListener newListener){
    	if(newListener != null){
    		roleChangeListeners.add(newListener);
    	}
    }

    public void unRegisterRoleChangeListener(EndpointRoleChangeListener oldListener) {
        if (oldListener != null) {
            roleChangeListeners.remove(oldListener);
        }
    }

	public void RegisterEndpointResetListener(EndpointResetListener newListener){
		if(newListener != null){
			resetEndpointListeners.add(newListener);
		}
	}

	public void unRegisterEndpointResetListener(EndpointResetListener oldListener) {
		if (oldListener != null) {
			resetEndpointListeners.remove(oldListener);
		}
	}

    public void RegisterEndpointInfoChangeListener(EndpointInfoChangeListener newListener){
    	if(newListener != null){
    		endpointInfoChangedListeners.add(newListener);
    	}
    }
    
    public void unRegisterEndpointInfoChangeListener(EndpointInfoChangeListener oldListener) {
        if (oldListener != null) {
            endpointInfoChangedListeners.remove(oldListener);
        }
    }

    /**
     * Message listeners receive every incoming message regardless of domain, because the
     * dispatcher passes each one to all entries without filtering.
     */
    public void RegisterMessageListener(ReceiveMessageListener newListener){
    	if(newListener != null){
    		messageListeners.add(newListener);
    	}
    }
    
    public void unRegisterMessageListener(ReceiveMessageListener oldListener) {
        if (oldListener != null) {
            messageListeners.remove(oldListener);
        }
    }

	public void RegisterRecordedMediaUrlListener(RecordedMediaUrlListener newListener){
		if(newListener != null){
			recordedMediaUrlListeners.add(newListener);
		}
	}

	public void unRegisterRecordedMediaUrlListener(RecordedMediaUrlListener oldListener) {
		if (oldListener != null) {
			recordedMediaUrlListeners.remove(oldListener);
		}
	}
	
	public void RegisterGetEndpointPresenceListener(GetPresenceListener newListener){
		if(newListener != null){
			getPresenceListeners.add(newListener);
		}
	}
    
    public void unRegisterGetEndpointPresenceListener(GetPresenceListener oldListener) {
        if (oldListener != null) {
            getPresenceListeners.remove(oldListener);
        }
    }
    
    public void RegisterPresenceListener(EndpointPresenceChangeListener newListener){
    	if(newListener != null){
    		presenceChangeListeners.add(newListener);
    	}
    }
    
    public void unRegisterPresenceListener(EndpointPresenceChangeListener oldListener) {
        if (oldListener != null) {
            presenceChangeListeners.remove(oldListener);
        }
    }

    /**
     * The connectivity list is independent of the presence lists. A listener for both kinds of
     * status change needs both registrations.
     */
    public void RegisterConnectivityListener(ConnectivityChangeListener newListener){
         if(newListener != null){
             connectivityChangeListeners.add(newListener);
         }
    }

    public void unRegisterConnectivityListener(ConnectivityChangeListener oldListener) {
        if (oldListener != null){
            connectivityChangeListeners.remove(oldListener);
        }
    }

	public void RegisterAccessStopListener(AccessStopListener newListener){
		if(newListener != null){
			accessStopListeners.add(newListener);
		}
	}

	public void unRegisterAccessStopListener(AccessStopListener oldListener) {
		if (oldListener != null){
			accessStopListeners.remove(oldListener);
		}
	}

	public void RegisterPostStreamQualityListener(PostStreamQualityListener newListener){
		if(newListener != null){
			postStreamQualityListeners.add(newListener);
		}
	}

	public void unRegisterPostStreamQualityListener(PostStreamQualityListener oldListener) {
		if(oldListener != null) {
			postStreamQualityListeners.remove(oldListener);
		}
	}

	public void RegisterGetAppVersionListener(GetAppVersionListener newListener){
		if(newListener != null){
			getAppVersionListeners.add(newListener);
		}
	}

	public void unRegisterGetAppVersionListener(GetAppVersionListener oldListener) {
		if(oldListener != null) {
			getAppVersionListeners.remove(oldListener);
		}
	}

	public void RegisterGetEndpointPropertyListener(GetEndpointPropertyListener newListener){
		if(newListener != null){
			getEndpointPropertyListeners.add(newListener);
		}
	}

	public void unRegisterGetEndpointPropertyListener(GetEndpointPropertyListener oldListener) {
		if(oldListener != null) {
			getEndpointPropertyListeners.remove(oldListener);
		}
	}

	public void RegisterCheckFirmwareUpdateListener(CheckFirmwareUpdateListener newListener){
		if(newListener != null){
			checkFirmwareUpdateListeners.add(newListener);
		}
	}

	public void unRegisterCheckFirmwareUpdateListener(CheckFirmwareUpdateListener oldListener) {
		if(oldListener != null) {
			checkFirmwareUpdateListeners.remove(oldListener);
		}
	}

	public void RegisterCheckFirmwareUpdateBulkListener(CheckFirmwareUpdateBulkListener newListener){
		if(newListener != null){
			checkFirmwareUpdateBulkListeners.add(newListener);
		}
	}

	public void unRegisterCheckFirmwareUpdateBulkListener(CheckFirmwareUpdateBulkListener oldListener) {
		if(oldListener != null) {
			checkFirmwareUpdateBulkListeners.remove(oldListener);
		}
	}

	public void RegisterSendMessageListener(SendMessageListener newListener){
		if(newListener != null){
			sendMessageListeners.add(newListener);
		}
	}

	public void unRegisterSendMessageListener(SendMessageListener oldListener) {
		if(oldListener != null) {
			sendMessageListeners.remove(oldListener);
		}
	}

    /**
     * Nothing in this class calls this method, so as a private method it can only be reached from
     * outside Java code, such as native code through JNI, or by reflection. With no listener
     * registered it prints a note to standard output and drops the token.
     */
    private static void onReceivePairingToken(int requestId, String token){
    	
    	// The size check and the snapshot below are separate locked calls. If the last listener is
    	// removed between them, toArray yields an empty array and the loop simply calls no one.
    	if(pairingTokenListeners.size() == 0){
    		System.out.print( "\nonReceivePairingKey - No listeners");
    		return;
    	}
    	

    	// toArray on the synchronized list copies it under the list's lock, so a callback can
    	// register or unregister listeners without a ConcurrentModificationException, and such
    	// changes take effect from the next dispatch. Listeners run in registration order on the
    	// thread that made the call. An exception thrown by one skips every listener after it.
    	for(PairingTokenListener listener: pairingTokenListeners.toArray(new PairingTokenListener[0])){
    		if(listener != null){
    			listener.onReceiveKey(requestId, token);
    		}
    	}
    }
    
    /**
     * The same endpointInfo object goes to every listener, so a listener that changes it alters
     * what the listeners after it see.
     */
    private static void onReceiveEndpointInfo(int requestId, String userId, EndpointInfo endpointInfo){
    	
    	if(endpointInfoListeners.size() == 0){
    		System.out.print( "\nonReceiveEndpointInfo - No listeners");
    		return;
    	}
    	
    	
    	for(EndpointInfoListener listener: endpointInfoListeners.toArray(new EndpointInfoListener[0])){
    		if(listener != null){
    			listener.onEndpointReceived(requestId, userId, endpointInfo);
    		}
    	}
    }

    /**
     * The update reply carries only the requestId. A listener can tell which request finished only
     * by comparing that id.
     */
    private static void onUpdateEndpointInfo(int requestId){
    	
    	if(endpointUpdateListeners.size() == 0){
    		System.out.print( "\nonUpdateEndpointInfo - No listeners");
    		return;
    	}
    	
    	
    	for(EndpointInfoUpdateListener listener: endpointUpdateListeners.toArray(new EndpointInfoUpdateListener[0])){
    		if(listener != null){
    			listener.onEndpointUpdated(requestId);
    		}
    	}
    }

	private static void onReceiveUserInfo(int requestId, UserInfo userInfo){

		if(userInfoListeners.size() == 0){
			System.out.print( "\nonReceiveUserInfo - No listeners");
			return;
		}


		for(UserInfoListener listener: userInfoListeners.toArray(new UserInfoListener[0])){
			if(listener != null){
				listener.onUserInfoReceived(requestId, userInfo);
			}
		}
	}

	private static void onUpdateUserInfo(int requestId){

		if(userUpdateListeners.size() == 0){
			System.out.print( "\nonUpdateUserInfo - No listeners");
			return;
		}


		for(UserInfoUpdateListener listener: userUpdateListeners.toArray(new UserInfoUpdateListener[0])){
			if(listener != null){
				listener.onUserInfoUpdated(requestId);
			}
		}
	}
    
    private static void onCompleteAssociation(int requestId){
    	
    	if(completeAssociationListeners.size() == 0){
    		System.out.print( "\nonCompleteAssociation - No listeners");
    		return;
    	}
    	
    	

    	for(AssociationCompleteListener listener: completeAssociationListeners.toArray(new AssociationCompleteListener[0])){
    		if(listener != null){
    			listener.onAssociationComplete(requestId);
    		}
    	}
    }

	private static void onReceiveAssociatedEndpoints(int requestId, AssociatedEndpoint[] endpoints){
		// Unlike most dispatchers, this one prints before checking for listeners, so every
		// delivery of an endpoint list is logged even when nobody receives it.
		System.out.print( "\nReceived associated endpoint list");
		if(associatedEndpointsListeners.size() == 0){
			System.out.print( "\nonReceiveAssociatedEndpoints - No listeners");
			return;
		}


		// Every listener gets the same endpoints array reference, so one that sorts or overwrites
		// entries changes the array for those after it.
		for(AssociatedEndpointsListener listener: associatedEndpointsListeners.toArray(new AssociatedEndpointsListener[0])){
			if(listener != null){
				listener.onAclReceive(requestId, endpoints);
			}
		}
	}

	private static void onReceiveAssociatedUsers(int requestId, String endpointId, AssociatedUser[] users){
		if(associatedUsersListeners.size() == 0){
			System.out.print( "\nonReceiveAssociatedUsers - No listeners");
			return;
		}

		for(AssociatedUsersListener listener: associatedUsersListeners.toArray(new AssociatedUsersListener[0])){
			if(listener != null){
				// The endpointId is forwarded with the users array, so a listener handling several
				// endpoints can file the users under the right one without remembering the
				// request's arguments.
				listener.onReceiveUsers(requestId, endpointId, users);
			}
		}
	}

    private static void onReceiveEvents(int requestId, String endpointId, DeviceEventsResponse eventsResponse){
    	
    	if(eventsListeners.size() == 0){
    		System.out.print( "\nonReceiveEvents - No listeners");
    		return;
    	}

    	for(EventsListener listener: eventsListeners.toArray(new EventsListener[0])){
    		if(listener != null){
    			listener.onReceiveEvents(requestId, endpointId, eventsResponse);
    		}
    	}
    }

	private static void onReceiveSensorSamples(int requestId, String endpointId, String sensorId, SensorReportsResponse sensorReportsResponse){

		if(sensorSamplesListeners.size() == 0){
			System.out.print( "\nonReceiveSensorSamples - No listeners");
			return;
		}

		for(SensorSamplesListener listener: sensorSamplesListeners.toArray(new SensorSamplesListener[0])){
			if(listener != null){
				// Four values pass through unchanged. The dispatcher does not inspect sensorId or
				// the response, so filtering by sensor is left to each listener.
				listener.onReceiveSensorSamples(requestId, endpointId, sensorId, sensorReportsResponse);
			}
		}
	}

	private static void onUpdateAssociation(int requestId){
		
		if(updateAssociationListeners.size() == 0){
			System.out.print( "\nonUpdateAssociation - No listeners");
			return;
		}
		
	
		for(AssociationUpdateListener listener: updateAssociationListeners.toArray(new AssociationUpdateListener[0])){
			if(listener != null){
				listener.onAssociationUpdate(requestId);
			}
		}
	}

	/**
	 * Forwards the endpointId along with the requestId, so a listener can see which endpoint lost
	 * its association without keeping the request's arguments.
	 */
	private static void onCompleteRemoveAssociation(int requestId, String endpointId){

		if(removeAssociationCompleteListeners.size() == 0){
			System.out.print( "\nonCompleteRemoveAssociation - No listeners");
			return;
		}



		for(RemoveAssociationCompleteListener listener: removeAssociationCompleteListeners.toArray(new RemoveAssociationCompleteListener[0])){
			if(listener != null){
				listener.onCompleteAssociationRemove(requestId, endpointId);
			}
		}
	}


	private static void onReceiveRecordedMediaUrl(int requestId, String[] urls, long contentId){

		if(recordedMediaUrlListeners.size() == 0){
			System.out.print( "\nonReceiveRecordedMediaUrl - No listeners");
			return;
		}

		for(RecordedMediaUrlListener listener: recordedMediaUrlListeners.toArray(new RecordedMediaUrlListener[0])){
			if(listener != null){
				// The urls array and contentId come straight from the caller. The array is the
				// same object for every listener.
				listener.onReceiveMediaUrl(requestId, urls, contentId);
			}
		}
	}
	

	/**
	 * A message event has no requestId. Every registered message listener gets each message, in
	 * registration order.
	 */
	private static void onReceiveMessageEvent(MessageData message){
		
		if(messageListeners.size() == 0){
			System.out.print( "\nonReceiveMessageEvent - No listeners");
			return;
		}
		
	
		for(ReceiveMessageListener listener: messageListeners.toArray(new ReceiveMessageListener[0])){
			if(listener != null){
				listener.onMessage(message);
			}
		}
	}
	
	
	private static void onReceivePresence(int requestId, String[] endpointIds, PresenceStatus[] presenceStatus){
		
		if(getPresenceListeners.size() == 0){
			System.out.print( "\nonReceivePresence - No listeners");
			return;
		}
		
	
		for(GetPresenceListener listener: getPresenceListeners.toArray(new GetPresenceListener[0])){
			if(listener != null){
				listener.onPresenceStatus(requestId, endpointIds);
			}
		}
	}
	
	/**
	 * The presence status is forwarded together with the endpoint id and type string. Nothing here
	 * interprets the type.
	 */
	private static void endpointPresenceChangeEvent(String endpointId, String type, PresenceStatus presenceStatus){
		
		if(presenceChangeListeners.size() == 0){
			System.out.print( "\nendpointPresenceChangeEvent - No listeners");
			return;
		}
		
	
		for(EndpointPresenceChangeListener listener: presenceChangeListeners.toArray(new EndpointPresenceChangeListener[0])){
			if(listener != null){
				listener.onPresenceChange(endpointId, type, presenceStatus);
			}
		}
	}


	private static void endpointRoleChangeEvent(String endpointId, PeerRole pr, PeerStatus ps){

		if(roleChangeListeners.size() == 0){
			System.out.print( "\nendpointRoleChangeEvent - No listeners");
			return;
		}


		for(EndpointRoleChangeListener listener: roleChangeListeners.toArray(new EndpointRoleChangeListener[0])){
			if(listener != null){
				listener.onRoleChange(endpointId, pr, ps);
			}
		}
	}

	private static void endpointResetEvent(String endpointId){

		if(resetEndpointListeners.size() == 0){
			System.out.print( "\nendpointResetEvent - No listeners");
			return;
		}

		// Reset events carry only the endpoint id. Each listener receives it and must decide for
		// itself whether the id concerns it.
		for(EndpointResetListener listener: resetEndpointListeners.toArray(new EndpointResetListener[0])){
			if(listener != null){
				listener.onEndpointReset(endpointId);
			}
		}
	}

	private static void endpointInfoChangeEvent(ChangedInfo changedInfo, String id, String type){

		if(endpointInfoChangedListeners.size() == 0){
			System.out.print( "\nendpointInfoChangeEvent - No listeners");
			return;
		}

		for(EndpointInfoChangeListener listener: endpointInfoChangedListeners.toArray(new EndpointInfoChangeListener[0])){
			if(listener != null){
				listener.onEndpointInfoChanged(changedInfo, id, type);
			}
		}
	}

    /**
     * Carries only a status and no endpoint id. Each connectivity listener receives the same
     * PresenceStatus value.
     */
    private static void connectivityChangeEvent(PresenceStatus presenceStatus){
        if(connectivityChangeListeners.size() == 0) {
        	System.out.print( "\nconnectivityChangeEvent - No listeners");
        	return;
        }
        for(ConnectivityChangeListener listener: connectivityChangeListeners.toArray(new ConnectivityChangeListener[0])) {
            if(listener != null){
                listener.onConnectivityChange(presenceStatus);
            }
        }
    }

	private static void onAccessStopped(int requestId){

		if(accessStopListeners.size() == 0) {
			System.out.print( "\nonAccessStopped - No listeners");
			return;
		}
		for(AccessStopListener listener: accessStopListeners.toArray(new AccessStopListener[0])) {
			if(listener != null){
				listener.onStopped(requestId);
			}
		}
	}

	/**
	 * Logs with println rather than a print that starts with a newline, as the earlier dispatchers
	 * do. Both forms go to standard output.
	 */
	private static void onPostStreamQualityProfile(int requestId, String endpointId){

		if(postStreamQualityListeners.size() == 0) {
			System.out.println("onPostStreamQualityProfile - No listener");
			return;
		}

		for(PostStreamQualityListener listener: postStreamQualityListeners.toArray(new PostStreamQualityListener[0])){
			if(listener != null){
				listener.onPostStreamQualityProfile(requestId, endpointId);
			}
		}

	}

	private static void onGetAppVersion(int requestId, AppVersionResponse appVersionResponse){
		if(getAppVersionListeners.size() == 0){
			System.out.println("onGetAppVersion - no listener");
			return;
		}

		for(GetAppVersionListener listener : getAppVersionListeners.toArray(new GetAppVersionListener[0])) {
			if(listener != null){
				listener.onGetAppVersion(requestId, appVersionResponse);
			}
		}
	}

	private static void onGetEndpointProperties(int requestId, HashMap<String, String> properties){
		if(getEndpointPropertyListeners.size() == 0){
			System.out.println("onGetEndpointProperty - No listener");
			return;
		}

		// All listeners receive the same HashMap instance, so any change one listener makes to the
		// properties is visible to the listeners called after it.
		for(GetEndpointPropertyListener listener : getEndpointPropertyListeners.toArray(new GetEndpointPropertyListener[0])) {
			if(listener != null){
				listener.onGetEndpointProperty(requestId, properties);
			}
		}
	}

	private static void onCheckFirmwareUpdate(int requestId, FirmwareResponseV2 firmwareResponseV2){
		// This prints on every call and prints again when no listener is registered, so an
		// unhandled firmware check produces two lines.
		System.out.println("onCheckFirmwareUpdate");
		if (checkFirmwareUpdateListeners.size() == 0){
			System.out.println("onCheckFirmwareUpdate - No listener");
			return;
		}
		for(CheckFirmwareUpdateListener listener : checkFirmwareUpdateListeners.toArray(new CheckFirmwareUpdateListener[0])) {
			if(listener != null) {
				listener.onCheckFirmwareUpdate(requestId, firmwareResponseV2);
			}
		}
	}

	private static void onCheckFirmwareUpdateBulk(int requestId, FirmwareResponseBulk firmwareResponseBulk){
		// The bulk check uses the same double logging as the single check, but its listeners live
		// in a separate list and are not notified by the single-endpoint dispatcher.
		System.out.println("onCheckFirmwareUpdateBulk");
		if(checkFirmwareUpdateBulkListeners.size() == 0){
			System.out.println("onCheckFirmwareUpdateBulk - No listener");
			return;
		}
		for(CheckFirmwareUpdateBulkListener listener : checkFirmwareUpdateBulkListeners.toArray(new CheckFirmwareUpdateBulkListener[0])) {
			if(listener != null) {
				listener.onCheckFirmwareUpdateBulk(requestId, firmwareResponseBulk);
			}
		}
	}

	private static void onSendMessage(int requestId, int errorCode){
		// isEmpty gives the same test as the size() == 0 checks elsewhere. errorCode is passed on
		// unchanged, and this class gives it no meaning.
		if(sendMessageListeners.isEmpty()){
			System.out.println("onSendMessage - No listener");
			return;
		}

		for(SendMessageListener listener : sendMessageListeners.toArray(new SendMessageListener[0])) {
			if(listener != null) {
				listener.onSendMessage(requestId, errorCode);
			}
		}
	}

	
	/**
	 * Empties every static listener list. This drops listeners registered through any Access
	 * instance, not just this one. Each clear takes its own lock, so a callback racing with this
	 * call can find some lists already empty and others not. A dispatch already looping over a
	 * snapshot still calls the listeners it copied.
	 */
	public void clearAllListeners(){
		pairingTokenListeners.clear();
		endpointInfoListeners.clear();
		endpointUpdateListeners.clear();
		userInfoListeners.clear();
		userUpdateListeners.clear();
		completeAssociationListeners.clear();
		associatedEndpointsListeners.clear();
		associatedUsersListeners.clear();
		eventsListeners.clear();
		sensorSamplesListeners.clear();
		updateAssociationListeners.clear();
		removeAssociationCompleteListeners.clear();
		recordedMediaUrlListeners.clear();
		messageListeners.clear();
		getPresenceListeners.clear();
		presenceChangeListeners.clear();
		roleChangeListeners.clear();
		resetEndpointListeners.clear();
		endpointInfoChangedListeners.clear();
		connectivityChangeListeners.clear();
		accessStopListeners.clear();
		postStreamQualityListeners.clear();
		getAppVersionListeners.clear();
		getEndpointPropertyListeners.clear();
		checkFirmwareUpdateListeners.clear();
		checkFirmwareUpdateBulkListeners.clear();
		sendMessageListeners.clear();
	}
	
    /**
     * The native methods are bound by JNI to symbols in the libraries loaded by the static block.
     * With the usual name-based lookup, a missing symbol causes UnsatisfiedLinkError on the first
     * call to that method rather than when the class loads.
     */
    public native boolean isValidInstance();

    public native String getEndpointName();

    public native String getDomain();

    public native String getEmail();

	public native String getImageUrl();

    public native String getEndpointSecret();

    public native String getEndpointId();

    public native EndpointType getEndpointType();

	public native String getUserId();

	public native String getUserName();

	public native String getTenantId();

    public native String getBaseUrl();

	public native String getCacheDirectory();

	public native void setCacheDirectory(String cacheDirectory);

	public native boolean hasConnectivity();

    /**
     * A dispatcher discards any callback that arrives while its list is empty. If the native side
     * answers a request through one of the callbacks above, the matching listener has to be
     * registered before the request is made, or the answer is lost.
     */
    public native AccessRet getAssociatedEndpoints();

	public native AccessRet getAssociatedUsers(String endpointId);
    
    /**
     * The three arguments are handed to native code as they are. The Java side checks neither the
     * sequence number nor the date string.
     */
    public native AccessRet getEvents(String endpointId, int sequenceNumber, String startDate);

	public native AccessRet getSensorSamples(String endpointId, int sequenceNumber, String sensorId, String start, String end, String aggregate);

	public native AccessRet getPairingToken();
	
	public native AccessRet associateEndpoint(String userEmail, String userTenantDomain, PeerRole peerRole);
	
	public native AccessRet updateAssociationRole(String associationId, String associationType, PeerRole peerRole);
	
	public native AccessRet removeAssociation(String associationId, String associationType);

	public native AccessRet getEndpointInfo(String associationId);

	public native AccessRet updateEndpointInfo(String checkPoint, EndpointUpdateRequest updateRequest);

	public native AccessRet getUserInfo(String associationId);

    public native AccessRet updateUserInfo(String checkPoint);

	public native AccessRet sendMessage(MessageData message);

	public native AccessRet sendEvent(String domain, String eventName);

	/**
	 * The caller's array is passed to native code as the same reference.
	 */
	public native AccessRet getPresence(String[] endpointIds);
	
	public native AccessRet enablePresenceChangeNotification();
	
	public native AccessRet enableRoleChangeNotification();

	public native AccessRet enableEndpointResetNotification();

	public native AccessRet enableEndpointInfoChangeNotification();
	
	public native AccessRet enableMessageNotification(String domain);

    public native AccessRet enableConnectivityChangeNotification();
	
	public native AccessRet build();

    public native AccessRet start();

    public native AccessRet stop();

	public native AccessRet logout();

	public native AccessRet deactivateUser();

    public native AccessRet resetEndpoint(String endpointId);

    public native AccessRet resetSelf();

    public native void release();

    public native AccessRet getRecordedMediaUrl(String endpointId, long contentId);

    public native AccessRet postStreamQuality(String endpointId, StreamQualityProfile[] profiles);

	public native AccessRet factoryProvisionEndpoint(String id, String secret);

	public native AccessRet fieldProvisionApp(
			String domain,
			String tenantId,
			String appId,
			String appSecret,
			String endpointName,
			String userName,
			String email);

	public native AccessRet fieldProvisionDevice(
			String domain,
			String udid,
			String endpointName,
			String email);

	public native AccessRet postReports(Property[] properties, ReportType type, ReportSeverity severity, ReportModule module, String domain, int errorCode);

	public native AccessRet getAppVersion(String appId, String endpointName, String endpointType, String email);

	/**
	 * Takes the endpoint id as a long, while most other methods take it as a String, so callers
	 * must convert between the two forms.
	 */
	public native AccessRet getProperties(long endpointId);

	public native AccessRet checkFirmwareUpdate(long endpointId, String deviceName);

	/**
	 * Accepts several endpoint ids as a long array with one shared device name. Its result
	 * listener is the bulk list, not the single firmware-check list.
	 */
	public native AccessRet checkFirmwareUpdateBulk(long[] endpointId, String deviceName);

	/**
	 * Each listener type has its own list wrapped by Collections.synchronizedList, so single add,
	 * remove, size, toArray and clear calls each lock the list. Iterating the list directly would
	 * require manual synchronization on it, which is why every dispatcher loops over a toArray
	 * copy. These fields are initialized after the static block, in textual order.
	 */
	private static List<PairingTokenListener> pairingTokenListeners = Collections.synchronizedList(new ArrayList<PairingTokenListener>());
	private static List<EndpointInfoListener> endpointInfoListeners = Collections.synchronizedList(new ArrayList<EndpointInfoListener>());
	private static List<EndpointInfoUpdateListener> endpointUpdateListeners = Collections.synchronizedList(new ArrayList<EndpointInfoUpdateListener>());
	private static List<UserInfoListener> userInfoListeners = Collections.synchronizedList(new ArrayList<UserInfoListener>());
	private static List<UserInfoUpdateListener> userUpdateListeners = Collections.synchronizedList(new ArrayList<UserInfoUpdateListener>());
	private static List<AssociationCompleteListener> completeAssociationListeners = Collections.synchronizedList(new ArrayList<AssociationCompleteListener>());
	private static List<AssociatedEndpointsListener> associatedEndpointsListeners = Collections.synchronizedList(new ArrayList<AssociatedEndpointsListener>());
	private static List<AssociatedUsersListener> associatedUsersListeners = Collections.synchronizedList(new ArrayList<AssociatedUsersListener>());
	private static List<AssociationUpdateListener> updateAssociationListeners = Collections.synchronizedList(new ArrayList<AssociationUpdateListener>());
	private static List<RemoveAssociationCompleteListener> removeAssociationCompleteListeners = Collections.synchronizedList(new ArrayList<RemoveAssociationCompleteListener>());
	private static List<RecordedMediaUrlListener> recordedMediaUrlListeners = Collections.synchronizedList(new ArrayList<RecordedMediaUrlListener>());
	private static List<ReceiveMessageListener> messageListeners = Collections.synchronizedList(new ArrayList<ReceiveMessageListener>());
	private static List<GetPresenceListener> getPresenceListeners = Collections.synchronizedList(new ArrayList<GetPresenceListener>());
	private static List<EndpointPresenceChangeListener> presenceChangeListeners = Collections.synchronizedList(new ArrayList<EndpointPresenceChangeListener>());
	private static List<EndpointRoleChangeListener> roleChangeListeners = Collections.synchronizedList(new ArrayList<EndpointRoleChangeListener>());
	private static List<EndpointResetListener> resetEndpointListeners = Collections.synchronizedList(new ArrayList<EndpointResetListener>());
	private static List<EndpointInfoChangeListener> endpointInfoChangedListeners = Collections.synchronizedList(new ArrayList<EndpointInfoChangeListener>());
    private static List<ConnectivityChangeListener> connectivityChangeListeners = Collections.synchronizedList(new ArrayList<ConnectivityChangeListener>());
	private static List<EventsListener> eventsListeners = Collections.synchronizedList(new ArrayList<EventsListener>());
	private static List<SensorSamplesListener> sensorSamplesListeners = Collections.synchronizedList(new ArrayList<SensorSamplesListener>());
	private static List<AccessStopListener> accessStopListeners = Collections.synchronizedList(new ArrayList<AccessStopListener>());
	private static List<PostStreamQualityListener> postStreamQualityListeners = Collections.synchronizedList(new ArrayList<PostStreamQualityListener>());
	private static List<GetAppVersionListener> getAppVersionListeners = Collections.synchronizedList(new ArrayList<GetAppVersionListener>());
	private static List<GetEndpointPropertyListener> getEndpointPropertyListeners = Collections.synchronizedList(new ArrayList<GetEndpointPropertyListener>());
	private static List<CheckFirmwareUpdateListener> checkFirmwareUpdateListeners = Collections.synchronizedList(new ArrayList<CheckFirmwareUpdateListener>());
	private static List<CheckFirmwareUpdateBulkListener> checkFirmwareUpdateBulkListeners = Collections.synchronizedList(new ArrayList<CheckFirmwareUpdateBulkListener>());
	private static List<SendMessageListener> sendMessageListeners = Collections.synchronizedList(new ArrayList<SendMessageListener>());
}

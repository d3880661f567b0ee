/*
 * Declares the callbacks a client implements to receive SIP events. These cover registration, call
 * setup and teardown, re-invites, subscriptions, messages, conference membership, firewall status,
 * video size, DTMF, sound level, logging and logout. Identifiers such as account, call, line and
 * conference arrive as ints, and text arrives as strings. Interpreting status codes is left to the
 * implementer.
 */
package com.zaldator.sipcontact;

import android.graphics.Bitmap;

public interface SipEventHandler 
{
    public void OnRegisterResponse(int nAccountId, int nRegStatus, String Message, int lineId, int nExpTime);
    public void OnCallRequest(int nAccountId, String strRemoteParty, String strCallId, boolean SDPNotIncluded, int nCallId, int nConfId, String detail);
    public void OnCallResponse(int nAccountId, int nCallId, int lineId, String strRemoteParty, String strCallId, String Message, boolean SDPNotIncluded, int nStatusCode, boolean isHeld);
    public void OnReinviteRequest(int nAccountId, String strCallId, String strReinviteFrom, boolean SDPNotIncluded, boolean toHold, int nConfId);
    public void OnReinviteResponse(int nAccountId, String strCallId, String strReinviteFrom, boolean SDPNotIncluded, boolean isHeld, int nConfId);
    public void OnSubscribeResponse(int nAccountId, String strRemoteParty, int nStatusCode, int nLineId);
    public void OnEndCall(int nAccountId, String strCallId,  String Message, int nStatusCode);
    /**
     * Several callbacks, such as OnTextMessage, OnSipMessage, OnVideoSizeChange and OnError, carry
     * no account id, so their arguments alone do not tie them to an account.
     */
    public void OnTextMessage(String strRemoteParty, String strText, String fileext, int nLineId);
    public void OnSipMessage(boolean bIncoming, String sTryingMsg, String sPlainText, int nStatusCode) ;
    public void onBitmap(Bitmap bp);
    public void OnMoveToConference(int nAccountId, int nConfId, boolean IsTrue);  
    public void OnFirewallStatusChange(int nConfId, String colorCode, String IpInfo, boolean isAllow, String TransportType, int IsTcpPunchCallAvail);
    public void OnVideoSizeChange(int nVideoWidth, int nVideoHeight);
    public void OnReceivedDTMFSignal(int nCallId, String strDTMFSignal);
    public void OnError(String strErrorMsg);
    /**
     * These two carry only the account id.
     */
    public void OnConnectionLost(int nAccountId);
	public void OnConferenceMemberListUpdate(int nMemberCount, int nConfId);
	public void OnRemoteSoundLevel(int nMicLevel);
	public void OnLog(int level, String msg);
	public void OnLogoutComplete(int accountId);
}

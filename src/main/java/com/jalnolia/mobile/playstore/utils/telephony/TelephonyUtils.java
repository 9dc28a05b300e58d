/*
 * Keeps the text of the most recent ringing call and the most recent received SMS in static fields
 * that a broadcast receiver updates and any caller reads through synchronized accessors.
 * startMonitor registers the one shared receiver for phone-state and SMS broadcasts, and
 * stopMonitor unregisters it, so the two calls must be paired on the same context.
 */
package com.jalnolia.mobile.playstore.utils.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.jalnolia.mobile.playstore.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helper class to register a receiver for incoming calls and SMS and
 * keep the latest ringing call and the latest received SMS
 */
public class TelephonyUtils {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private static String call = null;
	private static String sms = null;
	private static BroadcastReceiver monitor = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			Logger.log(TelephonyUtils.class.getName(), "onReceive: "
					+ intent.getAction());
			if ((TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras( );
				String phoneNr = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
	
				String state = bundle.getString(TelephonyManager.EXTRA_STATE);
				// Any state other than ringing, including a missing state extra, clears the stored
				// call; ringing stores "number (formatted time)" using the current time, not the
				// call's.
				if(!TelephonyManager.EXTRA_STATE_RINGING.equals(state))
					setCall(null);
				else  {
					setCall(phoneNr+ " ("
							+ SimpleDateFormat.getInstance().format( Calendar.getInstance().getTime())+ ")");
				}
			} else if(SMS_RECEIVED_ACTION.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				String str = "";
				if (bundle != null) {
					// ---retrieve the SMS message received---
		            Object[] pdus = (Object[]) bundle.get("pdus");
		            // Each PDU becomes one block of sender, current time, body and a blank line,
		            // all concatenated, so a multipart SMS appears as several blocks.
		            SmsMessage[] msgs = new SmsMessage[pdus.length];
		            for (int i=0; i<msgs.length; i++){
		                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);                
		                str +=  msgs[i].getOriginatingAddress() + " (" + SimpleDateFormat.getInstance().format( Calendar.getInstance().getTime() ) + ")\n";                     
		                str += msgs[i].getMessageBody().toString();
		                str += "\n\n";
		            }
		            // The whole batch replaces the previous SMS; a broadcast without extras clears
		            // it.
		            setSms(str);
		            Logger.log("TelephonyUtils", "SMS RECEIVED");
				} else
					setSms(null);
			}
			
		}
	};

	/**
	 * The accessors synchronize on the class, so reads from other threads see the receiver's
	 * latest value.
	 */
	public synchronized static String getCall() {
		return call;
	}

	public synchronized static String getSms() {
		return sms;
	}

	public synchronized static void setCall(String call) {
		TelephonyUtils.call = call;
	}

	public synchronized static void setSms(String sms) {
		TelephonyUtils.sms = sms;
	}

	public static void startMonitor(Context ctx) {
		// The same receiver instance is registered twice with separate filters; the single
		// unregister call removes both registrations.
		ctx.registerReceiver(monitor, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ctx.registerReceiver(monitor, new IntentFilter(SMS_RECEIVED_ACTION));
		Logger.log(TelephonyUtils.class.getName(), "receiver registered");
	}

	public static void stopMonitor(Context ctx) {
		ctx.unregisterReceiver(monitor);
		Logger.log(TelephonyUtils.class.getName(), "receiver unregistered");
	}
}

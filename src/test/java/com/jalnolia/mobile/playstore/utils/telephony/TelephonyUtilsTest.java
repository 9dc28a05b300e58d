/*
 * Drives TelephonyUtils through broadcasts sent on the application context. The test expects a
 * ringing call to be kept until the state turns idle, and the last SMS to be kept until an SMS
 * intent without pdus arrives. It also expects nothing to be recorded once the monitor is stopped.
 */
package com.jalnolia.mobile.playstore.utils.telephony;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void send(Intent intent) {
		ctx.sendBroadcast(intent);
		// Receivers run on the main looper, so idling it delivers the broadcast before the caller
		// reads getCall or getSms.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void ring(String state) {
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15551234"));
	}

	private void sms() {
		// SMS-DELIVER from +15551234, 7-bit body "Hi", no SMSC
		send(new Intent(TelephonyUtils.SMS_RECEIVED_ACTION).putExtra("pdus",
				new Object[] {HexFormat.of().parseHex("000408915155214300006221216104000002C834")}));
	}

	@Test
	public void keepsRingingCallAndLastSmsUntilStopped() {
		TelephonyUtils.startMonitor(ctx);
		ring(TelephonyManager.EXTRA_STATE_RINGING);
		// Expected call format: the number followed by text in parentheses.
		assertTrue(TelephonyUtils.getCall(), TelephonyUtils.getCall().matches("\\+15551234 \\(.+\\)"));
		ring(TelephonyManager.EXTRA_STATE_IDLE);
		assertNull(TelephonyUtils.getCall());

		sms();
		// Expected SMS format: a sender line, then the body, then a blank line. The next check
		// requires that the sender number appears in no log message.
		assertTrue(TelephonyUtils.getSms(), TelephonyUtils.getSms().matches("\\+15551234 \\(.+\\)\nHi\n\n"));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("15551234")));
		// An SMS action with no pdus extra clears the stored message.
		send(new Intent(TelephonyUtils.SMS_RECEIVED_ACTION));
		assertNull(TelephonyUtils.getSms());

		// Both values are already null here, so the final asserts show that broadcasts after
		// stopMonitor record nothing new.
		TelephonyUtils.stopMonitor(ctx);
		ring(TelephonyManager.EXTRA_STATE_RINGING);
		sms();
		assertNull(TelephonyUtils.getCall());
		assertNull(TelephonyUtils.getSms());
	}
}

/*
 * Runs the library end to end in a Robolectric activity and asserts nothing; results go to stdout.
 * In onCreate, ExampleActivity binds its views, points the Logger at a file in its files dir and
 * starts the telephony monitor. onResume copies the latest call and SMS text into the views, and
 * onDestroy stops the monitor. The test drives the lifecycle and delivers a call and an SMS
 * broadcast between start and resume. It then prints both views and the log file.
 */
package com.jalnolia.mobile.playstore.utils.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolia.mobile.playstore.utils.activity.annotations.ResourceItem;
import com.jalnolia.mobile.playstore.utils.activity.annotations.ResourceItemUtils;
import com.jalnolia.mobile.playstore.utils.log.Logger;
import com.jalnolia.mobile.playstore.utils.telephony.TelephonyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;

/** The library in a small app, with Robolectric as its device: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/** The app's R.id class. */
	public static final class Ids {
		public static final int call = 1;
	}

	public static class ExampleActivity extends Activity {
		@ResourceItem
		TextView call;
		/**
		 * Ids has no sms constant, so the id is given directly rather than looked up by field
		 * name.
		 */
		@ResourceItem(resourceId = 2)
		TextView sms;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			LinearLayout layout = new LinearLayout(this);
			layout.addView(new TextView(this));
			layout.addView(new TextView(this));
			layout.getChildAt(0).setId(1);
			layout.getChildAt(1).setId(2);
			setContentView(layout);
			// Runs after setContentView, because the fields are filled from views already attached
			// to the activity.
			ResourceItemUtils.init(this, Ids.class);
			Logger.getInstance().setLogFile(new File(getFilesDir(), "logs/example.log"));
			TelephonyUtils.startMonitor(this);
			Logger.getInstance().d("Example", "monitor started");
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Reads only at resume, so the views show the state captured up to that moment, not
			// later updates.
			call.setText(TelephonyUtils.getCall());
			sms.setText(TelephonyUtils.getSms());
			Logger.getInstance().d("Example", "showing call " + TelephonyUtils.getCall());
		}

		@Override
		protected void onDestroy() {
			// Pairs with startMonitor in onCreate, so each created activity starts and stops the
			// monitor once.
			TelephonyUtils.stopMonitor(this);
			super.onDestroy();
			Logger.getInstance().d("Example", "monitor stopped");
		}
	}

	@Test
	public void run() throws Exception {
		// Stops at start(), so onResume has not yet run and the views stay empty until the
		// broadcasts are delivered.
		ActivityController<ExampleActivity> controller =
				Robolectric.buildActivity(ExampleActivity.class).create().start();
		ExampleActivity activity = controller.get();

		// the device: a ringing call, then an SMS-DELIVER PDU from +15551234 saying "Hi"
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
						.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
						.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550100"));
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyUtils.SMS_RECEIVED_ACTION).putExtra("pdus",
						new Object[] {HexFormat.of().parseHex("000408915155214300006221216104000002C834")}));
		// Both broadcasts sit queued on the main looper until it is idled, so resume sees the
		// captured call and SMS.
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();

		System.out.println("call: " + activity.call.getText());
		System.out.println("sms: " + activity.sms.getText());
		// destroy runs onDestroy, which writes the final log line before the file is read below.
		controller.pause().stop().destroy();
		System.out.print("log file:\n" + Files.readString(Logger.getInstance().getLogFile().toPath()));
	}
}

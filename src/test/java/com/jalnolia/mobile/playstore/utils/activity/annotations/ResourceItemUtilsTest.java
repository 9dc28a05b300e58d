/*
 * Checks that ResourceItemUtils.init fills annotated TextView fields of an activity from views
 * already in its content view. A layout with two TextViews (ids 1 and 2) is installed before init
 * runs. Ids acts as the table from field name to id.
 */
package com.jalnolia.mobile.playstore.utils.activity.annotations;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceItemUtilsTest {
	/** Stands for an app's R.id class. */
	public static final class Ids {
		public static final int title = 1;
	}

	public static class BoundActivity extends Activity {
		/**
		 * Has no constant in Ids, so the test expects it to stay null.
		 */
		@ResourceItem
		TextView missing;
		@ResourceItem
		TextView title;
		/**
		 * An explicit resourceId skips the name lookup, and Ids has no entry for 2.
		 */
		@ResourceItem(resourceId = 2)
		TextView body;
	}

	@Test
	public void bindsByFieldNameAndByResourceIdAndSkipsUnknownNames() {
		BoundActivity activity = Robolectric.setupActivity(BoundActivity.class);
		LinearLayout layout = new LinearLayout(activity);
		layout.addView(new TextView(activity));
		layout.addView(new TextView(activity));
		layout.getChildAt(0).setId(1);
		layout.getChildAt(1).setId(2);
		activity.setContentView(layout);

		ResourceItemUtils.init(activity, Ids.class);
		assertSame(layout.getChildAt(0), activity.title);
		assertSame(layout.getChildAt(1), activity.body);
		assertNull(activity.missing);
		// The test passes only if init returns without throwing when given a null activity.
		ResourceItemUtils.init(null, Ids.class);
	}
}

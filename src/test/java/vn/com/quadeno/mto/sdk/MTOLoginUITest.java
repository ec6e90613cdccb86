/*
 * Checks how MTOLoginUI builds its login form from the channel list stored under
 * "list_channel_login". There is one row per line value in ascending order, and buttons go by
 * index within a row. A name it doesn't know gives no button, and support.is_show "1" adds a
 * footer row. Clicks reach the listener passed in and are collected in clicks.
 */
package vn.com.quadeno.mto.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.android.m6.guestlogin.utils.ShareReference;
import com.vng.mb.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTOLoginUITest {
	private Activity activity;
	/**
	 * JUnit builds a new test object per test, so clicks starts empty in each.
	 */
	private final List<Integer> clicks = new ArrayList<>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private LinearLayout form(String isShow) {
		ShareReference.set(activity, "list_channel_login", "{\"list\":["
				+ "{\"line\":\"3\",\"index\":\"1\",\"name\":\"XX\"},"
				+ "{\"line\":\"2\",\"index\":\"1\",\"name\":\"GU\"},"
				+ "{\"line\":\"1\",\"index\":\"1\",\"name\":\"FB\"},"
				+ "{\"line\":\"1\",\"index\":\"2\",\"name\":\"ZL\"}],"
				+ "\"support\":{\"is_show\":\"" + isShow + "\"}}");
		LinearLayout form = new MTOLoginUI(activity, clicks::add).initLoginForm(activity);
		activity.setContentView(form);
		return form;
	}

	private static LinearLayout row(LinearLayout form, int i) {
		return (LinearLayout) form.getChildAt(i);
	}

	@Test
	public void buttonsAndFooterReachTheListener() {
		LinearLayout form = form("1");
		// Row 0 child 1 is ZL, the index 2 entry. Row 3, after the three line rows, is the support
		// footer, whose view reports R.id.support.
		row(form, 0).getChildAt(1).performClick();
		row(form, 3).getChildAt(0).performClick();
		assertEquals(MTOLoginUI.BTN_ZL, (int) clicks.get(0));
		assertEquals(R.id.support, (int) clicks.get(1));
	}

	@Test
	public void rowsFollowLinesAndUnknownNamesAddNoButton() {
		LinearLayout form = form("0");
		assertEquals(3, form.getChildCount());
		assertEquals(2, row(form, 0).getChildCount());
		assertEquals(1, row(form, 1).getChildCount());
		assertEquals(0, row(form, 2).getChildCount());
	}

	@Test
	public void aLineThatIsNoNumberGoesLastAndSupportIsOptional() {
		ShareReference.set(activity, "list_channel_login",
				"{\"list\":[{\"name\":\"GU\"},{\"line\":\"1\",\"name\":\"FB\"}]}");
		LinearLayout form = new MTOLoginUI(activity, clicks::add).initLoginForm(activity);
		assertEquals(2, form.getChildCount());
		row(form, 0).getChildAt(0).performClick();
		row(form, 1).getChildAt(0).performClick();
		assertEquals(Arrays.asList(MTOLoginUI.BTN_FB, MTOLoginUI.BTN_GUEST), clicks);
	}
}

/*
 * Tests the simple calculator, MainActivity, reached the way a user reaches it: from the launcher
 * activity into settings, then through the calgeneral entry. The calculate helper types both
 * numbers, clicks an operator button and returns the result text that MainActivity writes through
 * its DecimalFormat.
 */
package garsano.age_difference_calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Opens the simple calculator through the settings entry. */
	private static Activity openCalculator() throws ClassNotFoundException {
		MyPreferenceFragment settings = MyPreferenceActivityTest.openSettings();
		MyPreferenceActivityTest.tap(settings, "calgeneral");
		// Robolectric records the started intent instead of launching it, so the test checks its
		// target and then builds MainActivity itself from that same intent.
		Intent intent = shadowOf(settings.requireActivity()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String calculate(Activity activity, String number1, String number2, int button) {
		((EditText) activity.findViewById(R.id.number1)).setText(number1);
		((EditText) activity.findViewById(R.id.number2)).setText(number2);
		activity.findViewById(button).performClick();
		return ((TextView) activity.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void eachOperationGivesItsResult() throws Exception {
		Activity activity = openCalculator();

		assertEquals("9", calculate(activity, "7", "2", R.id.plus));
		assertEquals("5", calculate(activity, "7", "2", R.id.minus));
		assertEquals("14", calculate(activity, "7", "2", R.id.multiply));
		// 7 / 2 is the only case with a fraction; the whole results above show with no decimal
		// point.
		assertEquals("3.5", calculate(activity, "7", "2", R.id.divide));
	}

	@Test
	public void emptyFieldShowsTheMessageAndNoResult() throws Exception {
		Activity activity = openCalculator();
		// A first valid calculation leaves 9 in the result, so the empty string below proves that
		// the result is cleared, not just never set.
		calculate(activity, "7", "2", R.id.plus);

		assertEquals("", calculate(activity, "7", "", R.id.plus));
		// The message comes through CustomToast, so the test reads the toast's custom view and
		// expects the message TextView to be its first child.
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals(activity.getString(R.string.enter_numbers), ((TextView) toast.getChildAt(0)).getText().toString());
	}
}

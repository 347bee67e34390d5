/*
 * Drives the age difference calculator through Robolectric. It starts the activity the way the
 * launcher does, then types into its nine date fields and presses its buttons as a user would.
 * Each test starts its own activity with startFromLauncher, which the settings and simple
 * calculator tests also use as their way in. The calculate helper fills the fields in DATE_FIELDS
 * order, clicks Calculate and drains the main looper, so posted work such as toasts has run before
 * the assertions read the views.
 */
package garsano.age_difference_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AgeDiffCalculatorActivityTest {
	/**
	 * Today's day, month and year come first, then the first person's birth date, then the second
	 * person's; calculate indexes this array by argument position, so this order fixes what each
	 * argument means.
	 */
	private static final int[] DATE_FIELDS = {R.id.today_day, R.id.today_month, R.id.today_year,
			R.id.birth_day, R.id.birth_month, R.id.birth_year, R.id.birth_day1, R.id.birth_month1, R.id.birth_year1};

	/** Starts the activity that the launcher starts: the manifest's MAIN/LAUNCHER entry. */
	static Activity startFromLauncher() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The package manager's launch intent names whatever activity the manifest marks as MAIN
		// and LAUNCHER, so the test follows the manifest instead of naming a class;
		// startShowsToolbarAndToday then checks that it is AgeDiffCalculatorActivity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so its views and listeners
		// exist when the caller uses it.
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the nine date fields, in the order of DATE_FIELDS, and presses Calculate. */
	private static void calculate(Activity activity, String... values) {
		// Fewer than nine values leave the remaining fields as they were; more than nine would run
		// past DATE_FIELDS and throw.
		for (int i = 0; i < values.length; i++) {
			((EditText) activity.findViewById(DATE_FIELDS[i])).setText(values[i]);
		}
		activity.findViewById(R.id.calculate_button).performClick();
		// Idling runs whatever the click posted to the main looper, so results and toasts are in
		// place before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsToolbarAndToday() throws Exception {
		Activity activity = startFromLauncher();
		Calendar today = Calendar.getInstance();

		assertTrue(activity instanceof AgeDiffCalculatorActivity);
		assertEquals("Age Difference Calculator", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.today_day));
		// Calendar months count from zero, hence the plus one; the fields are expected to hold
		// plain numbers with no leading zeros.
		assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), text(activity, R.id.today_month));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(activity, R.id.today_year));
		assertEquals(today.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), text(activity, R.id.today_dayname));
	}

	@Test
	public void calculateGivesAgesWeekdaysAndWhoIsOlder() throws Exception {
		Activity activity = startFromLauncher();

		// The age fields get the first person's age, 36 years 8 months 27 days, and the next
		// fields the second person's, 31 years 5 months 11 days. Between the births, 5 years and 3
		// months land on the 15th of June, and June's 30 days leave 16 more days to the 1st of
		// July.
		calculate(activity, "12", "12", "2026", "15", "3", "1990", "1", "7", "1995");
		assertEquals("36 8 27", text(activity, R.id.age_years) + " " + text(activity, R.id.age_months) + " " + text(activity, R.id.age_days));
		assertEquals("31 5 11", text(activity, R.id.next_years) + " " + text(activity, R.id.next_months) + " " + text(activity, R.id.next_days));
		assertEquals("Thursday Saturday Saturday", text(activity, R.id.birthday_name) + " " + text(activity, R.id.birthday_name1) + " " + text(activity, R.id.today_dayname));
		assertEquals("Person 1 is 5 years and 3 months and 16 days older than Person 2.", text(activity, R.id.label_age_difference));

		// With the two birth dates swapped, Person 2 must be named as older; only the years and
		// months are pinned.
		calculate(activity, "12", "12", "2026", "1", "7", "1995", "15", "3", "1990");
		// Counted back from the later birth date, the days may differ by one from the other way.
		String swapped = text(activity, R.id.label_age_difference);
		assertTrue(swapped, swapped.startsWith("Person 2 is 5 years and 3 months and ") && swapped.endsWith(" days older than Person 1."));
	}

	@Test
	public void wrongInputShowsInvalidDateToast() throws Exception {
		Activity activity = startFromLauncher();
		// Each row breaks one rule: an empty today day, an empty first birth year, an empty second
		// birth year, a thirteenth month, and a 30th of February; the second row's birth day of 5
		// is valid, so only its empty year makes it invalid.
		String[][] cases = {
				{"", "12", "2026", "15", "3", "1990", "1", "7", "1995"},
				{"12", "12", "2026", "5", "3", "", "1", "7", "1995"},
				{"12", "12", "2026", "15", "3", "1990", "1", "7", ""},
				{"12", "13", "2026", "15", "3", "1990", "1", "7", "1995"},
				{"12", "12", "2026", "30", "2", "1990", "1", "7", "1995"},
		};
		for (String[] values : cases) {
			// Resetting first means the latest toast can only come from this row's click.
			ShadowToast.reset();
			calculate(activity, values);
			assertEquals(activity.getString(R.string.invinputdate), ShadowToast.getTextOfLatestToast());
			// An empty age field shows that invalid input writes no result.
			assertEquals("", text(activity, R.id.age_years));
		}
	}

	@Test
	public void clearEmptiesTheDateFields() throws Exception {
		Activity activity = startFromLauncher();
		// A full calculation first, so every date field holds a value when Clear is pressed.
		calculate(activity, "12", "12", "2026", "15", "3", "1990", "1", "7", "1995");

		activity.findViewById(R.id.clear_button).performClick();
		for (int id : DATE_FIELDS) {
			assertEquals("", text(activity, id));
		}
	}

	@Test
	public void fullFieldMovesFocusToTheNext() throws Exception {
		Activity activity = startFromLauncher();
		int[][] order = {{R.id.today_day, R.id.today_month}, {R.id.today_month, R.id.today_year},
				{R.id.today_year, R.id.birth_day}, {R.id.birth_day, R.id.birth_month}, {R.id.birth_month, R.id.birth_year},
				{R.id.birth_day1, R.id.birth_month1}, {R.id.birth_month1, R.id.birth_year1}};
		for (int[] step : order) {
			EditText field = activity.findViewById(step[0]);
			// The today fields start filled with the current date, so each field is emptied before
			// the full value is typed in.
			field.setText("");
			// Two digits fill a day or month field and four digits fill a year field; once a field
			// is full, focus is expected to move to the second field of the pair.
			field.setText(step[0] == R.id.today_year ? "2026" : "12");
			assertTrue(activity.findViewById(step[1]).hasFocus());
		}
	}

	@Test
	public void bannerIsLoadedAfterStart() throws Exception {
		Activity activity = startFromLauncher();
		View adView = activity.findViewById(R.id.adView);

		// The ad SDK is initialised on a background thread, which then posts the load to this one.
		for (int i = 0; i < 500 && adView.getBackground() == null; i++) {
			// The loop gives up after 500 rounds of 10 ms, about five seconds, and each round
			// drains the main looper so that a posted load can run.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Loading an ad gives the AdView a solid color background and a minimum height of 50
		// density-independent pixels, which these two checks detect.
		assertTrue(adView.getBackground() instanceof ColorDrawable);
		assertTrue(adView.getMinimumHeight() > 0);
	}
}

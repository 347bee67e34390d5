/*
 * Tests the settings screen by opening it as a user would, from the launcher activity's menu, and
 * then tapping its entries. Robolectric records started activities instead of launching them, so
 * each test reads the next started intent, unwraps choosers with nextChosen, and checks the
 * action, data and extras. Dialogs are found through ShadowDialog and their buttons are clicked
 * directly. openSettings and tap are package-visible because MainActivityTest uses them to reach
 * the simple calculator.
 */
package garsano.age_difference_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPreferenceActivityTest {
	/**
	 * The store page that the share entry sends and the rate dialog's OK button opens; both tests
	 * compare against this exact string.
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.age_difference_calculator";

	/** Starts the calculator from the launcher and opens the settings through its menu item. */
	static MyPreferenceFragment openSettings() throws ClassNotFoundException {
		Activity calculator = AgeDiffCalculatorActivityTest.startFromLauncher();
		// Clicking the menu item only queues the settings intent; the next lines build the
		// settings activity from it by hand.
		shadowOf(calculator).clickMenuItem(R.id.preferences);
		Intent intent = shadowOf(calculator).getNextStartedActivity();
		AppCompatActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup().get();
		// MyPreferenceActivity places its fragment in android.R.id.content, so the lookup must use
		// the same container.
		return (MyPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the settings entry with the given key, as listed on the screen. */
	static void tap(MyPreferenceFragment fragment, String key) {
		// The preference's order serves as its adapter position, which matches only while each
		// entry is one row in that order; the row must also be laid out, since
		// findViewHolderForAdapterPosition returns null for unbound rows.
		int position = fragment.getPreferenceScreen().findPreference(key).getOrder();
		fragment.getListView().findViewHolderForAdapterPosition(position).itemView.performClick();
		// Idling lets the click's handler show its dialog or toast, or start its activity, before
		// the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted(MyPreferenceFragment fragment) {
		// Each call takes one intent off Robolectric's queue, so a second call sees the next one,
		// and null means nothing was started.
		return shadowOf(fragment.requireActivity()).getNextStartedActivity();
	}

	/** The intent that the next started chooser offers to send. */
	private static Intent nextChosen(MyPreferenceFragment fragment) {
		Intent chooser = nextStarted(fragment);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual intent under EXTRA_INTENT, and this returns that inner
		// intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static Dialog openRateDialog(MyPreferenceFragment fragment) {
		tap(fragment, "rate");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A new dialog is opened for each button, because every button closes it.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void settingsListTheFiveEntries() throws Exception {
		MyPreferenceFragment fragment = openSettings();

		assertEquals("Settings", fragment.requireActivity().getTitle());
		// Five rows, and the keys below pin their order, which tap relies on as positions.
		assertEquals(5, fragment.getListView().getAdapter().getItemCount());
		String[] keys = {"rate", "calgeneral", "shareapp", "myapps", "timeformat"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], fragment.getPreferenceScreen().getPreference(i).getKey());
		}
	}

	@Test
	public void rateDialogButtons() throws Exception {
		MyPreferenceFragment fragment = openSettings();

		Dialog dialog = openRateDialog(fragment);
		dialog.findViewById(R.id.btnothank).performClick();
		assertFalse(dialog.isShowing());
		// No thanks only closes the dialog; null here means no activity was started.
		assertEquals(null, nextStarted(fragment));

		dialog = openRateDialog(fragment);
		dialog.findViewById(R.id.btok).performClick();
		assertFalse(dialog.isShowing());
		Intent store = nextStarted(fragment);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE_PAGE, store.getDataString());

		dialog = openRateDialog(fragment);
		dialog.findViewById(R.id.btdislike).performClick();
		assertFalse(dialog.isShowing());
		Intent email = nextChosen(fragment);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// A bare mailto: with no address leaves the recipient to the user's mail app; the subject
		// comes from the sugtext string.
		assertEquals("mailto:", email.getDataString());
		assertEquals(fragment.getString(R.string.sugtext), email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void shareSendsTheLinkAsPlainText() throws Exception {
		MyPreferenceFragment fragment = openSettings();

		tap(fragment, "shareapp");
		Intent share = nextChosen(fragment);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Age Difference Calculator", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensTheStoreSearch() throws Exception {
		MyPreferenceFragment fragment = openSettings();

		tap(fragment, "myapps");
		Intent search = nextStarted(fragment);
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:SampleDeveloper", search.getDataString());
	}

	@Test
	public void withoutStoreAppsTheFallbacksRun() throws Exception {
		MyPreferenceFragment fragment = openSettings();
		// With activity checking on, starting an intent that no installed activity handles throws
		// ActivityNotFoundException, as on a device without a store app; only the developer web
		// page is made to resolve, to the browser entry below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String webPage = "http://play.google.com/store/apps/developer?id=SampleDeveloper";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);

		openRateDialog(fragment).findViewById(R.id.btok).performClick();
		// The store link has no handler here, so OK ends in this toast and starts nothing; the
		// expected text is matched exactly, leading space included.
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted(fragment));

		tap(fragment, "myapps");
		// More apps falls back to the web page instead, which resolves through the registered
		// browser.
		assertEquals(webPage, nextStarted(fragment).getDataString());
	}

	@Test
	public void timeFormatStoresTheChoiceAndShowsItsLabel() throws Exception {
		MyPreferenceFragment fragment = openSettings();
		// With nothing stored yet, the summary shows the 12-hour label.
		assertEquals("12-hour", fragment.findPreference("timeformat").getSummary());

		tap(fragment, "timeformat");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 is the second choice; what gets stored is its value, the string "1", not its
		// label.
		shadowOf(dialog.getListView()).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("timeformat", null));
		assertEquals("24-hour", fragment.findPreference("timeformat").getSummary());
		// A newly opened settings screen reads the stored value back, so the label survives
		// reopening.
		assertEquals("24-hour", openSettings().findPreference("timeformat").getSummary());
	}
}

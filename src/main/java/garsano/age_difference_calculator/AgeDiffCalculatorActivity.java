/*
 * Compares two people's ages: the user types today's date and two birth dates as separate day,
 * month and year fields, and a button click parses them with Joda-Time into each person's age in
 * years, months and days, the gap between the two births, and a weekday name for each date. Text
 * watchers move focus from field to field as digits are typed, onResume refills today's fields
 * from the device clock, and the clear button empties every input. A background thread initializes
 * Mobile Ads and then hands back to the UI thread to load a banner into the shared static AdView.
 */
package garsano.age_difference_calculator;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class AgeDiffCalculatorActivity extends AppCompatActivity {
	private EditText txtTodayDay;
	private EditText txtTodayMonth;
	private EditText txtTodayYear;
	private EditText txtBirthDay;
	private EditText txtBirthMonth;
	private TextView txtTodayDayLabel;
	private EditText txtBirthYear;
	private EditText txtBirthDay1;
	private EditText txtBirthMonth1;
	private EditText txtBirthYear1;

	/**
	 * Static so that the static loadAds can reach it; onCreate assigns it before requestAds
	 * starts, so it holds the ad view of the most recently created instance.
	 */
	private static AdView mAdView;
	static boolean isAdmobInitialized = false;

	// made static so that can be used in other method
	private static boolean isnon_personalized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age_compare_calculator);

		showToolbar();
		// Sets up Joda-Time's time-zone data on Android; it has to run before the calculate
		// handler builds any LocalDate.
		JodaTimeAndroid.init(this);

		mAdView = findViewById(R.id.adView);
		Button calculate_button = findViewById(R.id.calculate_button);
		Button clear_button = findViewById(R.id.clear_button);
		TextView age_years = findViewById(R.id.age_years);
		TextView age_months = findViewById(R.id.age_months);
		TextView age_days = findViewById(R.id.age_days);
		TextView label_date_birth = findViewById(R.id.label_date_birth);
		TextView label_date_birth1 = findViewById(R.id.label_date_birth1);

		// Each heading keeps its layout text and gains the R.string.pone or R.string.ptwo suffix,
		// tying the first birth date and the age row to person one, and the second birth date and
		// the row labelled next birthday to person two.
		label_date_birth.setText(label_date_birth.getText() + " " + getString(R.string.pone));
		label_date_birth1.setText(label_date_birth1.getText() + " " + getString(R.string.ptwo));

		TextView label_age = findViewById(R.id.label_age);
		// This label heads the next_years, next_months and next_days views, which the calculate
		// handler fills with the second person's age.
		TextView label_next_birthday = findViewById(R.id.label_next_birthday);

		label_age.setText(label_age.getText() + " " + getString(R.string.pone));
		label_next_birthday.setText(label_next_birthday.getText() + " " + getString(R.string.ptwo));

		txtTodayDay = findViewById(R.id.today_day);
		txtTodayMonth = findViewById(R.id.today_month);
		txtTodayYear = findViewById(R.id.today_year);
		txtBirthDay = findViewById(R.id.birth_day);
		txtBirthMonth = findViewById(R.id.birth_month);
		txtBirthYear = findViewById(R.id.birth_year);

		txtTodayDayLabel = findViewById(R.id.today_dayname);

		txtBirthDay1 = findViewById(R.id.birth_day1);
		txtBirthMonth1 = findViewById(R.id.birth_month1);
		txtBirthYear1 = findViewById(R.id.birth_year1);

		// Auto-advance chain: today's day at 2 characters moves to today's month, month at 2 to
		// today's year, year at 4 to the first birth day, then that day to its month and its month
		// to its year; the second person's day-to-month-to-year chain is separate, and neither
		// birth year moves focus. The whole field length is tested, so a single-digit day such as
		// 5 never advances by itself.
		txtTodayYear.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.toString().length() == 4) {
					txtBirthDay.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});

		txtTodayMonth.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtTodayYear.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});

		txtTodayDay.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtTodayMonth.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});

		txtBirthMonth.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtBirthYear.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});


		txtBirthDay.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtBirthMonth.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});

		txtBirthMonth1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtBirthYear1.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});


		txtBirthDay1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() == 2) {
					txtBirthMonth1.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				//Nothing to do
			}

			@Override
			public void afterTextChanged(Editable s) {
				//Nothing to do
			}
		});



		// Empties the nine inputs only; computed ages, weekday names and the difference sentence
		// keep their last values. Clearing fires the watchers with empty text, which never reaches
		// a length that moves focus.
		clear_button.setOnClickListener(clearClickView -> {
			if(txtBirthDay != null && txtTodayDay != null){
				txtBirthDay.setText("");
				txtBirthMonth.setText("");
				txtBirthYear.setText("");
				txtBirthDay1.setText("");
				txtBirthMonth1.setText("");
				txtBirthYear1.setText("");
				txtTodayDay.setText("");
				txtTodayMonth.setText("");
				txtTodayYear.setText("");
			}
		});

		calculate_button.setOnClickListener(calculateClickView -> {
			// The Handler is created on the main thread inside the click, so the posted work runs
			// on that same thread after the click callback returns.
			final Handler handler = new Handler();
			handler.post(() -> {
				String str_todayDay = txtTodayDay.getText().toString().trim();
				String str_todayMonth = txtTodayMonth.getText().toString().trim();
				String str_todayYear = txtTodayYear.getText().toString().trim();
				String str_birthDay = txtBirthDay.getText().toString().trim();
				String str_birthMonth = txtBirthMonth.getText().toString().trim();
				String str_birthYear = txtBirthYear.getText().toString().trim();
				String str_birthDay1 = txtBirthDay1.getText().toString().trim();
				String str_birthMonth1 = txtBirthMonth1.getText().toString().trim();
				String str_birthYear1 = txtBirthYear1.getText().toString().trim();

				// Every field is checked here: an empty year would reach parsing as a string like
				// "-5-3", which parses as the year -5 rather than failing.
				if (!str_todayDay.equals("") && !str_todayMonth.equals("") && !str_todayYear.equals("") && !str_birthDay.isEmpty() && !str_birthMonth.isEmpty() && !str_birthYear.isEmpty() && !str_birthDay1.equals("") && !str_birthMonth1.equals("") && !str_birthYear1.equals("")) {

					try {

						// Fields are joined as year-month-day for Joda's ISO parser, e.g. day 5,
						// month 3 and year 1990 become "1990-3-5". Text that is not a real date,
						// such as month 13, throws and lands in the catch below.
						String strDate_final = str_todayYear + "-" + str_todayMonth + "-" + str_todayDay;
						String BirthDate = str_birthYear + "-" + str_birthMonth + "-" + str_birthDay;
						String BirthDate1 = str_birthYear1 + "-" + str_birthMonth1 + "-" + str_birthDay1;

						LocalDate todayDate = LocalDate.parse(strDate_final);
						LocalDate birthDateObj = LocalDate.parse(BirthDate);
						// Limiting the type to years, months and days makes normalizedStandard
						// fold the weeks of the default period into days. Example: birth
						// 2000-03-15 and today 2024-01-10 give 23 years, 9 months and 26 days, the
						// 26 coming from 3 weeks and 5 days.
						PeriodType pt = PeriodType.forFields(new DurationFieldType[]{DurationFieldType.years(), DurationFieldType.months(), DurationFieldType.days()});
						Period period = new Period(birthDateObj, todayDate).normalizedStandard(pt);

						age_years.setText(String.valueOf(period.getYears()));
						age_months.setText(String.valueOf(period.getMonths()));
						age_days.setText(String.valueOf(period.getDays()));

						// The second birth date is measured against the same today with the same
						// period type; a birth date after today yields negative fields, which are
						// shown as they are.
						LocalDate birthDateObj1 = LocalDate.parse(BirthDate1);
						Period period1 = new Period(birthDateObj1, todayDate).normalizedStandard(pt);

						TextView next_years = findViewById(R.id.next_years);
						TextView next_months = findViewById(R.id.next_months);
						TextView next_days = findViewById(R.id.next_days);

						next_days.setText(String.valueOf(period1.getDays()));
						next_months.setText(String.valueOf(period1.getMonths()));
						next_years.setText(String.valueOf(period1.getYears()));

						TextView birthday_name = findViewById(R.id.birthday_name);

						// Weekday names come from java.util.Calendar in the device locale; toDate
						// gives midnight in the default zone, so the weekday matches the typed
						// date.
						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTime(birthDateObj.toDate());
						String selectedDay = mCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
						birthday_name.setText(selectedDay);

						TextView birthday_name1 = findViewById(R.id.birthday_name1);

						Calendar mCalendar1 = Calendar.getInstance();
						mCalendar1.setTime(birthDateObj1.toDate());
						String selectedDay1 = mCalendar1.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
						birthday_name1.setText(selectedDay1);

						Calendar mCalendar2 = Calendar.getInstance();
						mCalendar2.setTime(todayDate.toDate());
						String selectedDay2 = mCalendar2.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
						// Replaces the weekday that onResume set, so it follows the typed today
						// date rather than the clock.
						txtTodayDayLabel.setText(selectedDay2);

						// Period from the first birth date to the second: fields are zero or
						// positive when person one was born first. Example: 1990-05-01 and
						// 1992-07-04 give 2 years, 2 months and 3 days.
						Period period2 = new Period(birthDateObj, birthDateObj1).normalizedStandard(pt);


						TextView label_age_difference = findViewById(R.id.label_age_difference);
						int age_years_diff = period2.getYears();
						int age_months_diff = period2.getMonths();
						int age_days_diff = period2.getDays();

						// All fields zero or positive means person one is at least as old;
						// identical dates land here and read as 0 days. Year and month parts are
						// left out when zero, each included part adds the R.string.and word, and
						// the days part is always present, so the example above lists 2 years, 2
						// months and 3 days.
						if (age_years_diff >= 0 && age_months_diff >= 0 && age_days_diff >= 0) {
							label_age_difference.setText(getString(R.string.pone) + " " + getString(R.string.is) + " " + (age_years_diff != 0 ? age_years_diff + " " + getString(R.string.year) + " " + getString(R.string.and) : "") + " " + (age_months_diff != 0 ? age_months_diff + " " + getString(R.string.months) + " " + getString(R.string.and) : "") + " " + age_days_diff + " " + getString(R.string.dayslabel) + " " + getString(R.string.older) + " " + getString(R.string.ptwo) + getString(R.string.senmark));

						} else {
							// Otherwise the names swap and Math.abs makes the negative counts
							// positive, so person two is reported as older by the same amounts.
							label_age_difference.setText(getString(R.string.ptwo) + " " + getString(R.string.is) + " " + (age_years_diff != 0 ? Math.abs(age_years_diff) + " " + getString(R.string.year) + " " + getString(R.string.and) : "") + " " + (age_months_diff != 0 ? Math.abs(age_months_diff) + " " + getString(R.string.months) + " " + getString(R.string.and) : "") + " " + (Math.abs(age_days_diff)) + " " + getString(R.string.dayslabel) + " " + getString(R.string.older) + " " + getString(R.string.pone) + getString(R.string.senmark));
						}



					} catch (Exception e) {
						// Reached when any of the three dates fails to parse; outputs set earlier
						// in the try stay updated, e.g. the first age when only the second birth
						// date is bad.
						Toast.makeText(AgeDiffCalculatorActivity.this, getString(R.string.invinputdate), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any blank field skips parsing altogether and shows the same invalid-date
					// toast as a parse failure.
					Toast.makeText(AgeDiffCalculatorActivity.this, getString(R.string.invinputdate), Toast.LENGTH_SHORT).show();
				}
			});
		});
		requestAds();
	}

	private void showToolbar() {
		// Installs the layout's toolbar as the action bar when there is one; the catch covers
		// getSupportActionBar returning null.
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			try {
				//noinspection ConstantConditions
				getSupportActionBar().setDisplayShowTitleEnabled(true);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}



	//To generate the menu from the resource
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main1_menu, menu);
		return true;
	}

	//To handle the action when a menu is clicked
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// Only the preferences item is handled here; every other id goes to the default handling.
		if (itemId == R.id.preferences) {
			startPreference();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//Opens the preferences screen
	private void startPreference() {
		final Intent intent = new Intent(this, MyPreferenceActivity.class);

		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the screen, so a today date the user typed is replaced with the
		// clock date. Calendar months start at 0, hence the +1 (January gives 1). These setText
		// calls fire the auto-advance watchers, and a four-digit year leaves focus on the first
		// birth day.
		Calendar calendar = Calendar.getInstance();
		txtTodayDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		txtTodayMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		txtTodayYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		txtTodayDayLabel.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
	}

	private void requestAds(){
		try{
			// A one-thread executor runs MobileAds.initialize off the main thread; calling
			// shutdown right after execute still lets the queued task finish before the thread
			// ends. The ad load is posted back with runOnUiThread because views must be touched on
			// the UI thread.
			ExecutorService executor = Executors.newFixedThreadPool(1);
			final Runnable task1 = new Runnable() {
				@Override
				public void run() {
					MobileAds.initialize(AgeDiffCalculatorActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AgeDiffCalculatorActivity.loadAds();
						}
					});
				}
			};
			executor.execute(task1);
			executor.shutdown();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private boolean isNetworkAvailable() {
		// True only when there is an active network that reports itself connected;
		// getActiveNetworkInfo returns null when there is no default network.
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	//To show the advertisement
	private static void loadAds(){
		// The null check covers a layout with no ad view. With isnon_personalized set, the "npa"
		// extra with value "1" is AdMob's flag for non-personalized ads; otherwise a plain request
		// is sent.
		if(mAdView!=null){
			AdRequest adRequest;
			if (isnon_personalized){
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
			} else
				adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
	}
}

package garsano.age_difference_calculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the settings screen, MyPreferenceFragment, under the theme's action bar.
 */
public class MyPreferenceActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			// android.R.id.content is the activity's root view, so the fragment fills the screen
			// without a layout of its own.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new MyPreferenceFragment())
					.commit();
		}
	}
}

/*
 * Builds the settings screen from an XML resource and wires its entries to actions: the rate entry
 * opens a dialog through RateApp, and the other entries launch the main calculator activity, a
 * share chooser, or the store listing of related apps. The time format entry reads its stored
 * value from the default shared preferences to set its summary when the screen is created. A
 * change listener then keeps that summary in step with each new choice.
 */
package garsano.age_difference_calculator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

public class MyPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences must be inflated before any findPreference call below, otherwise those
        // lookups return null.
        setPreferencesFromResource(R.xml.fragment_preference, rootKey);
        // This is the default store the list preference writes to, so the value read below is the
        // one the user last chose.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());


        //rate the app
        findPreference("rate").setOnPreferenceClickListener(preference -> {
            RateApp r=new RateApp(getActivity());
            r.showRateDialog();
            // Returning false leaves the click unconsumed, so any default handling of the entry
            // may still run.
            return false;
        });

        //simple calculator
        findPreference("calgeneral").setOnPreferenceClickListener(preference -> {
            openSimpleCalculator();
            return false;
        });

        //Share this app
        findPreference("shareapp").setOnPreferenceClickListener(preference -> {
            shareMe();
            return false;
        });

        //find more apps
        findPreference("myapps").setOnPreferenceClickListener(preference -> {
            moreApps();
            return false;
        });

        //set time format
        String timeformat= sharedPreferences.getString("timeformat", "0");
        final Preference myPref = findPreference("timeformat");
        // Indexes 0 and 1 of the array label the stored values "0" and "1". With nothing stored,
        // the default "0" picks the first label, and any other value leaves the summary as it is.
        String[] timeformats=getResources().getStringArray(R.array.timeformats);
        if(timeformat.equals("0"))
            myPref.setSummary(timeformats[0]);
        else if(timeformat.equals("1"))
            myPref.setSummary(timeformats[1]);
        // Returning true lets the list store the new value itself and show it checked; the summary
        // is updated here because no automatic summary is set.
        myPref.setOnPreferenceChangeListener((preference, newValue) -> {
            // This applies the same mapping as at creation, but to the incoming value, because the
            // stored value is not yet updated while this listener runs.
            if(newValue.toString().equals("0"))
                myPref.setSummary(timeformats[0]);
            else if(newValue.toString().equals("1"))
                myPref.setSummary(timeformats[1]);
            return true;
        });


    }

    private void openSimpleCalculator() {
        try {
            startActivity(new Intent(getActivity(),MainActivity.class));
        } catch (android.content.ActivityNotFoundException anfe) {
            // A missing handler is only printed, so the click shows nothing to the user.
            anfe.printStackTrace();
        }
    }

    private void moreApps()
    {
        try {
            // The market scheme targets an installed store app; if none can handle it, the web
            // page for the same developer listing is opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDeveloper")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=SampleDeveloper")));
        }
    }

    private void shareMe()
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Age Difference Calculator");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.age_difference_calculator");
        // Wrapping the intent in a chooser makes the system show the app picker each time rather
        // than reusing a default sharing app.
        startActivity(Intent.createChooser(share, "Share via"));
    }

}

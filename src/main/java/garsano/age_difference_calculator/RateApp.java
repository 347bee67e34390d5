/*
 * Shows a three-button rating dialog on the given activity and turns each choice into an outside
 * action: closing, opening the app's store page, or starting an email with a feedback subject.
 * Every button dismisses the dialog before acting. Both launch paths catch
 * ActivityNotFoundException, reporting it by toast or by log.
 */
package garsano.age_difference_calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

class RateApp {
    /**
     * Used both to build the dialog and to start every intent, so it must still be alive when a
     * button is pressed.
     */
    private final Activity activity;
    public RateApp(Activity a) {
        activity = a;
    }

    private void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // The chooser title reuses the subject, and the mailto data limits the choices to email
        // apps.
        Intent mailer = Intent.createChooser(intent, subject);

        try {
            activity.startActivity(mailer);
        } catch (android.content.ActivityNotFoundException ex) {
            // A failure here is only logged, so the user sees no message, unlike in rateMe.
            Log.e("UploadActivity=", ex.getMessage());
        }
    }

    public void showRateDialog() {
        Dialog rateDialog = new Dialog(activity);
        rateDialog.setContentView(R.layout.rate_dialog);
        Button nothnx = rateDialog.findViewById(R.id.btnothank);
        nothnx.setOnClickListener(v -> rateDialog.dismiss());
        Button ok = rateDialog.findViewById(R.id.btok);
        ok.setOnClickListener(v -> {
            rateDialog.dismiss();
            rateMe();
        });
        Button refuse = rateDialog.findViewById(R.id.btdislike);
        refuse.setOnClickListener(v -> {
            rateDialog.dismiss();
            // The subject comes from a string resource, so it follows the app's localised text.
            composeEmail(new String[]{"support@feedback.example"},activity.getResources().getString(R.string.sugtext));
        });
        rateDialog.show();
    }

    private void rateMe() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.age_difference_calculator"));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Shown instead of failing when no app or browser can open the store page.
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}

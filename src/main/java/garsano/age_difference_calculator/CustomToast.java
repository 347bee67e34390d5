/*
 * Shows a short toast whose view is built in code, white text on a black LinearLayout, in place of
 * the system toast style.
 */
package garsano.age_difference_calculator;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

class CustomToast {

	private final Context context;
	private final String message;

	public CustomToast(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void show() {
		final LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setBackgroundColor(Color.BLACK);

		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);

		text.setPadding(5, 5, 5, 1);
		// Fixes the height at two lines, so longer messages are cut off and a one-line message
		// leaves a blank second line.
		text.setLines(2);
		toastLayout.addView(text);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);
		toast.show();
	}
}

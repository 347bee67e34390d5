package garsano.age_difference_calculator;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * The simple calculator: one of + - x / applied to two numbers.
 */
public class MainActivity extends AppCompatActivity {
	private EditText txtNumber1;
	private EditText txtNumber2;
	private TextView txtResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		txtNumber1 = findViewById(R.id.number1);
		txtNumber2 = findViewById(R.id.number2);
		txtResult = findViewById(R.id.result);

		findViewById(R.id.plus).setOnClickListener(v -> calculate('+'));
		findViewById(R.id.minus).setOnClickListener(v -> calculate('-'));
		findViewById(R.id.multiply).setOnClickListener(v -> calculate('x'));
		findViewById(R.id.divide).setOnClickListener(v -> calculate('/'));
	}

	/**
	 * Any operator other than '+', '-' or 'x' divides, so the divide button needs no case of its
	 * own.
	 */
	private void calculate(char operator) {
		double number1;
		double number2;
		try {
			// trim lets a number typed with surrounding spaces still parse.
			number1 = Double.parseDouble(txtNumber1.getText().toString().trim());
			number2 = Double.parseDouble(txtNumber2.getText().toString().trim());
		} catch (NumberFormatException e) {
			// An empty field, or a lone sign or point, is no number: no result, but a message.
			txtResult.setText("");
			new CustomToast(this, getString(R.string.enter_numbers)).show();
			return;
		}
		double result;
		switch (operator) {
			case '+':
				result = number1 + number2;
				break;
			case '-':
				result = number1 - number2;
				break;
			case 'x':
				result = number1 * number2;
				break;
			// Division of doubles never throws: x / 0 gives an infinite value, and 0 / 0 gives
			// NaN, and either is then formatted.
			default:
				result = number1 / number2;
		}
		// Whole results show without a decimal point, so 7 + 2 shows 9 rather than 9.0.
		txtResult.setText(new DecimalFormat("0.##########").format(result));
	}
}

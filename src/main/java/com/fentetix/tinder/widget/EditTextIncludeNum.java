package com.fentetix.tinder.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.tinder.R;

/**
 * A multi-line EditText capped at a maximum length, with the count of entered characters and
 * the maximum below it ("12/140").
 */
public class EditTextIncludeNum extends LinearLayout {
	private EditText editText;
	private TextView txtShowCount;
	private TextView txtMaxCount;
	private int maxLength = Integer.MAX_VALUE;
	private OnIsOverLengthListener onIsOverLengthListener;

	public EditTextIncludeNum(Context context) {
		super(context);
		init();
	}

	public EditTextIncludeNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		Context context = getContext();

		editText = new EditText(context);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		LinearLayout countLayout = new LinearLayout(context);
		countLayout.setGravity(Gravity.RIGHT);
		txtShowCount = new TextView(context);
		txtShowCount.setId(R.id.show_count);
		txtMaxCount = new TextView(context);
		txtMaxCount.setId(R.id.txtMaxCount);
		countLayout.addView(txtShowCount);
		countLayout.addView(txtMaxCount);
		addView(countLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateCount();
				if (onIsOverLengthListener != null) {
					boolean isOver = s.length() > maxLength;
					onIsOverLengthListener.onIsOver(isOver);
					onIsOverLengthListener.onIsOverAndSizeZero(isOver, s.length() == 0);
				}
			}
		});
		updateCount();
	}

	private void updateCount() {
		txtShowCount.setText(String.valueOf(editText.length()));
		txtMaxCount.setText(maxLength == Integer.MAX_VALUE ? "" : "/" + maxLength);
	}

	/**
	 * Caps the text at max characters.
	 */
	public void setLength(int max) {
		maxLength = max;
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		updateCount();
	}

	public void setEditTextHint(int stringRes) {
		editText.setHint(stringRes);
	}

	/**
	 * Sets the text (cut to the maximum) and puts the cursor at its end.
	 */
	public void setEditTextContent(String content) {
		editText.setText(content);
		editText.setSelection(editText.length());
	}

	/**
	 * The text as entered, never null.
	 */
	public String getContent() {
		return editText.getText().toString();
	}

	/**
	 * Taps on the text field count as clicks on this view too.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		editText.setOnClickListener(l);
	}

	public void setOnIsOverLengthListener(OnIsOverLengthListener listener) {
		onIsOverLengthListener = listener;
	}

	public interface OnIsOverLengthListener {
		/** Called on every text change. */
		public void onIsOver(boolean isOverLength);

		/** Called on every text change, after onIsOver. */
		public void onIsOverAndSizeZero(boolean isOverLength, boolean isSizeZero);
	}
}

/*
 * A compound control that shows a number between minus and plus images and keeps it between
 * minValue and maxValue, which default to 1 and 5. A click steps value by one, rewrites the text
 * and enables or disables each button at the bounds. Typed text is parsed and clamped by the text
 * watcher, and an empty field is reset to minValue when it loses focus. Clicks report through
 * onIncrease or onDecrease. Typed values report through onValueChanged, and because setText fires
 * the watcher, a click that changes the number also reaches onValueChanged.
 */
package com.tornenia.android.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tornenia.android.R;
import com.tornenia.android.common.util.StringUtils;

public class NumberAddSubView extends LinearLayout implements View.OnClickListener {

	private int value = 1;
	private int minValue = 1;
	private int maxValue = 5;

	private OnNumberChangeListener listener;

	private ImageView minusButton;
	private ImageView plusButton;
	private EditText editText;
	private Context context;

	public NumberAddSubView(Context context) {
		this(context, null);
	}

	public NumberAddSubView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public NumberAddSubView(final Context context, AttributeSet attrs,
							int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View.inflate(context, R.layout.number_add_sub_view, this);

		minusButton = (ImageView) this.findViewById(R.id.ivMinus);
		plusButton = (ImageView) this.findViewById(R.id.ivPlus);
		editText = (EditText) this.findViewById(R.id.etNum);

		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);

		// These checks use the field defaults, before any XML attributes are read; with value 1
		// and min 1, minus starts disabled.
		if (this.value == this.minValue) {
			minusButton.setEnabled(false);
		}

		if (this.value == this.maxValue) {
			plusButton.setEnabled(false);
		}

		editText.addTextChangedListener(textWatcher);

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// A false flag means focus was lost. Only empty text is handled here; non-numeric
				// text is left to the watcher.
				if (!b) {
					String textStr = editText.getText().toString().trim();
					if (StringUtils.isEmpty(textStr)) {
						value = minValue;
						editText.setText("" + value);
						if (listener != null) {
							listener.onValueChanged(value);
						}
					}
				}
			}
		});

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.NumberAddSubView, defStyle, 0);
			// Indices follow R.styleable.NumberAddSubView: 0 value, 1 min, 2 max, 3 plus
			// background, 4 minus background, 5 text background. Absent numbers read as 0.
			int value = typedArray.getInt(0, 0);
			setValue(value);
			int maxValue = typedArray.getInt(2, 0);
			setMaxValue(maxValue);
			int minValue = typedArray.getInt(1, 0);
			setMinValue(minValue);

			Drawable minusrDrawable = typedArray.getDrawable(4);
			if (minusrDrawable != null) {
				minusButton.setBackground(minusrDrawable);
			}

			Drawable plusDrawable = typedArray.getDrawable(3);
			if (plusDrawable != null) {
				plusButton.setBackground(plusDrawable);
			}

			Drawable textDrawable = typedArray.getDrawable(5);
			if (textDrawable != null) {
				editText.setBackground(textDrawable);
			}

			typedArray.recycle();
		}
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String content = editText.getText().toString().trim();
			try {
				// Empty or non-numeric text makes parseInt throw into the empty catch, leaving
				// value and button states unchanged.
				int num = Integer.parseInt(content);
				if (num > maxValue) {
					num = maxValue;
					// setText re-enters this watcher with the clamped text. For example, with max
					// 5, typing 9 rewrites the text to "5", and the nested pass disables plus and
					// stores 5.
					editText.setText("" + maxValue);
					plusButton.setEnabled(false);
				} else {
					plusButton.setEnabled(true);
				}

				if (num < minValue) {
					num = minValue;
					editText.setText("" + minValue);
				}

				// With min 1, the text "1" disables minus, while "3" enables it.
				if (num == minValue) {
					minusButton.setEnabled(false);
				} else {
					minusButton.setEnabled(true);
				}
				value = num;
				listener.onValueChanged(value);
			} catch (Exception ex) {
			}
		}
	};

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getValue() {
		// Re-parses the current text, so typed digits count even if the watcher skipped them.
		// Empty text returns the last stored value.
		String valStr = editText.getText().toString();

		if (!TextUtils.isEmpty(valStr)) {
			value = Integer.parseInt(valStr);
		}
		return value;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ivMinus) {
			// At the lower bound the value and text stay as they are, but onDecrease still fires
			// with the unchanged value.
			if (value > minValue) {
				value--;
				editText.setText("" + value);
			}

			if (value == minValue) {
				minusButton.setEnabled(false);
			}
			plusButton.setEnabled(true);

			if (listener != null) {
				listener.onDecrease(value);
			}
		} else if (view.getId() == R.id.ivPlus) {
			if (value < maxValue) {
				value++;
				editText.setText("" + value);
			}
			if (value == maxValue) {
				plusButton.setEnabled(false);
			}
			minusButton.setEnabled(true);
			if (listener != null) {
				listener.onIncrease(value);
			}
		}
	}

	/**
	 * Only stores the bound. Button states and text are re-checked on the next click or text
	 * change.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setOnButtonClickListenter(OnNumberChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * No bounds check here; the watcher triggered by setText clamps the text afterwards.
	 */
	public void setValue(int value) {
		this.value = value;
		editText.setText(String.valueOf(value));
	}

	public static interface OnNumberChangeListener {
		void onIncrease(int value);

		void onDecrease(int value);

		void onValueChanged(int value);
	}

}

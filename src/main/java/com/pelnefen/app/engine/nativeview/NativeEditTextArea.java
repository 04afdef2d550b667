/*
 * Provides a multi-line native text area built from a JSON parameter object, which forwards text
 * and focus changes to an AreaCallback together with the view itself. create applies the length
 * limit, styling and placeholder. applyStyle applies the same styling later and also moves and
 * resizes the view inside a FrameLayout. A completion bar inflated at construction carries a
 * button that calls dismissKeyboard, and both dismissKeyboard and keyboard-change events take that
 * bar out of the parent.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;

import org.json.JSONObject;

public class NativeEditTextArea extends AppCompatEditText implements NativeViewManager.KeyboardChangeListener {
	private FrameLayout completeBar;
	private int inputId;
	AreaCallback listener;

	/**
	 * The caller supplies inputId, unlike NativeEditText, which derives its own.
	 */
	public NativeEditTextArea(Context context, int inputId, AreaCallback listener) {
		super(context);
		this.listener = listener;
		this.inputId = inputId;
		initView(context);
	}

	public int getInputId() {
		return inputId;
	}

	public void setInputId(int inputId) {
		this.inputId = inputId;
	}

	private void initView(Context context) {
		setPadding(0, 0, 0, 0);
		addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Reports every change, including text set from code.
				listener.onAreaTextChanged(NativeEditTextArea.this);
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Also fires when dismissKeyboard or onKeyboardChanged clears focus.
				listener.onFocusChanged(NativeEditTextArea.this, hasFocus);
			}
		});
		// The layout and the button id are looked up by name at run time.
		completeBar = (FrameLayout)inflate(context, MResource.getIdByName(context, "R.layout.leto_app_soft_complete"), null);
		completeBar.findViewById(MResource.getIdByName(context, "R.id.weapp_complete")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissKeyboard();
			}
		});
	}

	/**
	 * A null style changes nothing. Position and size are applied only under FrameLayout parents,
	 * with each value in dp: width 300 at density 3 becomes 900 px, and a height of zero or less
	 * means wrap content.
	 */
	public void applyStyle(JSONObject style) {
		if (style != null) {
			// Adds lineSpace pixels between lines, 6.8 by default, with a spacing multiplier of 1.
			setLineSpacing((float) style.optDouble("lineSpace", 6.8), 1);
			float density = DensityUtil.getDisplayDensity(getContext());
			int minHeight = style.optInt("minHeight", 0);
			int maxHeight = style.optInt("maxHeight", 0);
			// Zero leaves the bound unset.
			if (minHeight != 0) {
				setMinHeight((int) (minHeight * density));
			}
			if (maxHeight != 0) {
				setMaxHeight((int) (maxHeight * density));
			}
			setTextSize(style.optInt("fontSize", 17));
			setTextColor(ColorUtil.parseRgba(style.optString("color", "#000000")));
			setBackgroundColor(ColorUtil.parseRgba(style.optString("backgroundColor", "#00000000")));
			switch (style.optString("textAlign", "left")) {
				case "left":
					setGravity(Gravity.TOP | Gravity.START);
					break;
				case "right":
					setGravity(Gravity.TOP | Gravity.END);
					break;
				case "center":
					setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					break;
			}
			// Missing keys read as 0, so an absent width gives a width of 0 px and an absent top
			// or left gives a zero margin.
			int width = style.optInt("width");
			int height = style.optInt("height");
			int top = style.optInt("top");
			int left = style.optInt("left");
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params instanceof FrameLayout.LayoutParams) {
				FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
				flp.width = (int) (width * density);
				flp.height = (height > 0) ? (int) (height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
				flp.leftMargin = (int) (left * density);
				flp.topMargin = (int) (top * density);
				setLayoutParams(flp);
			}
		}
	}

	public static NativeEditTextArea create(Context context, JSONObject params,NativeEditTextArea.AreaCallback listener) {
		// inputId defaults to 0 when absent.
		NativeEditTextArea editText = new  NativeEditTextArea(context, params.optInt("inputId",0), listener);

		int maxLength = params.optInt("maxLength", -1);

		// A zero, negative or missing maxLength leaves the filters as they are.
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		JSONObject style = params.optJSONObject("style");
		if (style != null) {
			editText.setLineSpacing((float) style.optDouble("lineSpace", 6.8), 1);
			float density = DensityUtil.getDisplayDensity(context);
			int minHeight = style.optInt("minHeight", 0);
			int maxHeight = style.optInt("maxHeight", 0);
			if (minHeight != 0) {
				editText.setMinHeight((int) (minHeight * density));
			}
			if (maxHeight != 0) {
				editText.setMaxHeight((int) (maxHeight * density));
			}
			editText.setTextSize(style.optInt("fontSize", 17));
			editText.setTextColor(ColorUtil.parseRgba(style.optString("color", "#000000")));
			// Unlike NativeEditText, the background colour goes straight to ColorUtil.parseRgba
			// without trying Color.parseColor first.
			editText.setBackgroundColor(ColorUtil.parseRgba(style.optString("backgroundColor", "#00000000")));
			switch (style.optString("textAlign", "left")) {
				case "left":
					editText.setGravity(Gravity.TOP | Gravity.START);
					break;
				case "right":
					editText.setGravity(Gravity.TOP | Gravity.END);
					break;
				case "center":
					editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					break;
			}
		}
		editText.setHint(params.optString("placeholder", ""));
		JSONObject placeholderStyle = params.optJSONObject("placeholderStyle");
		if (placeholderStyle != null) {
			editText.setHintTextColor(ColorUtil.parseRgba(placeholderStyle.optString("color", "#000000")));
		}
		return editText;
	}

	public static NativeEditTextArea createAndAdd(JSONObject request, ViewGroup viewGroup, NativeEditTextArea.AreaCallback callback) {
		JSONObject style = request.optJSONObject("style");
		NativeEditTextArea input = NativeEditTextArea.create(viewGroup.getContext(), request,callback);
		// Positions the view from style, passing 0 and WRAP_CONTENT as defaults, and then reports
		// the new area.
		viewGroup.addView(input, ViewPositionHelper.buildGroupLayoutParamsWithDefault(viewGroup, style, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
		callback.onAreaAdded(input);
		return input;
	}

	/**
	 * Detaches without notifying the callback; returns false when the view is not attached.
	 */
	public boolean removeFromParent() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Needs the view to be attached, because it casts and uses getParent. It removes the
	 * completion bar, clears focus and then hides the keyboard.
	 */
	public void dismissKeyboard() {
		ViewGroup viewGroup = (ViewGroup) getParent();
		viewGroup.removeView(completeBar);
		clearFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	@Override
	public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
		// The completion bar is removed on every keyboard change; focus is cleared only when the
		// keyboard goes away while this area holds focus.
		ViewGroup viewGroup = (ViewGroup) getParent();
		viewGroup.removeView(completeBar);
		if (!hasFocus()) {
			return;
		}
		if (!isActive) {
			clearFocus();
		}

	}

	/**
	 * onFocusChanged and onAreaTextChanged pass the area itself, so one callback can serve several
	 * areas.
	 */
	public interface AreaCallback {
		void onAreaAdded(NativeEditTextArea area);
		void onFocusChanged(NativeEditTextArea area, boolean hasFocus);
		void onAreaTextChanged(NativeEditTextArea area);
	}

	abstract class SimpleTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}

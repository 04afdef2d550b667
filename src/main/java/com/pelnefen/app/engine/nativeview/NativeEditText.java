/*
 * Provides a single-line native text input that is configured from a JSON parameter object and
 * reports to an InputCallback. create maps the parameters onto input type, IME action, length
 * filter, colours and alignment, and createAndAdd places the view in a parent and reports its id.
 * User edits reach onInputChanged through a text watcher. IME actions and a keyboard hidden while
 * focused reach onConfirm, and removal reports the final text. updateText writes text from the
 * caller, and the pendingUpdates counter keeps that write from being echoed back as a user edit.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

public class NativeEditText extends AppCompatEditText implements NativeViewManager.KeyboardChangeListener {
	/**
	 * When true, the IME action is not consumed, so the default editor-action handling runs after
	 * onConfirm; create sets it to the opposite of confirmHold.
	 */
	private boolean hideOnImeAction = true;
	private int inputId;
	InputCallback listener;

	public NativeEditText(Context context, InputCallback listener) {
		super(context);
		this.listener = listener;
		// Hashes the listener's hash together with both clocks, so inputs created in quick
		// succession get differing ids in practice, though uniqueness is not guaranteed.
		inputId = (listener.hashCode() + "#" + System.currentTimeMillis() + "#" + System.nanoTime()).hashCode();
		initListeners();
	}

	public int getInputId() {
		return inputId;
	}

	private void initListeners() {
		setPadding(0, 0, 0, 0);
		addTextChangedListener(new SimpleTextWatcher() {
			// Set on each change so that afterTextChanged reports only edits that inserted or
			// removed characters.
			boolean textChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textChanged = before > 0 || count > 0;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips reporting while updateText is applying caller text.
				if (pendingUpdates == 0 && textChanged) {
					listener.onInputChanged(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()));
				}
				textChanged = false;
			}
		});
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the action configured in create counts as a confirm.
				if (actionId == getImeOptions()) {
					listener.onConfirm(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()), actionId);
				}
				// Returning true consumes the action and keeps the default editor-action handling
				// from running; that happens only for the configured action when hideOnImeAction
				// is false.
				return actionId == getImeOptions() && !hideOnImeAction;
			}
		});
	}
	/**
	 * Sends the final text and cursor; removeFromParent calls it before detaching.
	 */
	void notifyRemoved() {
		listener.onInputRemoved(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()));
	}
	/**
	 * Count of updateText calls in progress; a non-zero value suppresses onInputChanged.
	 */
	int pendingUpdates = 0;

	/**
	 * Sets text and cursor without reporting onInputChanged. clearComposingText first drops any
	 * unfinished IME composition so it cannot merge with the new text, and empty or null text
	 * clears the field.
	 */
	public void updateText(String text, int cursorPosition) {
		pendingUpdates++;
		Editable editable = getEditableText();
		if (editable == null) {
			setText(text, TextView.BufferType.EDITABLE);
		} else {
			clearComposingText();
			if (!TextUtils.isEmpty(text)) {
				editable.replace(0, editable.length(), text);
			} else {
				editable.clear();
			}
		}
		setSelectionClamped(cursorPosition, cursorPosition);
		// Floored at zero so the counter never goes negative.
		pendingUpdates = Math.max(0, pendingUpdates - 1);
	}

	/**
	 * Clamps a requested selection. -2 or below keeps the current selection, and -1 or a value
	 * past the text end means the text end. A start after stop is pulled back to stop. For the
	 * text abc, (5, -1) becomes (3, 3) and (2, 1) becomes (1, 1).
	 */
	protected final void setSelectionClamped(int start, int stop) {
		final Editable editable = getEditableText();
		if (editable == null) {
			return;
		}

		if (start <= -2) {
			start = getSelectionStart();
		} else if (start == -1 || start > getText().length()) {
			start = getText().length();
		}

		if (stop <= -2) {
			stop = getSelectionEnd();
		} else if (stop == -1 || stop > getText().length()) {
			stop = getText().length();
		}

		if (start > stop) {
			start = stop;
		}

		Selection.removeSelection(editable);
		setSelection(start, stop);
	}



	@Override
	public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
		if (!isActive && hasFocus()) {
			clearFocus();
			listener.onConfirm(getEditableText().toString(), Selection.getSelectionEnd(getEditableText()), 0);
		} else if (isActive) {
			float density = DensityUtil.getDisplayDensity(getContext());
			listener.onKeyboardHeight((int) (keyboardHeight / density));
		}

	}

	public void setHideOnImeAction(boolean hideOnImeAction) {
		this.hideOnImeAction = hideOnImeAction;
	}

	public boolean isHideOnImeAction() {
		return hideOnImeAction;
	}

	/**
	 * Missing parameters fall back to defaults: an empty value, no length limit, the done action,
	 * the text type and no password.
	 */
	public static NativeEditText create(Context context, JSONObject params, NativeEditText.InputCallback listener) {
		String defaultValue = params.optString("defaultValue", "");
		int maxLength = params.optInt("maxLength", 0);
		boolean confirmHold = params.optBoolean("confirmHold", false);
		String confirmType = params.optString("confirmType", "done");
		String type = params.optString("type", "text");
		boolean password = params.optBoolean("password", false);
		JSONObject style = params.optJSONObject("style");
		NativeEditText editText = new NativeEditText(context, listener);
		editText.setHideOnImeAction(!confirmHold);
		editText.setSingleLine(true);
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		} else {
			// An empty filter array removes any length limit.
			editText.setFilters(new InputFilter[]{});
		}
		switch (confirmType) {
			case "done":
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				break;
			case "go":
				editText.setImeOptions(EditorInfo.IME_ACTION_GO);
				break;
			case "next":
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				break;
			case "send":
				editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
				break;
			case "search":
				editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				break;
			default:
				// An unrecognised confirmType gives no specific IME action.
				editText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);

		}
		// The text watcher is already attached, so a non-empty defaultValue reports onInputChanged
		// during create.
		editText.setText(defaultValue);
		// idcard maps to the number class and digit to the text class; any other type keeps the
		// default input type. password adds the matching password variation.
		switch (type) {
			case "idcard":
			case "number":
				editText.setInputType(InputType.TYPE_CLASS_NUMBER | (password ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
				break;
			case "digit":
			case "text":
				editText.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
		}
		if (style != null) {
			// fontSize is applied in scaled pixels, the unit setTextSize uses by default.
			editText.setTextSize(style.optInt("fontSize", 17));
			editText.setTextColor(ColorUtil.parseRgba(style.optString("color", "#000000")));
			String backgroundColor = style.optString("backgroundColor", "#00000000");
			int bgColor;
			try {
				// The platform parses colour names and #RRGGBB or #AARRGGBB forms; anything it
				// rejects falls back to ColorUtil.parseRgba.
				bgColor = Color.parseColor(backgroundColor);
			} catch (IllegalArgumentException e) {
				bgColor = ColorUtil.parseRgba(backgroundColor);
			}
			editText.setBackgroundColor(bgColor);
			if ("bold".equals(style.optString("fontWeight", "normal"))) {
				editText.setTypeface(Typeface.DEFAULT_BOLD);
			}
			// An unrecognised textAlign value keeps the default alignment.
			switch (style.optString("textAlign", "left")) {
				case "left":
					editText.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
					break;
				case "right":
					editText.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
					break;
				case "center":
					editText.setTextAlignment(TEXT_ALIGNMENT_CENTER);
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

	/**
	 * Adds the view at the position derived from style, then reports its id; removeFromParent
	 * undoes the add.
	 */
	public static NativeEditText createAndAdd(JSONObject request, ViewGroup viewGroup, NativeEditText.InputCallback callback) {
		JSONObject style = request.optJSONObject("style");
		NativeEditText input = NativeEditText.create(viewGroup.getContext(), request, callback);
		viewGroup.addView(input, ViewPositionHelper.buildGroupLayoutParams(viewGroup, style));
		callback.onInputAdded(input.getInputId());
		return input;
	}

	/**
	 * Returns false when the view is not attached; otherwise reports the final text before
	 * detaching.
	 */
	public boolean removeFromParent() {
		if (getParent() != null) {
			notifyRemoved();
			((ViewGroup) getParent()).removeView(this);
			return true;
		} else {
			return false;
		}
	}

	public void focusAndShowKeyboard() {
		// Posted so that it runs on a later turn of the UI thread's message queue, after the
		// current work such as adding the view; the cursor goes to the end of the text.
		post(new Runnable() {
			@Override
			public void run() {
				requestFocus();
				setSelection(getText().length());
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(NativeEditText.this, 0);
				}
			}
		});
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses this view's window token, so it has effect only while the view is attached.
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}


	public interface InputCallback {
		void onConfirm(String text, int cursor, int actionId);
		void onKeyboardHeight(int height);
		void onInputChanged(String text, int cursor);
		void onInputAdded(int id);
		void onInputRemoved(String text, int cursor);

	}

	/**
	 * A no-op TextWatcher, so anonymous watchers override only the callbacks they need.
	 */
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

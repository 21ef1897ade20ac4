/*
 * Vertical compound field that inflates an edit text, an error area and a clear icon, checks the
 * text against the platform email pattern, and shows a red error state when asked. Any edit clears
 * the error state and shows the clear icon only while there is text. Tapping the icon empties the
 * field, hides the icon and notifies the listener. The clear icon is found through a lazily built
 * id cache; the other views are looked up once at inflation.
 */
package com.renvolio.energy.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bills.ids.ResourceIds;

import com.grppl.android.shell.CMBeon2.R;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class EmailValidationEditText extends LinearLayout implements TextWatcher {

		private EditText editText;
		private TextView errorText;
		private OnEmailValidationListener listener;
		private View errorView;
		private boolean hasError;

		public interface OnEmailValidationListener {
				void onClear();
		}

		public EmailValidationEditText(Context context, AttributeSet attrs) {
				super(context, attrs);
				initView();
		}

		private void initView() {
				setOrientation(LinearLayout.VERTICAL);
				LayoutInflater inflater = LayoutInflater.from(getContext());
				View view = inflater.inflate(R.layout.chat_validation_edit_text, this);
				editText = view.findViewById(ResourceIds.validation_edit_text);
				errorText = view.findViewById(ResourceIds.error_message);
				errorView = view.findViewById(ResourceIds.validation_view_error);
				if (editText != null) {
						editText.addTextChangedListener(this);
				}
				// The layout must contain the clear icon, since the listener is set without a null
				// check.
				ImageView clearText = (ImageView) findCachedView(ResourceIds.clear_text);
				clearText.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View it) {
								EditText editText = EmailValidationEditText.this.editText;
								if (editText != null) {
										// Emptying the text fires afterTextChanged, which resets
										// the error state.
										editText.setText("");
								}
								ImageView clearText = (ImageView) EmailValidationEditText.this.findCachedView(ResourceIds.clear_text);
								clearText.setVisibility(View.GONE);
								if (EmailValidationEditText.this.listener != null) {
										EmailValidationEditText.this.listener.onClear();
								}

						}
				});
		}

		@Override
		public void afterTextChanged(Editable s) {
				// Every change, including setText from code, clears the error, so setError must
				// come after any text is set.
				setError(false);
				Boolean hasText;
				EditText editText = this.editText;

				if (editText != null)
				{
						CharSequence text = editText.getText();
						// Null when there is no edit text; only TRUE shows the icon.
						hasText = text != null ? (text.length() > 0) : null;
				}
				else
				{
						hasText = null;
				}

				if (Boolean.TRUE.equals(hasText))
				{
						ImageView clearText = (ImageView) findCachedView(ResourceIds.clear_text);
						clearText.setVisibility(View.VISIBLE);
				}
				else
				{
						ImageView clearText = (ImageView) findCachedView(ResourceIds.clear_text);
						clearText.setVisibility(View.GONE);
				}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public final void addTextWatcher(TextWatcher textWatcher) {

				EditText editText = this.editText;
				if (editText != null) {
						editText.addTextChangedListener(textWatcher);
				}

		}

		public final boolean isValidEmail() {
				Pattern PATTERN = Patterns.EMAIL_ADDRESS;
				EditText editText = this.editText;
				// Must match the whole text; an empty field does not match.
				return PATTERN.matcher(editText != null ? editText.getText() : null).matches();
		}

		public final String getText() {
				EditText editText = this.editText;
				// With no edit text, String.valueOf receives null and returns the string "null".
				return String.valueOf(editText != null ? editText.getText() : null);
		}

		/**
		 * True shows the error view and the red background; false hides the view and restores the
		 * selector background.
		 */
		public final void setError(boolean isError) {
				this.hasError = isError;
				if (isError) {
						if (this.errorView != null) {
								this.errorView.setVisibility(View.VISIBLE);
						}
						if (this.editText != null) {
								this.editText.setBackgroundResource(R.drawable.background_edit_text_red);
						}
				} else {
						if (errorView != null) {
								errorView.setVisibility(View.GONE);
						}
						if (editText != null) {
								this.editText.setBackgroundResource(R.drawable.selector_edit_text);
						}
				}
		}

		public final void setOnEmailValidationListener(OnEmailValidationListener onEmailValidationListener) {

				this.listener = onEmailValidationListener;

		}

		public final void setOnFocusLostListener(OnFocusChangeListener onFocusChangeListener) {

				EditText editText = this.editText;
				if (editText != null) {
						editText.setOnFocusChangeListener(onFocusChangeListener);
				}


		}

		public final void setText(String text) {
				EditText editText = this.editText;
				if (editText != null) {
						editText.setText(text);
				}
		}

		/**
		 * The message is shown only if the error text view exists; the red state applies either
		 * way.
		 */
		public final void setError(String message) {
				this.setError(true);
				if (this.errorText != null) {
						this.errorText.setText(message);
				}
		}

		/**
		 * Raw map from boxed view id to view. A missed lookup stores null, so it is looked up
		 * again on the next call.
		 */
		private HashMap viewCache;

		public View findCachedView(int id) {
				if (viewCache == null) {
						viewCache = new HashMap();
				}
				View view = (View) this.viewCache.get(id);
				if (view == null) {
						view = findViewById(id);
						this.viewCache.put(id, view);
				}
				return view;
		}

}

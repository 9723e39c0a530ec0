/*
 * Prompts for a single value with a configurable title, hint, input type and length limit. These
 * settings are applied in onInitView, so the setters must be called before the dialog is shown.
 * Confirm only calls onConfirmListener, which is expected to read value() and dismiss the dialog
 * itself, while cancel just dismisses.
 */
package com.obreren.admin.dialog;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obreren.admin.R;

public class EditorDialog extends BaseDialog implements View.OnClickListener {

	private EditText mEditor;
	private int mEditorHintResId = R.string.hint_map_refresh_setting;
	private int mTitleResId = R.string.text_map_refresh_timer;
	private View.OnClickListener onConfirmListener;
	private String mDefaultValue;
	/**
	 * A value of -1 turns the length filter off.
	 */
	private int maxLength = 6;
	/**
	 * 输入类型，默认数字输入
	 */
	private int inputType = InputType.TYPE_CLASS_NUMBER;

	@Override
	public void onInitView() {
		super.onInitView();
		TextView title = findViewById(R.id.title);
		mEditor = findViewById(R.id.editor);
		title.setText(mTitleResId);
		mEditor.setHint(mEditorHintResId);
		if (maxLength != -1) {
			mEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		mEditor.setInputType(inputType);
	}

	@Override
	public void onInitValue() {
		super.onInitValue();
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		/*设置默认显示的值*/
		if (!TextUtils.isEmpty(mDefaultValue)) {
			mEditor.setText(mDefaultValue);
			// Puts the cursor after the prefilled text so typing appends to it.
			mEditor.setSelection(mEditor.getText().toString().length());
		}
	}

	public EditorDialog setOnConfirmListener(View.OnClickListener listener) {
		onConfirmListener = listener;
		return this;
	}

	public EditorDialog setEditorHintResId(int editorHintResId) {
		mEditorHintResId = editorHintResId;
		return this;
	}

	public EditorDialog setDefaultValue(String defaultValue) {
		mDefaultValue = defaultValue;
		return this;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public int getEditorHintResId() {
		return mEditorHintResId;
	}

	public EditorDialog setTitleResId(int titleResId) {
		mTitleResId = titleResId;
		return this;
	}

	/**
	 * Leading and trailing whitespace is trimmed; valid only after onInitView has bound the
	 * editor.
	 */
	public String value() {
		return mEditor.getText().toString().trim();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel:
				dismiss();
				break;
			case R.id.confirm:
				if (onConfirmListener != null) {
					onConfirmListener.onClick(view);
				}
				break;
		}
	}

	/**
	 * Preset for free-text approval comments: any text, no length limit, and a comment hint.
	 */
	public static EditorDialog approvalEditorDialog() {
		EditorDialog dialog = new EditorDialog();
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);
		dialog.setMaxLength(-1);
		dialog.setEditorHintResId(R.string.hint_approval_editor_idea);
		return dialog;
	}

}

/*
 * Enforces an optional length cap on an EditText and enables a confirm button only while the
 * trimmed text is non-empty. afterTextChanged rolls over-long input back to the last accepted
 * text. onTextChanged toggles the button on every change, whether or not the cap is on.
 */
package com.sybenex.community.channel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sybenex.community.R;

public class MaxLengthTextWatcher implements TextWatcher
{

	private final int maxLength = 50;
	private Context context;
	private EditText editText;
	private ImageView confirmButton;
	private String lastValidText;
	private boolean limitEnabled;

	public MaxLengthTextWatcher(Context context, EditText editText, ImageView confirmButton, boolean limitEnabled)
	{
		this.context = context;
		this.editText = editText;
		this.confirmButton = confirmButton;
		this.limitEnabled = limitEnabled;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (limitEnabled)
		{
			// The cap counts trimmed length, so 50 characters plus surrounding spaces pass.
			// Calling setText on rejection fires this watcher again, and that nested call records
			// the restored text as lastValidText.
			if (s.toString().trim().length() > maxLength)
			{
				editText.setText(lastValidText);
				editText.setSelection(editText.getEditableText().toString().length());
				Toast.makeText(context, R.string.o2, Toast.LENGTH_SHORT).show();
			}
			else
			{
				lastValidText = editText.getEditableText().toString();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String text = editText.getText().toString().trim();

		if (0 < text.length())
		{
			confirmButton.setEnabled(true);
		}
		else
		{
			confirmButton.setEnabled(false);
		}
	}
}

/*
 * Lets the user edit the email signature, loaded from EmailModule with the cursor placed at the
 * end of the text. The text is saved only in onDestroy, and empty input is stored as "来自移动办公".
 * Tapping the background frame focuses the field and toggles the soft keyboard.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class EmailSignatureConfigActivity extends EWeixinManagedActivity {

	private EditText signatureText;

	private TextView backView;

	private FrameLayout mainFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_signature_layout);

		signatureText = (EditText) findViewById(R.id.signature_text);
		signatureText.setFocusable(true);
		signatureText.setFocusableInTouchMode(true);
		signatureText.setText(EmailModule.getInstance().getEmailSignature());

		Editable editable = signatureText.getText();
		// Places the cursor after the loaded signature so that typing appends to it.
		Selection.setSelection(editable, editable.length());

		backView = (TextView) findViewById(R.id.setting_back_name);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		mainFrameLayout = (FrameLayout) findViewById(R.id.main);
		mainFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popKeybroad();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		String newSign = signatureText.getText().toString();
		// Saving in onDestroy covers the back button and any other way of closing the screen. An
		// empty field stores the default text instead of a blank signature.
		EmailModule.getInstance().updateEmailSignature(newSign.equals("") ? "来自移动办公" : newSign);
	}

	private void popKeybroad() {
		signatureText.requestFocus();
		signatureText.requestFocusFromTouch();
		InputMethodManager inputManager =
				(InputMethodManager) signatureText.getContext().getSystemService(
				        Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
		// repeated taps alternate.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

package com.lorretec.eweixin.portalUI.email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.ArrayList;

/**
 * 邮件地址（非通讯录联系人）：显示地址，可直接给该地址写邮件
 */
public class EmailAddressActivity extends EWeixinManagedActivity {

	public static final String EXTRA_ADDRESS = "ADDRESS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_address);
		final String address = getIntent().getStringExtra(EXTRA_ADDRESS);

		TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(address);

		Button btn_write = (Button) findViewById(R.id.btn_write);
		btn_write.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EmailAddressActivity.this, EmailWriteActivity.class);
				ArrayList<String> recList = new ArrayList<String>();
				recList.add(address);
				intent.putStringArrayListExtra("REC_LIST", recList);
				startActivity(intent);
			}
		});
	}
}

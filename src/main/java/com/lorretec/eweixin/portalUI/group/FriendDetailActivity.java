/*
 * Shows one contact's avatar and display name, looked up by the "userID" extra. Its button opens a
 * one-to-one chat with that user. The contact is fetched once in onCreate, before initUI reads its
 * fields.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.EWeixinChatSessionActivity;

public class FriendDetailActivity extends EWeixinManagedActivity {
	private String TAG = "FriendDetailActivity";
	private Button btn;
	private ImageView icon;
	private TextView name;
	boolean isFriend = false;
	private String userID;
	private ContactorInfo contactor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_details);
		userID = getIntent().getStringExtra("userID");
		contactor = ContactorDeptModule.getInstance()
				.getContactorDetail(userID);
		initUI();
	}

	private void initUI() {
		icon = (ImageView) findViewById(R.id.friend_detials_icon);
		name = (TextView) findViewById(R.id.friend_details_name);
		btn = (Button) findViewById(R.id.friend_detials_btn);
		
		// BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
		// image view empty.
		Bitmap bm = BitmapFactory.decodeFile(contactor.iconPath);
		icon.setImageBitmap(bm);
		name.setText(contactor.displayName);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The P2P session is started before the chat screen opens. The screen gets the
				// same userID as its SESSIONID.
				ChatModule.getInstance().startChatSessions(userID, ChatModule.PTYPE_P2P);
				Intent intent = new Intent(FriendDetailActivity.this,
						EWeixinChatSessionActivity.class);
				intent.putExtra("SESSIONID", userID);
				startActivity(intent);
				ActivityManager.getInstance().backToSecond();
			}
		});

		TextView back = (TextView) findViewById(R.id.friend_details_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

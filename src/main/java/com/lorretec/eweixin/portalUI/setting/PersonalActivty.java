/*
 * Shows the current user's profile header (display name, login name and avatar) and an
 * account-and-security entry, both added to the bar container. Tapping the header opens
 * PersonalInfoActivity, and tapping the security row opens AccountSafeActivity. A receiver
 * registered in onCreate and unregistered in onDestroy listens for avatar-change and name-change
 * broadcasts. It updates the header in place and writes a new name into the cached current user.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.common.util.FileUtil;
import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.evterel.portal.user.UserModule;
import com.lorretec.evterel.was.Constants;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class PersonalActivty extends EWeixinManagedActivity {
	public static final String TAG = "PersonalActivty";
	public static final int SELECT_PICTURE = 1234;
	
	private IconChangeReceiver receiver;
	
	private LinearLayout bar;
    private TextView userId;
	private TextView userName;
	private ImageView userIcon;
	
	
	private String tempFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		
		receiver = new IconChangeReceiver();
	    IntentFilter filter = new IntentFilter();
	    // These two action strings must match the senders' strings exactly; onReceive compares
	    // them again to tell the two cases apart.
	    filter.addAction("eweixin.contactorIconChange");
	    filter.addAction("eweixin.userNameChange");
	    AndroidUtil.registerInnerReceiver(this, receiver, filter);
	    
		TextView back = (TextView)findViewById(R.id.setting_back_name);
		back.setText("个人信息");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar = (LinearLayout)findViewById(R.id.bar);
		bar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		View view = LayoutInflater.from(this).inflate(R.layout.bar_item, null);
		
		userName = (TextView)view.findViewById(R.id.user_name);
		userId = (TextView)view.findViewById(R.id.user_id);
		// Falls back to the login name only when the real name is null; an empty real name is
		// still shown as-is.
		String name = UserModule.getInstance().getCurrUser().getUserRealName();
		if(name == null){
			name = UserModule.getInstance().getCurrUser().getUserName();
		}
		userName.setText(name);
		userId.setText(UserModule.getInstance().getCurrUser().getUserName());
		userIcon = (ImageView)view.findViewById(R.id.user_icon);
		
		
		//加载用户头像
		Drawable icon = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
		
		// Avatar lookup order: the PNG file under contactorIcon/ named by user id, then the bitmap
		// from ContactorDeptModule, then the default contact drawable.
		if(icon == null){
			Bitmap bitmap = ContactorDeptModule.getInstance().getContactorIcon(UserModule.getInstance().getCurrUserID());
			if(bitmap == null){
				userIcon.setBackgroundResource(R.drawable.eweixin_contactor_default);
			}else{
				userIcon.setImageBitmap(bitmap);
			}
			
		}else{
			userIcon.setBackgroundDrawable(icon);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.error(TAG, "you want change your icon?");
				
				Intent intent = new Intent(PersonalActivty.this,PersonalInfoActivity.class);
				PersonalActivty.this.startActivity(intent);
			}
		});
		
		bar.addView(view);

		// 账号与安全：登录名、手机、邮箱、密码
		View safeItem = LayoutInflater.from(this).inflate(R.layout.setting_main_item, null);
		((TextView) safeItem.findViewById(R.id.list_item_name)).setText("账号与安全");
		// Setting a resource id on the inflated row lets it be found by id inside the bar later.
		safeItem.setId(R.id.personal_account_safe);
		safeItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalActivty.this, AccountSafeActivity.class));
			}
		});
		bar.addView(safeItem);
	}
	
	/**
     * 获取头像的全路径
     */
	private String getIconPath(String userId) {
		// For userId "u1", this yields APPDATADIR + "contactorIcon/u1.png"; the directory is
		// created if absent, so a later write to that path has a folder to land in.
		String path = Constants.APPDATADIR+"contactorIcon/";
		FileUtil.checkAndCreateDirs(path);
		Log.info("PersonalActivty", "getIconPath >>"+path+userId+".png");
		return path+userId+".png";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created at the start of onCreate, and this check skips unregistering
		// when it was never set.
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}
	
	class IconChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only the two registered actions, so getAction here returns one of
			// them.
			if(action.equals("eweixin.contactorIconChange")){
				Drawable icon = Drawable.createFromPath(getIconPath(UserModule.getInstance().getCurrUserID()));
				// Reloads from the same per-user file path; if the file cannot be read,
				// createFromPath gives null and the image is cleared.
				userIcon.setImageDrawable(icon);
			}else if(action.equals("eweixin.userNameChange")){
				// The new name is read from an extra whose key is the same string as the action.
				String name = intent.getStringExtra("eweixin.userNameChange");
				userName.setText(name);
				//设置user到缓存
				UserManager.getInstance().getCurrUser().setUserRealName(name);
			}
		}
		
	}
}

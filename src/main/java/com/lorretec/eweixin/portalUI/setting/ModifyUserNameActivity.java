/*
 * Lets the user edit their display name and save it. The current real name is loaded into a text
 * field inflated from its own layout, and that view is inserted into the bar container of the
 * shared person layout. Pressing the confirm button validates the text and passes it to
 * UserModule.modifyUserName, closing the screen when that returns 0. onCreate must call initData
 * before initUI, because initUI reads the name and the inflated view that initData sets up.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.evterel.engine.modal.user.UserManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyUserNameActivity extends EWeixinManagedActivity{
	
	
	private LinearLayout bar;
	
	private View view;
	private Button btnModifyUserName;
	private EditText input;
	
	private String userName;
	private TextView back;
	
	private String newUserName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);

		initData();
		initUI();
		addListeners();

	}
	
	private void initData(){
		userName = UserManager.getInstance().getCurrUser().getUserRealName();
		// Inflated without a parent so that initUI can attach it to the bar container afterwards.
		view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.modify_user_name,null);
	}
	
	
	private void initUI(){
		btnModifyUserName = (Button)view.findViewById(R.id.modify_user_name_click);
		input = (EditText)view.findViewById(R.id.modify_user_name_et);
		input.setText(userName);
		back = (TextView) findViewById(R.id.setting_back_name);
		back.setText("修改用户名");
		bar = (LinearLayout)findViewById(R.id.bar);
		bar.addView(view);
	}
	
	private void addListeners(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				newUserName = input.getText().toString();
				finish();
			}
		});
		
		btnModifyUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newUserName = input.getText().toString();
				// matches() tests the whole string, so "   " matches and " a " does not; an empty
				// string also matches, but the isEmpty branch catches it first and shows the
				// enter-a-name message instead.
				Pattern pat = Pattern.compile("\\s*");
				Matcher mat = pat.matcher(newUserName);
				boolean rs = mat.matches();
				if(TextUtils.isEmpty(newUserName)){
					CustemToast.showToast(ModifyUserNameActivity.this,"请输入用户名" );
				}else if(rs == true){
					CustemToast.showToast(ModifyUserNameActivity.this,"请输入正确的用户名" );
				}else{
					// Counts UTF-16 chars, so a 101-character name is rejected before any save is
					// tried.
					if(newUserName.length() > 100){
						CustemToast.showToast(ModifyUserNameActivity.this,"长度请限制在100字内");
					}else{
						int result = UserModule.getInstance().modifyUserName(newUserName);
						// Only 0 counts as success; any other code shows the failure toast and
						// keeps the screen open for another try.
						if(result == 0){
							CustemToast.showToast(ModifyUserNameActivity.this,"修改成功");
							finish();
						}else{
							CustemToast.showToast(ModifyUserNameActivity.this,"修改失败");
						}
					}
				}
				
			}
		});
		
		
	}
	
}

/*
 * Lets the user pick how many days of email are kept, with 3 or 7 as the choices. Tapping a row or
 * its checkbox calls EmailModule.setMaintainPeroid on a worker thread, but only when the day
 * differs from the current period. The handler then closes the wait dialog, shows a toast and
 * marks the new day in InnerAdaptor, which checks the row whose day equals selectedDay.
 */
package com.lorretec.eweixin.portalUI.email;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.ArrayList;

public class ConfigActivity2 extends EWeixinManagedActivity{

	public String TAG="ConfigActivity2";
	TextView backTextView;
	ListView settingList;

	public static final int HANDLE_MASK   						= 1000;
	/**
	 * Evaluates to 1001 (1000 + 1).
	 */
	public static final int ACTION_SETTING_CHANGE 				= (HANDLE_MASK + 1);

	Handler handler = new Handler() {		
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed for every message, before what is checked.
			WaittingDialog.endWaittingDialog();
			if(msg.what == ACTION_SETTING_CHANGE){
				int retCode = msg.arg1;
				// arg2 holds the requested day, e.g. 7, so the toast and the checked row match the
				// request.
				int day = msg.arg2;
				if(retCode == 0){
					CustemToast.showToast(ConfigActivity2.this, "保留时间修改为 " + day + " 天");
					adaptor.setSelect(day);
				}else{
					// The failure toast includes the numeric return code.
					CustemToast.showToast(ConfigActivity2.this, "修改失败 : "+retCode);
				}
			}
		}
	};
	
	InnerAdaptor adaptor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_config2);
		
		backTextView=(TextView)findViewById(R.id.btn_back);
		backTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		settingList=(ListView)findViewById(R.id.setting_list);
		ArrayList<String>contentList=new ArrayList<String>();
		// Options are stored as strings and parsed back to int wherever they are drawn or clicked.
		contentList.add("3");
		contentList.add("7");
		adaptor=new InnerAdaptor(contentList);
		// Checks the stored period, e.g. 3 checks the "3天" row; a stored value that is not in the
		// list leaves no row checked.
		adaptor.setSelect(EmailModule.getInstance().getMaintainPeroid());
		settingList.setAdapter(adaptor);
		
		settingList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Parses the row text into days, e.g. position 1 gives 7.
				final int day=Integer.parseInt((String)adaptor.getItem(position));
				// Picking the current period again does nothing: no dialog and no call.
				if(EmailModule.getInstance().getMaintainPeroid()!=day){
					WaittingDialog.initWaittingDialog(ConfigActivity2.this,"请稍候...");
					new Thread(){
						public void run() {
							int retCode = EmailModule.getInstance().setMaintainPeroid(day);
							Message msg = handler.obtainMessage();
							msg.what=ACTION_SETTING_CHANGE;
							msg.arg1=retCode;
							msg.arg2=day;
							handler.sendMessage(msg);
						};
					}.start();
				}
			}
		});
		
	}
	
	class InnerAdaptor extends BaseAdapter{

		/**
		 * Day whose row is checked; setSelect calls notifyDataSetChanged so getView redraws every
		 * checkbox.
		 */
		int selectedDay;
		public void setSelect(int selectedDay){
			this.selectedDay=selectedDay;
			notifyDataSetChanged();
		}
		ArrayList<String> contentList;
		public InnerAdaptor(ArrayList<String> contentList) {
			this.contentList=contentList;
		}
		@Override
		public int getCount() {
			return contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return contentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String dayStr=contentList.get(position);
			
			// Inflates only when no recycled row view is passed in.
			if(convertView==null){
				convertView=View.inflate(ConfigActivity2.this,R.layout.email_setting_item, null);
			}
			TextView day=(TextView)convertView.findViewById(R.id.day);
			CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
			day.setText(dayStr+"天");
			// Each row's checked state is derived from selectedDay, so recycled rows are reset.
			if(Integer.parseInt(dayStr)==selectedDay){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
			
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((CheckBox)v).setChecked(Integer.parseInt(dayStr)==selectedDay);
					// Same flow as the row click, using the day parsed from this row's text.
					if(EmailModule.getInstance().getMaintainPeroid()!=Integer.parseInt(dayStr)){
						WaittingDialog.initWaittingDialog(ConfigActivity2.this,"请稍候...");
						new Thread(){
							public void run() {
								int retCode = EmailModule.getInstance().setMaintainPeroid(Integer.parseInt(dayStr));
								Message msg = handler.obtainMessage();
								msg.what=ACTION_SETTING_CHANGE;
								msg.arg1=retCode;
								msg.arg2=Integer.parseInt(dayStr);
								handler.sendMessage(msg);
							};
						}.start();
					}
				}
			});
			return convertView;
		}
	}
}

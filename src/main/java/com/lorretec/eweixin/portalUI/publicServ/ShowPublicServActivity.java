/*
 * Lists the public services the user follows, loaded from PublicServerModule, and shows an
 * empty-state view when there are none. Tapping an entry opens FollowPublicServActivity with that
 * service's details, and the plus button opens AddPublicServActivity. InnerReceiver turns three
 * broadcast actions into handler messages. The handler reloads the whole list and updates the
 * empty-state view. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.List;

/**
 * 查看所有的公共服务
 */
public class ShowPublicServActivity extends EWeixinManagedActivity {

	
	public final String TAG = "ShowPublicServActivity";
	/**
	 * Base for the message codes, which makes the three codes 10001, 10002 and 10003.
	 */
	public final int HANDLE_MASK = 10000;
	public final int PUBLICSERV_DETAIL_CHANGE_BACK = HANDLE_MASK+1;
	public final int PUBLICSERV_ICON_CHANGE_BACK = HANDLE_MASK+2;
	public final int MY_PUBLIC_CHANGE = HANDLE_MASK+3;
	private ListView mListView;
	private LinearLayout noResult;
	private AddPublicServAdapter adapter;
	private TextView backButton;
	private ImageView plus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_public_serv_layout);
		// The receiver is created and registered before initView, so a broadcast that arrives
		// later finds the adapter and noResult already set.
		receiver = new InnerReceiver();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("eweixin.publicSrvIconChange");
		filter.addAction("eweixin.publicSrvDetailChange");
		filter.addAction("eweixin.myPublicSrvChange");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void initView(){
		this.noResult = (LinearLayout) findViewById(R.id.no_result_return);
		backButton = (TextView) findViewById(R.id.contactor_back_name);
		plus = (ImageView) findViewById(R.id.plus);
		mListView = (ListView) findViewById(R.id.show_list);
		List<PublicSrv> list = PublicServerModule.getInstance().getAllMyPublicSrvs();
		adapter = new AddPublicServAdapter(this, list);
		mListView.setAdapter(adapter);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addPublicServ = new Intent(ShowPublicServActivity.this,AddPublicServActivity.class);
				startActivity(addPublicServ);
			}
		});
		// The empty-state view shows only when the list has no entries; the handler repeats the
		// same check after each reload.
		if(list.size()==0)
		{
			noResult.setVisibility(View.VISIBLE);
		}else{
			noResult.setVisibility(View.GONE);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped service's name, icon path, description and sid, with
				// FOLLOWORNOT set to true, because every entry in this list is already followed.
				PublicSrv publicSrv = (PublicSrv) adapter.getItem(position);
				Intent intent = new Intent(ShowPublicServActivity.this, FollowPublicServActivity.class);
				intent.putExtra("FOLLOWORNOT", true);
				intent.putExtra("NAME", publicSrv.name);
				intent.putExtra("ICONPATH", publicSrv.iconPath);
				intent.putExtra("DESCS", publicSrv.descs);
				intent.putExtra("SID", publicSrv.sid);
				startActivity(intent);
			}
		});
	}

	
	/**
	 * Maps each known action to a message code and posts it to innerHandler, forwarding the sid
	 * extra where there is one. Actions it does not match are ignored.
	 */
	public class InnerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.error(TAG, "onReceive(Action="+intent.getAction()+")");
			if(intent.getAction().equals("eweixin.publicSrvIconChange")){
				String sId = intent.getStringExtra("eweixin.publicSrvDetailChange.sid");
				Message msg = innerHandler.obtainMessage();
				msg.what = PUBLICSERV_ICON_CHANGE_BACK;
				msg.obj = sId;
				innerHandler.sendMessage(msg);
			}else if(intent.getAction().equals("eweixin.publicSrvDetailChange")){
				String sId = intent.getStringExtra("eweixin.publicSrvDetailChange.sid");
				Message msg = innerHandler.obtainMessage();
				msg.what = PUBLICSERV_DETAIL_CHANGE_BACK;
				msg.obj = sId;
				innerHandler.sendMessage(msg);
			}else if(intent.getAction().equals("eweixin.myPublicSrvChange")){
				Message msg = innerHandler.obtainMessage();
				msg.what = MY_PUBLIC_CHANGE;
				innerHandler.sendMessage(msg);
			}
		}
	}
	InnerReceiver receiver;
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * and the list updates run there.
	 */
	Handler innerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			// All three codes lead to the same full reload from PublicServerModule; the sid
			// carried in msg.obj does not narrow it.
			if(msg.what==PUBLICSERV_ICON_CHANGE_BACK||msg.what==PUBLICSERV_DETAIL_CHANGE_BACK || msg.what == MY_PUBLIC_CHANGE)
			{
				List<PublicSrv> list = PublicServerModule.getInstance().getAllMyPublicSrvs();
				adapter.refreshList(list);
				noResult.setVisibility(list.size()==0 ? View.VISIBLE : View.GONE);
			}
		}
		
		
	};
}

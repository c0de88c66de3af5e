/*
 * Supplies the six setting rows as freshly inflated views, each with a title and a right-side icon
 * whose meaning depends on the row. Row 1 shows a badge when ClientUpdateModule reports an update,
 * and row 3 is a password-lock switch backed by UserModule. Both values are read each time getView
 * runs, so notifyDataSetChanged refreshes them.
 */
package com.lorretec.eweixin.portalUI.setting;


import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.evterel.portal.clientUpdate.ClientUpdateModule;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.user.UserModule;

public class SettingMainAdapter extends BaseAdapter {

	private String[] itemName;
	
	private Context context;
	
	public SettingMainAdapter(Context context,String[] itemName){
		this.itemName = itemName;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return itemName.length;
	}

	@Override
	public Object getItem(int position) {
		return itemName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is ignored, so no listener or
		// background from an earlier row carries over.
		View displayView = View.inflate(context, R.layout.setting_main_item, null);
		TextView item_name = (TextView)displayView.findViewById(R.id.list_item_name);
		final ImageView rightIcon = (ImageView) displayView.findViewById(R.id.list_item_right);
		rightIcon.setOnClickListener(null);

		item_name.setText(itemName[position]);

		if(position==1){//检测当前是标准版还是定制版
			// Same build type: the badge shows only when the new code is higher, part by part as
			// numbers. Different build type: only a Standard build is offered the other type.
			if(ClientUpdateModule.getInstance().checkNeedUpdateClient()){
				rightIcon.setBackgroundResource(R.drawable.eweixin_new);
			}
		}else if(position==3){
			// A forced lock shows the disabled "on" image and gets no click listener, so the user
			// cannot switch it off.
			final boolean isForceNeedUserTimeout = UserModule.getInstance().isForceNeedUserTimeout();
			boolean isNeedUserTimeout = UserModule.getInstance().isNeedUserTimeout();

			if(isForceNeedUserTimeout){
				rightIcon.setBackgroundResource(R.drawable.btn_on_disable);
			}else{
				if(isNeedUserTimeout){
					rightIcon.setBackgroundResource(R.drawable.btn_on);
				}else{
					rightIcon.setBackgroundResource(R.drawable.btn_off);
				}

				rightIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The setting is re-read at click time instead of using the value captured
						// when the row was drawn, so repeated taps keep toggling. For example, a
						// stored false becomes true, the icon changes to btn_on and the stats
						// value is "1"; a stored true logs "0".
						boolean isNeedUserTimeout = UserModule.getInstance().isNeedUserTimeout();
						UserModule.getInstance().setNeedUserTimeout(!isNeedUserTimeout);
						if(!isNeedUserTimeout){
							rightIcon.setBackgroundResource(R.drawable.btn_on);
						}else{
							rightIcon.setBackgroundResource(R.drawable.btn_off);
						}

						ActionStats actionStats = new ActionStats(ActionStats.SceneType.SETUP, ActionStats.SceneAction.PWD,"",isNeedUserTimeout?"0":"1");
						StatsManager.writeActionStats(actionStats);
					}
				});
			}


		}
		return displayView;
	}

}

/*
 * Shows up to 300 stored emails as a list, opens the detail screen on tap and asks for
 * confirmation before deleting on long press. onCreate loads the list from EmailModule into
 * InnerAdapter and registers InnerReceiver for two broadcast actions. The receiver turns each
 * broadcast into a CMD_REFRESH message for innerHander, which reloads the list and switches
 * between the list and the empty hint. While the screen is visible it is the current "emailAssit"
 * chat session, with its unread count reset to zero. After a delete, refreshSession pushes the
 * newest remaining email and the unread count back to that session.
 */
package com.lorretec.eweixin.portalUI.email;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.stats.ActionStats;
import com.lorretec.evterel.engine.stats.StatsManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.broadcast.BroadcastSender;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.email.Email;
import com.lorretec.eweixin.portal.email.EmailDAO;
import com.lorretec.eweixin.portal.email.EmailModule;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.TimeUtil;
import com.lorretec.eweixin.portalUI.utils.AlertDialogs;

import java.util.List;

/**
 * 邮件记录界面
 */
public class EmailListActivity extends EWeixinManagedActivity {

	private LinearLayout ll_hint;
	private ListView mainList;
	private InnerAdapter adapter;

	private InnerReceiver innerReceiver;

	private FeaturePlugin plugin;

	private static final int CMD_REFRESH = 1;

	/**
	 * Caps the number of emails fetched, both on the first load in onCreate and on every
	 * CMD_REFRESH reload.
	 */
	private static final int MAX_EMAIL_COUNT = 300;//最多显示数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_list);

		String pluginCode = getIntent().getStringExtra("plugin_code");
		// The plugin looked up from the "plugin_code" extra is used only by the settings icon to
		// open its configuration view.
		plugin = FeaturePluginManager.getInstance().getFeaturePlugin(pluginCode);

		TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(EmailListActivity.this, EmailWriteActivity.class);

				startActivity(intent);
			}
		});

		ImageView iv_config = (ImageView) findViewById(R.id.img_config);
		iv_config.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FeaturePluginManager.getInstance().startFeaturePluginConfigView(EmailListActivity.this,
						plugin, true);

			}
		});

		ll_hint = (LinearLayout) findViewById(R.id.ll_no_data_hint);
		mainList = (ListView) findViewById(R.id.listview_email_record);
		// This same list object is handed to the adapter, so a later adapter.deleteItem removes
		// the entry from it directly.
		List<Email> recordList = EmailModule.getInstance().getEmails(MAX_EMAIL_COUNT);
		adapter = new InnerAdapter();
		adapter.setData(recordList);

		mainList.setAdapter(adapter);
		mainList.setItemsCanFocus(true);
		// getView also attaches click and long-click listeners to each row's inner layout, and
		// they lead to the same viewMailDetail and deleteEmail calls.
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Email mail = (Email) adapter.getItem(position);

				viewMailDetail(mail);
			}
		});

		mainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// The DEL statistic is written as soon as the long press happens, before the
				// dialog in deleteEmail is answered, so a cancelled delete is counted too. The
				// row-level long-click in getView writes no statistic.
				ActionStats actionStats = new ActionStats(ActionStats.SceneType.MAIL,ActionStats.SceneAction.DEL,"","");
				StatsManager.writeActionStats(actionStats);

				Email mail = (Email) adapter.getItem(position);

				deleteEmail(mail);
				return true;
			}
		});

		// An empty list is hidden with INVISIBLE, which keeps its layout space, and the no-data
		// hint is shown instead. innerHander repeats this same toggle on every refresh.
		if (recordList.size() == 0) {
			mainList.setVisibility(View.INVISIBLE);
			ll_hint.setVisibility(View.VISIBLE);
		}
		else {
			mainList.setVisibility(View.VISIBLE);
			ll_hint.setVisibility(View.GONE);
		}

		innerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("EWeixin.JDJT.mailChange");
		filter.addAction("EWeixin.JDJT.email_setting_change");
		// The receiver stays registered until onDestroy.
		AndroidUtil.registerInnerReceiver(this, innerReceiver, filter);

		ActionStats actionStats = new ActionStats(ActionStats.SceneType.MAIL,ActionStats.SceneAction.ENTER,"","");
		StatsManager.writeActionStats(actionStats);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back to this screen clears the module's new-mail count and zeroes the chat
		// session's unread badge, then marks that session as current.
		EmailModule.getInstance().clearNewCount();

		//重置未读数
		String sessionID = ChatModule.getInstance().getSessionID("emailAssit", 4);
		ChatModule.getInstance().setSessionUnreadCount(sessionID, 0);

		ChatModule.getInstance().setCurrSession(sessionID);
	}

	@Override
	protected void onPause() {
		super.onPause();

		String sessionID = ChatModule.getInstance().getSessionID("emailAssit", 4);
		// This undoes the setCurrSession call from onResume, using the same "emailAssit" session
		// ID.
		ChatModule.getInstance().exitCurrSession(sessionID);
	}

	@Override
	protected void onDestroy() {
		// The null check and the reset to null keep a second onDestroy pass from unregistering the
		// receiver twice.
		if (innerReceiver != null) {
			unregisterReceiver(innerReceiver);
			innerReceiver = null;
		}
		super.onDestroy();
	}

	//删除邮件
	private void deleteEmail(final Email mail) {

		// Only the sure button deletes anything. It removes the email from storage by uid, drops
		// it from the adapter's list and then refreshes the chat session summary. Cancel does
		// nothing.
		AlertDialogs dialogs = new AlertDialogs(this);
		dialogs.setMessage("确定要删除邮件：" + mail.subject + "？");
		dialogs.setTitle("邮件助手");
		dialogs.setOnSureListenner(new AlertDialogs.OnButtonListenner() {
			@Override
			public void onSureListener(String text) {
				EmailModule.getInstance().deleteEmail(mail.uid);
				adapter.deleteItem(mail.uid);

				refreshSession();
			}

			@Override
			public void onCancleListener() {
				//取消删除
			}
		});
		dialogs.show(getWindow().getDecorView(), false, false);
	}

	//刷新会话
	private void refreshSession(){
		// The unread count and the newest email are read straight from EmailDAO after the delete,
		// so the session shows what is left.
		int unread = EmailDAO.getNewMailCount();

		Email mail = EmailDAO.getLastEmail();
		String sessionMsg;
		if( mail == null ){
			sessionMsg = FeaturePluginManager.getInstance().getPluginSessionMsg("emailAssit");
		}else {
			String fromAddr = mail.from;
			String sender = "<" + fromAddr + ">";
			ContactorInfo c = ContactorDeptModule.getInstance().getContactorByEmail(fromAddr);
			if( c != null ){
				sender = "<" + c.displayName + ">";
			}
			sessionMsg = sender + "："+(mail.subject==null?"无主题":mail.subject);
		}
		ChatModule.getInstance().sendFeaturePluginMsg("emailAssit",	sessionMsg, unread, System.currentTimeMillis());
	}

	//查看邮件详情
	private void viewMailDetail(Email mail){
		//设置已读
		if (mail.status == Email.Status.UNREAD) {
			// Only unread mail triggers the status change and redraw. Mail in any other status
			// opens the detail screen directly.
			EmailModule.getInstance().modifyEmailStatusAsync(mail.uid, Email.Status.READ);
			adapter.notifyDataSetChanged();
		}

		//进入邮件详情页面
		Intent intent = new Intent(EmailListActivity.this, EmailDetailActivity.class);
		// The detail screen receives the email's uid under the "UID" extra.
		intent.putExtra("UID", mail.uid);
		startActivity(intent);
	}

	/**
	 * The no-argument Handler is bound to the thread that builds the activity, so broadcasts
	 * queued here are applied to the views on that thread.
	 */
	private Handler innerHander = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case CMD_REFRESH:
				//UI刷新回调
				List<Email> recordList = EmailModule.getInstance().getEmails(MAX_EMAIL_COUNT);

				if (recordList.size() == 0) {
					mainList.setVisibility(View.INVISIBLE);
					ll_hint.setVisibility(View.VISIBLE);
				}
				else {
					mainList.setVisibility(View.VISIBLE);
					ll_hint.setVisibility(View.GONE);
				}
				// The adapter gets a fresh list object on each refresh, which replaces the one
				// shared in onCreate.
				adapter.setData(recordList);
				adapter.notifyDataSetChanged();

				BroadcastSender.MailChangeType mailChangeType = (BroadcastSender.MailChangeType) msg.obj;
				// Only a NEW change scrolls to the last position. Setting-change broadcasts are
				// sent as NEW as well, so they scroll too.
				if(mailChangeType == BroadcastSender.MailChangeType.NEW){//新邮件
					mainList.setSelection(recordList.size()-1);
				}
				break;

			}
		};
	};

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the two actions added to the filter in onCreate are handled. Both post the same
			// CMD_REFRESH message and differ only in the MailChangeType they attach.
			if (intent.getAction().equals("EWeixin.JDJT.mailChange")) {
				BroadcastSender.MailChangeType mailChangeType = (BroadcastSender.MailChangeType) intent
						.getSerializableExtra("mailChangeType");

				//通知刷新列表UI
				Message msg = new Message();
				msg.what = CMD_REFRESH;
				msg.obj = mailChangeType;
				innerHander.sendMessage(msg);

			}
			else if (intent.getAction().equals("EWeixin.JDJT.email_setting_change")) {
				//邮件设置变化，需要刷新UI
				Message msg = new Message();
				msg.what = CMD_REFRESH;
				// A settings change carries no change type of its own, so NEW is supplied and the
				// list scrolls to the end like a new-mail refresh.
				msg.obj = BroadcastSender.MailChangeType.NEW;
				innerHander.sendMessage(msg);
			}
		}

	}

	private class InnerAdapter extends BaseAdapter {

		private List<Email> recordList;

		public void setData(List<Email> recordList) {
			this.recordList = recordList;
		}

		/**
		 * The loop scans the whole list and keeps the last entry whose uid matches, then removes
		 * only that one. An unknown uid leaves the list untouched and skips the redraw.
		 */
		public void deleteItem(String id){
			Email removeObj = null;
			for( Email m : recordList ){
				if( m.uid.equals(id) ){
					removeObj = m;
				}
			}
			if( removeObj != null ){
				recordList.remove(removeObj);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {

			return recordList.size();
		}

		@Override
		public Object getItem(int position) {

			return recordList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row position doubles as the item ID, so IDs are not stable across deletes or
			// reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered. A recycled view brings its
			// ViewHolder through the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(EmailListActivity.this, R.layout.activity_email_list_item, null);
				holder.ll_mail_item = (LinearLayout) convertView.findViewById(R.id.ll_email_item);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_sender = (TextView) convertView.findViewById(R.id.tv_sender);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
				holder.iv_attachment_icon = (ImageView) convertView.findViewById(R.id.iv_attachment_icon);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Email r = recordList.get(position);

			//显示附件标识
			if (r.attachmentCount > 0) {
				holder.iv_attachment_icon.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps rows with and without attachments the same
				// width.
				holder.iv_attachment_icon.setVisibility(View.INVISIBLE);
			}

			//显示时间
			holder.tv_time.setText(TimeUtil.compareTime(r.sendTime));

			//显示发件人
			ContactorInfo c = ContactorDeptModule.getInstance().getContactorByEmail(r.from);
			if (c == null) {
				holder.tv_sender.setText(r.from);
			}
			else {
				holder.tv_sender.setText(c.displayName);
			}

			//显示标题
			holder.tv_title.setText(r.subject);

			//显示内容摘要
			holder.tv_summary.setText(r.summary);

			// Read rows are drawn with a grey background and grey text. Any other status gets a
			// white background and dark text.
			if (r.status == Email.Status.READ) {
				holder.ll_mail_item.setBackgroundColor(Color.parseColor("#f0f0f0"));
				holder.tv_sender.setTextColor(Color.parseColor("#999999"));
				holder.tv_title.setTextColor(Color.parseColor("#999999"));
				holder.tv_summary.setTextColor(Color.parseColor("#999999"));

			}
			else {
				holder.ll_mail_item.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_sender.setTextColor(Color.parseColor("#1a1a1a"));
				holder.tv_title.setTextColor(Color.parseColor("#1a1a1a"));
				holder.tv_summary.setTextColor(Color.parseColor("#3c3c3c"));
			}

			// Listeners are re-created on every bind so that a recycled row acts on the email now
			// shown in it, not the one it was first built for.
			holder.ll_mail_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					viewMailDetail(r);
				}
			});

			holder.ll_mail_item.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					deleteEmail(r);
					return true;
				}
			});

			return convertView;
		}

	}

	private static class ViewHolder {

		public LinearLayout ll_mail_item;

		public TextView tv_time;

		public TextView tv_sender;

		public TextView tv_title;

		public TextView tv_summary;

		public ImageView iv_attachment_icon;

	}
}

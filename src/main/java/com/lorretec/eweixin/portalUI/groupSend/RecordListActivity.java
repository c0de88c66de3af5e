/*
 * Lists every group-send record held by GroupSendModule, showing each row's send time, recipients
 * and its text, picture or audio content. The records are loaded in onCreate and loaded again
 * whenever the data-change action is broadcast. When that happens, the receiver posts CMD_REFRESH
 * to the handler, which swaps the adapter's data, switches between the list and the hint layout,
 * and scrolls to the last record. The adapter keeps two pieces of state across rebinds: the path
 * of the audio that is playing, and the record ids whose recipient lists are expanded. Both the
 * send button (through ChooseUtil and onChooseResult) and each row's send-again button open
 * SendActivity with a list of user ids.
 */
package com.lorretec.eweixin.portalUI.groupSend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portal.groupSend.GroupSendModule;
import com.lorretec.eweixin.portal.groupSend.GroupSendRecord;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.chat.ScaleImageActivity;
import com.lorretec.eweixin.portalUI.chat.SoundMsgView;
import com.lorretec.eweixin.portalUI.chat.SoundPlayer;
import com.lorretec.eweixin.portalUI.chat.TimeUtil;
import com.lorretec.eweixin.portalUI.contactor.ChooseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群发记录列表展示界面
 */
public class RecordListActivity extends EWeixinManagedActivity implements ChooseUtil.ChooseCallback {

	private static final String TAG = "GroupSend";

	/**
	 * The only message code handleMessage acts on; InnerReceiver posts it.
	 */
	private static final int CMD_REFRESH = 0x1;

	private InnerReceiver innerReceiver;
	private ListView mainList;
	private InnerAdapter adapter;
	private FeaturePlugin plugin;
	/**
	 * Screen width in pixels, set in onCreate; getView uses it to decide whether the recipient
	 * names overflow one line.
	 */
	private int screenWidth;

	private LinearLayout ll_hint;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * refreshes triggered by the receiver touch the views on that thread.
	 */
	private Handler innerHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_REFRESH :
					// The whole list is fetched again rather than patched, so the adapter always
					// mirrors the module's current records.
					List<GroupSendRecord> recordList = GroupSendModule.getInstance().getAllGroupSendRecord();
					adapter.setData(recordList);
					adapter.notifyDataSetChanged();
					// With no records the list is INVISIBLE, which keeps its layout space, and the
					// hint shows; otherwise the hint is GONE.
					if(recordList.size() == 0){
						mainList.setVisibility(View.INVISIBLE);
						ll_hint.setVisibility(View.VISIBLE);
					}else{
						mainList.setVisibility(View.VISIBLE);
						ll_hint.setVisibility(View.GONE);
						// Scrolls to the last index; for example, with 5 records it selects
						// position 4.
						mainList.setSelection(recordList.size() - 1);
					}
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Caches one row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView tv_time;
		public TextView tv_receiver_count;
		public TextView tv_receiver_list;
		public Button btn_showhide;

		public TextView tv_content;
		public ImageView iv_content;
		public LinearLayout ll_audio_content;

		public TextView tv_auidio_length;
		public SoundMsgView soundView;
		public Button btn_send_again;// 再次群发
	}

	private class InnerAdapter extends BaseAdapter {
		private List<GroupSendRecord> recordList;
		// 当前正在播放的语音文件路径，只有一个项目可以处于播放状态
		private String currentPlayingSoundStr = "";
		/**
		 * Used as a set in which the key and value are the same id; only the presence of the key
		 * is checked.
		 */
		private Map<Long, Long> itemIsExpandMap = new HashMap<Long, Long>();// 存放点击项目中的展开标记

		public InnerAdapter() {
		}

		/**
		 * Only stores the reference, so the caller must call notifyDataSetChanged; it must run
		 * before the adapter is attached because getCount dereferences the list.
		 */
		public void setData(List<GroupSendRecord> recordList) {
			this.recordList = recordList;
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
			// The position doubles as the id, so ids do not survive a reload that reorders
			// records.
			return position;
		}

		/**
		 * A path counts as playing only if both setDataSource and play return true; if either
		 * fails, the playing path is cleared. The error and completion callbacks also clear it and
		 * redraw, which stops the row's animation.
		 */
		public void playSound(String path) {
			// Kept so that the anonymous callback below can reach the adapter, since "this" inside
			// the callback would refer to the callback itself.
			final InnerAdapter innerAdapter = this;
			boolean setFlag = SoundPlayer.getInstance().setDataSource(path);
			boolean playFlag = SoundPlayer.getInstance().play(path, new SoundPlayer.OnSoundPlayStateCallBack() {

				@Override
				public void onError() {
					innerAdapter.currentPlayingSoundStr = "";
					innerAdapter.notifyDataSetChanged();
				}

				@Override
				public void onComplete(String currentPath) {
					innerAdapter.currentPlayingSoundStr = "";
					innerAdapter.notifyDataSetChanged();
				}
			});
			if (setFlag && playFlag) {
				currentPlayingSoundStr = path;
			} else {
				currentPlayingSoundStr = "";
			}
			innerAdapter.notifyDataSetChanged();
		}

		/**
		 * 计算语音文件占用长度
		 */
		private int getSoundViewWidth(int duration) {
			int density = getResources().getDisplayMetrics().densityDpi;
			int width;
			// Width grows 20 dp per second from 40 dp and is capped at 140 dp once the duration
			// passes 5. For example, 3 s gives 100 dp, which is 150 px at densityDpi 240 (100 ×
			// 240/160).
			if (duration > 5) {
				width = 40 + 100 * 1;
			} else {
				width = 40 + 20 * duration;
			}
			return (int) (width * (density / 160f));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listeners created below can reach this row's views.
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(RecordListActivity.this, R.layout.activity_groupsend_list_item, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_receiver_count = (TextView) convertView.findViewById(R.id.tv_receiver_count);
				holder.tv_receiver_list = (TextView) convertView.findViewById(R.id.tv_receiver_list);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
				holder.ll_audio_content = (LinearLayout) convertView.findViewById(R.id.ll_audio);
				holder.tv_auidio_length = (TextView) convertView.findViewById(R.id.tv_audio_length);
				holder.soundView = (SoundMsgView) convertView.findViewById(R.id.sound_view);
				holder.btn_send_again = (Button) convertView.findViewById(R.id.btn_send_again);
				holder.btn_showhide = (Button) convertView.findViewById(R.id.btn_showhide);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final GroupSendRecord r = recordList.get(position);
			// This listener serves both the toggle button and, when the names overflow, the name
			// text. END ellipsize is set only in the collapsed branch below, so a click on a
			// collapsed row adds its id and a click on an expanded row removes it; the redraw then
			// applies the new state.
			final View.OnClickListener l = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.tv_receiver_list.getEllipsize() == TextUtils.TruncateAt.END) {
						// * 当前如果是收起的，则展开
						itemIsExpandMap.put(r.id, r.id);
						notifyDataSetChanged();
					} else {
						// * 当前如果是展开的，则收起
						itemIsExpandMap.remove(r.id);
						notifyDataSetChanged();
					}
				}
			};

			holder.btn_showhide.setOnClickListener(l);

			holder.tv_time.setText(TimeUtil.compareTime(r.sendTime));

			List<ContactorInfo> userList = r.getSendPersonList();
			holder.tv_receiver_count.setText(userList.size() + "位收件人：");

			// Line limit and click handling are reset on every bind because a recycled row may
			// still carry the previous record's settings.
			holder.tv_receiver_list.setMaxLines(Integer.MAX_VALUE);
			holder.tv_receiver_list.setOnClickListener(null);
			holder.tv_receiver_list.setClickable(false);

			String allNameStr = buildPersonListNameStr(userList);
			TextPaint paint = holder.tv_receiver_list.getPaint();
			float allNameWidth = paint.measureText(allNameStr, 0, allNameStr.length());
			// * 收件人列表超出屏幕宽度（两侧各预留28dp）时才显示展开/收起按钮
			if (allNameWidth + (AndroidUtil.dip2px(RecordListActivity.this, 28) * 2) > screenWidth) {
				holder.btn_showhide.setVisibility(View.VISIBLE);
				holder.tv_receiver_list.setOnClickListener(l);
				// Expanded rows get unlimited lines with START ellipsize, so the next click reads
				// "not END" and collapses; collapsed rows get one line with END ellipsize.
				if (this.itemIsExpandMap.containsKey(r.id)) {
					holder.btn_showhide.setBackgroundResource(R.drawable.btn_drop_down);
					holder.tv_receiver_list.setMaxLines(Integer.MAX_VALUE);
					holder.tv_receiver_list.setEllipsize(TextUtils.TruncateAt.START);
				} else {
					holder.btn_showhide.setBackgroundResource(R.drawable.btn_pack_up);
					holder.tv_receiver_list.setMaxLines(1);
					holder.tv_receiver_list.setEllipsize(TextUtils.TruncateAt.END);
				}
			} else {
				// The names fit, so the toggle is hidden and the text stays single-line and not
				// clickable.
				holder.btn_showhide.setVisibility(View.GONE);
				holder.tv_receiver_list.setEllipsize(TextUtils.TruncateAt.START);
				holder.tv_receiver_list.setMaxLines(1);
			}

			holder.tv_receiver_list.setText(allNameStr);

			holder.btn_send_again.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RecordListActivity.this, SendActivity.class);
					intent.putStringArrayListExtra("userIDList", (ArrayList<String>) r.getSendPersonIDList());
					startActivity(intent);
				}
			});

			// The meaning of content depends on the type: message text, an image file path, or an
			// audio file path. Each branch shows one of the three views and hides the other two
			// because rows are recycled.
			if (r.contentType == GroupSendRecord.ContentType.TEXT) {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.iv_content.setVisibility(View.GONE);
				holder.ll_audio_content.setVisibility(View.GONE);
				// Converted face markup is set as spans, and LinkMovementMethod lets clickable
				// spans in the text respond to taps.
				SpannableString sn = FaceModule.convertStringNew(RecordListActivity.this, r.content, true);
				holder.tv_content.setText(sn);
				holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (r.contentType == GroupSendRecord.ContentType.PIC) {
				holder.tv_content.setVisibility(View.GONE);
				holder.iv_content.setVisibility(View.VISIBLE);
				holder.ll_audio_content.setVisibility(View.GONE);
				// BitmapFactory.decodeFile returns null for a missing or undecodable file, which
				// leaves the ImageView empty.
				Bitmap bitmap = BitmapFactory.decodeFile(r.content);
				holder.iv_content.setImageBitmap(bitmap);
				holder.iv_content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the full-size viewer on the same file path, with saving turned
						// off.
						Intent intent = new Intent();
						intent.setClass(RecordListActivity.this, ScaleImageActivity.class);
						intent.putExtra("IMAGE", r.content);
						intent.putExtra("need_save", false);
						startActivity(intent);
					}
				});
			} else if (r.contentType == GroupSendRecord.ContentType.AUDIO) {
				holder.tv_content.setVisibility(View.GONE);
				holder.iv_content.setVisibility(View.GONE);
				holder.ll_audio_content.setVisibility(View.VISIBLE);
				String audioFilepath = r.content;

				// The displayed length falls back to 1 second if probing fails. The division
				// truncates, so a 2500 ms clip shows 2.
				int time = 1;
				MediaPlayer player = null;
				try {
					player = new MediaPlayer();
					player.setDataSource(audioFilepath);
					player.prepare();
					time = player.getDuration() / 1000;
				} catch (Exception e) {
					Log.error(TAG, "", e);
				} finally {
					// The probe player is reset and released in finally, so it is freed whether or
					// not prepare succeeded.
					if (player != null) {
						player.reset();
						player.release();
					}
				}

				// Shows whole seconds followed by a double quote mark, for example 2".
				holder.tv_auidio_length.setText(time + "\"");

				// Every bind starts or stops the animation explicitly, so a recycled view never
				// keeps another row's playing state.
				if (r.content.equals(currentPlayingSoundStr)) {
					holder.soundView.beginSoundingMovie();
				} else {
					holder.soundView.endSoundingMovie();
				}

				int width = getSoundViewWidth(time);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.soundView.getLayoutParams();
				params.width = width;
				holder.soundView.setLayoutParams(params);
				holder.soundView.setType(SoundMsgView.CHAT_TYPE_SEND);
				holder.soundView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clicking again replays the same path through playSound, which updates
						// currentPlayingSoundStr and redraws every row.
						playSound(r.content);
					}
				});
			}

			return convertView;
		}

		/**
		 * 构建收件人列表展示字符串（如：A  B  C）
		 */
		private String buildPersonListNameStr(List<ContactorInfo> userList) {
			// Two spaces go between names and none before the first; for example, A, B, C gives "A
			// B  C", and an empty list gives "".
			StringBuffer sb = new StringBuffer();
			boolean isEmpty = true;
			for (ContactorInfo c : userList) {
				if (!isEmpty)
					sb.append("  ");
				sb.append(c.displayName);
				isEmpty = false;
			}
			return sb.toString();
		}
	}

	@Override
	public void onChooseResult(List<String> result) {
		// The callback is removed on every result, so each chooser launch delivers at most one; a
		// null result opens nothing.
		ChooseUtil.getInstance().removeCallBack(this);
		if (result != null) {
			Intent intent = new Intent(this, SendActivity.class);
			intent.putStringArrayListExtra("userIDList", (ArrayList<String>) result);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width of the default display in pixels, read before any row is bound.
		screenWidth = dm.widthPixels;
		setContentView(R.layout.activity_groupsend_list);

		String pluginCode = getIntent().getStringExtra("plugin_code");
		// The plugin looked up from the intent's code is what the config button passes to the
		// plugin manager.
		plugin = FeaturePluginManager.getInstance().getFeaturePlugin(pluginCode);
		// 返回按钮
		TextView back = (TextView) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 发送按钮
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity registers itself so the chooser's result reaches onChooseResult,
				// which unregisters it again.
				ChooseUtil.getInstance().choose(RecordListActivity.this, null, false);
				ChooseUtil.getInstance().addCallback(RecordListActivity.this);
			}
		});
		// 插件配置按钮
		ImageView iv_config = (ImageView) findViewById(R.id.img_config);
		iv_config.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FeaturePluginManager.getInstance().startFeaturePluginConfigView(RecordListActivity.this, plugin, true);
			}
		});
		// 提示布局
		ll_hint = (LinearLayout) findViewById(R.id.ll_group_send_hint);
		// 消息列表
		mainList = (ListView) findViewById(R.id.listview_groupsend_record);
		// The initial load mirrors the CMD_REFRESH path, except that it does not scroll to the
		// last record.
		List<GroupSendRecord> recordList = GroupSendModule.getInstance().getAllGroupSendRecord();
		adapter = new InnerAdapter();
		adapter.setData(recordList);
		mainList.setAdapter(adapter);
		if(recordList.size() == 0){
			mainList.setVisibility(View.INVISIBLE);
			ll_hint.setVisibility(View.VISIBLE);
		}else{
			mainList.setVisibility(View.VISIBLE);
			ll_hint.setVisibility(View.GONE);
		}
		innerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		// Refreshes happen only for broadcasts carrying exactly this action string.
		filter.addAction("EWeixin.JDJT.groupSendRecordDataChange");
		AndroidUtil.registerInnerReceiver(this, innerReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The null check and reset keep the receiver from being unregistered more than once.
		if (innerReceiver != null) {
			unregisterReceiver(innerReceiver);
			innerReceiver = null;
		}
		super.onDestroy();
	}

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver does not touch the views; it hands the refresh to innerHander, which
			// re-reads the records.
			Message msg = new Message();
			msg.what = CMD_REFRESH;
			innerHander.sendMessage(msg);
		}
	}

}

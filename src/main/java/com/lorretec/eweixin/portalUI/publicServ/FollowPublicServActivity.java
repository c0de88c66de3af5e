/*
 * Shows one public service account's name, description and icon, which it takes from the launching
 * intent, and lets the user follow or unfollow the account and switch its message hint on or off.
 * Each of these three actions runs on a new background thread that posts its return code to
 * innerHandler. On the main thread the handler closes the waiting dialog, then either finishes
 * with RESULT_OK or shows an error; a failed hint change flips the switch back. InnerReceiver
 * catches detail and icon change broadcasts for the current sid and sends them to the same
 * handler, which reloads the account from PublicServerModule.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.common.activity.ActivityManager;
import com.lorretec.common.log.Log;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.evterel.engine.interfaceLayer.CommunicatorManagerInterface;
import com.lorretec.evterel.engine.modal.communicator.CommunicatorManager;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.ChatModule;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portal.setting.SettingModule;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.main.AlertView;
import com.lorretec.eweixin.portalUI.utils.CustemToast;
import com.lorretec.eweixin.portalUI.utils.WaittingDialog;

import java.io.File;

/**
 * 如果没有关注该公众号，在本界面可以看到完整的描述信息，用户可以关注该公众号，关注后可以接收信息；
 */
public class FollowPublicServActivity extends EWeixinManagedActivity {
	/**
	 * Log tag, used only when a broadcast arrives in InnerReceiver.
	 */
	private final String TAG = "FollowPublicServActivity";
    /**
     * Read from the "SID" extra in initView; InnerReceiver compares every broadcast's sid against
     * it, so it must be set before the receiver is registered.
     */
    private String sid;//公众号的唯一id
    /**
     * detailContent 公众号详情界面要显示的公众号的详细信息，如果公众号信息变化，采用广播的形式通知，
     * 界面代码收到广播后重新调取新的信息展示。
     */
    private TextView detailContent;
    private ImageView publicServIcon;

	/**
	 * Values for Message.what; each of the five codes is handled by exactly one branch in
	 * innerHandler, so they must stay distinct.
	 */
	private final int FOLLOW_PUBLIC = 0;
	private final int UNFOLLOW_PUBLIC = 1;
    private final int PUBLICSERV_DETAIL_CHANGE_BACK = 2;
    private final int PUBLICSERV_ICON_CHANGE_BACK = 3;

    private final int CHANGE_MSG_SETTING = 4;

    /**
     * Shown only when the account is already followed; hidden together with showMsgLine otherwise.
     */
    private LinearLayout receiverMsgContorlLine;//消息都控制相关布局
    private LinearLayout showHistoryLine;       //显示历史消息布局
    private LinearLayout showMsgLine;	        //显示消息布局

    private ImageView msgSwitch;	            //消息提示开关

	/**
	 * Current state of msgSwitch; it is flipped before the request is sent and flipped back by
	 * innerHandler when the request returns a nonzero code.
	 */
	boolean receiverFlag;//接收消息标记
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_serv_detail);

		// Runs before the receiver is registered, so sid and the views the handler updates already
		// exist when a broadcast can arrive.
		initView();

		// Both actions go to the same receiver, which tells them apart by action string and
		// forwards only those that match this sid.
		receiver = new InnerReceiver(); //注册一个广播用于接受其他线程的数据更新通知
		IntentFilter filter = new IntentFilter();
		filter.addAction("eweixin.publicSrvIconChange");
		filter.addAction("eweixin.publicSrvDetailChange");
		AndroidUtil.registerInnerReceiver(this, receiver, filter);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is set in onCreate, so the check covers a destroy that happens before that
		// assignment.
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
	}

    /**
     * Fills the views from the intent extras and wires the back, switch, show-messages and follow
     * buttons; followOrNot and the forced flag decide which controls are visible.
     */
    private void initView() {
        sid = getIntent().getStringExtra("SID");	      //公众号id
        TextView back = (TextView) findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        showHistoryLine = (LinearLayout) findViewById(R.id.show_history);
        showMsgLine = (LinearLayout) findViewById(R.id.show_msg);
        receiverMsgContorlLine = (LinearLayout) findViewById(R.id.receive_msg);
        msgSwitch = (ImageView) findViewById(R.id.msg_switch);
        // The starting switch state comes from the per-sid setting, not from the intent.
        receiverFlag = SettingModule.getInstance().getPublicServMsgHint(sid);
        if(receiverFlag){
            msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_on);
        }else{
            msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_off);
        }
        msgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch image changes at once, before the setting is saved; if saving fails,
                // the CHANGE_MSG_SETTING branch reverses both the flag and the image.
                receiverFlag = !receiverFlag;
                if(receiverFlag){
                    msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_on);
                }else{
                    msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_off);
                }

                WaittingDialog.initWaittingDialog(FollowPublicServActivity.this, "请稍候");
                // The setting call runs off the main thread and returns its code in arg1, so the
                // UI work (closing the dialog, reverting the switch) happens in innerHandler.
                new Thread() {
                    public void run() {
                        int retCode = SettingModule.getInstance().setPublicServMsgHint(sid,receiverFlag);
                        Message message = innerHandler.obtainMessage();
                        message.what = CHANGE_MSG_SETTING;
                        message.arg1 = retCode;
                        innerHandler.sendMessage(message);
                    }
                }.start();
            }
        });
        showMsgLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the chat screen opens, the back stack is reset through ActivityManager
                // and a chat session is started for this sid; the chat intent takes its extras
                // from the stored PublicSrv, not from this screen's intent.
                ActivityManager.getInstance().backToSecond();
                ChatModule.getInstance().startChatSessions(sid, ChatModule.PTYPE_PUBLIC);//设置当前聊天的用户信息
                PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(sid);
                Intent intent = new Intent();
                intent.setClass(FollowPublicServActivity.this, ChatPublicServActivity.class);
                intent.putExtra("SID", serv.sid);
                intent.putExtra("NAME", serv.name);
                intent.putExtra("DESCS", serv.descs);
                intent.putExtra("ICONPATH", serv.iconPath);
                startActivity(intent);
            }
        });

		Button btnFollow = (Button)findViewById(R.id.public_btn_follow);
		detailContent = (TextView)findViewById(R.id.public_serv_content);	    //公众号详细描述信息
		// The first description comes from the intent; a later detail change broadcast replaces it
		// with the stored value.
		detailContent.setText(getIntent().getStringExtra("DESCS"));
		TextView view = (TextView)findViewById(R.id.public_serv_tilte);
		TextView publicServName = (TextView)findViewById(R.id.public_serv_name); //公众名称
		publicServName.setText(getIntent().getStringExtra("NAME"));
		publicServIcon = (ImageView)findViewById(R.id.public_item_icon);
        String iconPath = getIntent().getStringExtra("ICONPATH");//公众号头像携带路径
        Drawable drawable;
        // A null path or a path to a missing file both fall back to the default contact image;
        // only a file that exists is decoded.
        if(iconPath == null){
            drawable =  getResources().getDrawable(R.drawable.eweixin_contactor_default); //公众号头像设置
        }else{
            if(new File(iconPath).exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
                drawable = new BitmapDrawable(getResources(),bitmap); //公众号头像显示
            }else{
                drawable =  getResources().getDrawable(R.drawable.eweixin_contactor_default); //公众号头像设置
            }
        }
		publicServIcon.setBackgroundDrawable(drawable);

		btnFollow.setTextColor(Color.parseColor("#ffffff"));
		//设置是否公众号信息中携带FOLLOWORNOT标签，该标签（true:已关注 ；false:未关注）
		final boolean followOrNot = getIntent().getBooleanExtra("FOLLOWORNOT",false);
		if(followOrNot){
            btnFollow.setText("取消关注");
			btnFollow.setBackgroundResource(R.drawable.unfollow_public_selector);

            showMsgLine.setVisibility(View.VISIBLE);
            receiverMsgContorlLine.setVisibility(View.VISIBLE);
		}else {
			btnFollow.setText("关注");
            btnFollow.setBackgroundResource(R.drawable.follow_public_selector);

            showMsgLine.setVisibility(View.GONE);
            receiverMsgContorlLine.setVisibility(View.GONE);
		}

        //强制加入
        PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(sid);
        if(serv.isForce){
            btnFollow.setVisibility(View.GONE);
        }

		btnFollow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both branches first check the command connection; if it is not CONNECT, an alert
				// is shown and no thread starts.
				if(!followOrNot){ //未关注状态 --> 关注
					CommunicatorManagerInterface.ConnState connState =  CommunicatorManager.getInstance().getCmdConnectState();
					if(connState != CommunicatorManagerInterface.ConnState.CONNECT){
						AlertView alertView = new AlertView(FollowPublicServActivity.this);
						alertView.setTitleStr("取消关注公众号失败");
						alertView.setContentStr("连接失败，请检查你的网络设置");
						alertView.show();
					}else {
						// Following starts without a confirmation; only unfollowing asks first,
						// below.
						WaittingDialog.initWaittingDialog(FollowPublicServActivity.this, "   正在关注   ");
						new Thread(new Runnable() {
							public void run() {
								int retCode = PublicServerModule.getInstance().followPublicSrv(sid);
								Message msg = innerHandler
										.obtainMessage();
								msg.what = FOLLOW_PUBLIC;
								msg.arg1 = retCode;
								innerHandler.sendMessage(msg);
							}
						}).start();
					}
				}else {                          //已关注状态 --> 未关注
					CommunicatorManagerInterface.ConnState connState =  CommunicatorManager.getInstance().getCmdConnectState();
					if(connState != CommunicatorManagerInterface.ConnState.CONNECT){
						AlertView alertView = new AlertView(FollowPublicServActivity.this);
						alertView.setTitleStr("取消关注公众号失败");
						alertView.setContentStr("连接失败，请检查你的网络设置");
						alertView.show();
					}else {

                        PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(sid);
                        AlertView alertView = new AlertView(FollowPublicServActivity.this);
                        alertView.setTitleStr("取消关注");
                        alertView.setContentStr("确定取消关注'" + serv.name + "' ?");
                        // The two-button type gives sure and cancel callbacks; cancel does
                        // nothing, so the state stays as it was.
                        alertView.setType(AlertView.TYPE_DOUBLE);
                        alertView.setClickListener(new AlertView.OnClickListener() {
                            @Override
                            public void onSureClick() {
                                // 取消关注
                                WaittingDialog.initWaittingDialog(FollowPublicServActivity.this, "   正在取消关注   ");
                                new Thread(new Runnable() {
                                    public void run() {
                                        int retCode = PublicServerModule.getInstance().unfollowPublicSrv(sid);
                                        Message msg = innerHandler.obtainMessage();
                                        msg.what = UNFOLLOW_PUBLIC;
                                        msg.arg1 = retCode;
                                        innerHandler.sendMessage(msg);
                                    }
                                }).start();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        alertView.show();
					}
				}
			}
		});
	}

	/**
	 * Runs on the main thread and only forwards to innerHandler; the reload and view update happen
	 * in the handler.
	 */
	public class InnerReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) { //获取广播数据录入内容窗
			Log.error(TAG, "onReceive(Action="+intent.getAction()+")");
            // Matched by action string; the sid extra key differs per action, so each branch reads
            // its own key.
            if(intent.getAction().equals("eweixin.publicSrvDetailChange")){
                String sId = intent.getStringExtra("eweixin.publicSrvDetailChange.sid");
                // equals is called on this screen's sid, so a broadcast with no sid extra gives
                // false and is ignored.
                if(FollowPublicServActivity.this.sid.equals(sId)){
                    Message msg = innerHandler.obtainMessage();
                    msg.what = PUBLICSERV_DETAIL_CHANGE_BACK;
                    // The sid goes in obj so the handler can look up the account again.
                    msg.obj = sId;
                    innerHandler.sendMessage(msg);
                }
            }else if(intent.getAction().equals("eweixin.publicSrvIconChange")){
                String sId = intent.getStringExtra("eweixin.publicSrvIconChange.sid");
                if(FollowPublicServActivity.this.sid.equals(sId)){
                    Message msg = innerHandler.obtainMessage();
                    msg.what = PUBLICSERV_ICON_CHANGE_BACK;
                    msg.obj = sId;
                    innerHandler.sendMessage(msg);
                }
            }
		}
	}

    /**
	 * 公众号详情及图标变化广播接收;
	 */
	InnerReceiver receiver;

	/**
	 * Created during activity construction on the main thread, so it is bound to the main looper;
	 * background threads post here to touch views safely.
	 */
	private Handler innerHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == FOLLOW_PUBLIC) {              //关注接口调取后的数据返回
				WaittingDialog.endWaittingDialog();
				// arg1 holds the module's return code: 0 means success, and any other value is
				// shown in brackets in the alert text, e.g. a code of 5 shows "[5]".
				if (msg.arg1 == 0) {                      //关注成功
					CustemToast.showToast(FollowPublicServActivity.this, "   关注成功   ");
					Intent intent = new Intent();         //该界面返回上一界面
					// RESULT_OK lets the caller know the follow state changed; the screen closes
					// at once, which is why followOrNot never needs updating.
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					AlertView alertView = new AlertView(FollowPublicServActivity.this);
					alertView.setTitleStr("取消关注公众号失败");
					alertView.setContentStr("连接失败，请检查你的网络设置[" + msg.arg1 + "]");
					alertView.show();
				}
			} else if (msg.what == UNFOLLOW_PUBLIC) {     //取消关注接口调取后的数据返回
				WaittingDialog.endWaittingDialog();
				// Same rule as following: 0 closes the screen with RESULT_OK, and any other code
				// keeps it open with an alert.
				if (msg.arg1 == 0) {
					CustemToast.showToast(FollowPublicServActivity.this, "   取消关注该成功   ");
					Intent intent = new Intent();         //从该界面返回
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					AlertView alertView = new AlertView(FollowPublicServActivity.this);
					alertView.setTitleStr("取消关注公众号失败");
					alertView.setContentStr("连接失败，请检查你的网络设置[" + msg.arg1 + "]");
					alertView.show();
				}
			}else if(msg.what == PUBLICSERV_DETAIL_CHANGE_BACK){     //广播通知的公众号详细信息数据返回
                String sId = (String)msg.obj;
                PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(sId);
                // Reloads the account by the sid carried in obj and shows its stored description.
                detailContent.setText(serv.descs);
            }else if(msg.what == PUBLICSERV_ICON_CHANGE_BACK){       //广播通知的公众号图标数据返回
                String sId = (String)msg.obj;
                PublicSrv serv = PublicServerModule.getInstance().getPublicSrv(sId);
                // Decodes whatever path the stored account now holds and replaces the icon
                // drawable.
                Bitmap bitmap = BitmapFactory.decodeFile(serv.iconPath);
                Drawable drawable = new BitmapDrawable(getResources(),bitmap);
                publicServIcon.setBackgroundDrawable(drawable);//公众号头像数据
            }else if(msg.what == CHANGE_MSG_SETTING){                //消息接受提示调取接口数据返回
                WaittingDialog.endWaittingDialog();
                int retCode = msg.arg1;
                // A zero code keeps the new switch state; a nonzero code toasts the code and
                // reverts the flag and image, so they again match the saved setting.
                if(retCode != 0){
                    CustemToast.showToast(FollowPublicServActivity.this, "修改设置失败 errorCode : " + retCode);
                    receiverFlag = !receiverFlag;
                    if(receiverFlag){
                        msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_on);
                    }else{
                        msgSwitch.setBackgroundResource(R.drawable.eweixin_switch_off);
                    }
                }
            }

		}
	};
}

/*
 * Activity that lists the public services the user can still follow. It takes every followable
 * service from PublicServerModule and removes those already followed, matching them by sid. The
 * list is rebuilt the same way when the detail screen returns RESULT_OK, when an icon or detail
 * change broadcast arrives, and after a manual refresh. The background thread and the receiver
 * only post messages to innerHandler, so list, dialog and toast updates happen on the UI thread.
 * Tapping a row opens FollowPublicServActivity with that service's name, icon path, descriptions
 * and sid.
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
import com.lorretec.common.ui.WaittingDialog;
import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.publicserver.PublicServerModule;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;
import com.lorretec.eweixin.portalUI.utils.CustemToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号列表
 */
public class AddPublicServActivity extends EWeixinManagedActivity {

    /**
     * Request code for the detail screen, followed by the what codes that innerHandler handles.
     */
    private final int REDUEST_CODE = 1;
    private final int PUBLICSERV_DETAIL_CHANGE_BACK = 2;
    private final int PUBLICSERV_ICON_CHANGE_BACK = 3;
    private final int REFRESH = 4;

    private ListView mListView;
    private List<PublicSrv> showData;
    private AddPublicServAdapter adapter;
    private InnerReceiver receiver;
    private final String TAG = "AddPublicServActivity";
    /**
     * Size of the list from the latest inflatData; the refresh handler compares it with the size
     * saved before the refresh.
     */
    private int lastCanPublicSize = 0;

    private ImageView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_public_serv);
        initView();
        // These are the two actions that InnerReceiver checks for.
        receiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("eweixin.publicSrvIconChange");
        filter.addAction("eweixin.publicSrvDetailChange");
        AndroidUtil.registerInnerReceiver(this, receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The same call is made on each row tap.
        PublicServerModule.getInstance().clearCanPublicNewIcon();
    }

    @SuppressWarnings("All")
    private void initView() {
        TextView back = (TextView) findViewById(R.id.contactor_back_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int newCount = PublicServerModule.getInstance().getCanPublicSrvNewCount();
        Log.error(TAG, "ffffffffff:" + newCount);

        refreshView = (ImageView) findViewById(R.id.refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed in innerHandler when REFRESH arrives; the sync runs on a
                // new thread and returns its code to the handler in arg1.
                WaittingDialog.initWaittingDialog(AddPublicServActivity.this, "刷新中...");
                new Thread() {
                    @Override
                    public void run() {

                        int retCode = PublicServerModule.getInstance().syncCanPublicServOnce();
                        Message msg = innerHandler.obtainMessage();
                        msg.what = REFRESH;
                        msg.arg1 = retCode;
                        innerHandler.sendMessage(msg);
                    }
                }.start();
            }
        });


        mListView = (ListView) findViewById(R.id.add_public_serv_list);
        showData = inflatData();
        adapter = new AddPublicServAdapter(this, showData);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PublicServerModule.getInstance().clearCanPublicNewIcon();
                // position indexes showData, the list the adapter was last given, so the refresh
                // paths replace both together.
                PublicSrv serv = showData.get(position);
                Intent intent = new Intent(AddPublicServActivity.this, FollowPublicServActivity.class);
                // The list holds only services that are not yet followed, which is the false
                // passed here.
                intent.putExtra("FOLLOWORNOT", false);
                intent.putExtra("NAME", serv.name);
                intent.putExtra("ICONPATH", serv.iconPath);
                intent.putExtra("DESCS", serv.descs);
                intent.putExtra("SID", serv.sid);
                startActivityForResult(intent, REDUEST_CODE);
            }
        });
    }

    private void showNoResultView(List<PublicSrv> showData) {
        LinearLayout noResult = (LinearLayout) findViewById(R.id.no_result_return);
        // An empty list shows the no-result layout; any other size hides it.
        if (showData.size() == 0) {
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
        }
    }

    private List<PublicSrv> inflatData() {
        List<PublicSrv> showData = PublicServerModule.getInstance().getAllCanPublicSrvs();
        Log.error(TAG, "all can follow public server size:" + showData.size());
        List<PublicSrv> myData = PublicServerModule.getInstance().getAllMyPublicSrvs();
        Log.error(TAG, "all my follow public server size:" + myData.size());
        // Collects each followable service whose sid matches any followed one. A match against
        // several followed entries adds it more than once, but removeAll still drops every copy.
        // For example, followable A, B, C with followed B leaves A, C.
        List<PublicSrv> alreadyFollowed = new ArrayList<PublicSrv>();
        for (PublicSrv serv1 : showData) {
            for (PublicSrv serv2 : myData) {
                if (serv1.sid.equals(serv2.sid)) {
                    alreadyFollowed.add(serv1);
                }
            }
        }
        showData.removeAll(alreadyFollowed);
        showNoResultView(showData);
        // Set on every rebuild, not only on refresh, so the baseline always reflects the last list
        // shown.
        lastCanPublicSize = showData.size();
        return showData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.error(TAG, "onActivityResult(requestCode:" + requestCode + ",resultCode:" + resultCode + ")");
        // Only RESULT_OK from the detail screen rebuilds the list; any other result leaves it
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REDUEST_CODE) {
            showData = inflatData();
            Log.error(TAG, "adapter.notifyDataSetChanged()");
            adapter.refreshList(showData);
        }
    }

    public void refreshItemView(int id) {
        // Converts an adapter position into an index among the visible rows: position 7 with first
        // visible 5 gives child 2.
        int visiblePosition = mListView.getFirstVisiblePosition();
        if (id - visiblePosition >= 0) {
            View convertView = mListView.getChildAt(id - visiblePosition);
            AddPublicServAdapter.ViewHolder holder = (AddPublicServAdapter.ViewHolder) convertView.getTag();
            holder.head = (ImageView) convertView.findViewById(R.id.public_item_icon);
            holder.newNotice = (ImageView) convertView.findViewById(R.id.new_notice);
            holder.name = (TextView) convertView.findViewById(R.id.public_serv_name);
        }
    }

    public class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.error(TAG, "onReceive(Action=" + intent.getAction() + ")");
            // Both actions read the sid from the same extra key; the handler ignores msg.obj and
            // rebuilds the whole list.
            if (intent.getAction().equals("eweixin.publicSrvIconChange")) {
                String sId = intent.getStringExtra("eweixin.publicSrvDetailChange.sid");
                Message msg = innerHandler.obtainMessage();
                msg.what = PUBLICSERV_ICON_CHANGE_BACK;
                msg.obj = sId;
                innerHandler.sendMessage(msg);
            } else if (intent.getAction().equals("eweixin.publicSrvDetailChange")) {
                String sId = intent.getStringExtra("eweixin.publicSrvDetailChange.sid");
                Message msg = innerHandler.obtainMessage();
                msg.what = PUBLICSERV_DETAIL_CHANGE_BACK;
                msg.obj = sId;
                innerHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on that thread.
     */
    private Handler innerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PUBLICSERV_ICON_CHANGE_BACK || msg.what == PUBLICSERV_DETAIL_CHANGE_BACK) {
                showData = inflatData();
                adapter.refreshList(showData);
            } else if (msg.what == REFRESH) {
                WaittingDialog.endWaittingDialog();
                int retCode = msg.arg1;
                // 0 counts as success. Only sizes are compared: a change from 4 to 6 shows the
                // update-complete toast, and 4 to 4 shows the no-new-services toast. Any other
                // code is shown in the failure toast.
                if (retCode == 0) {
                    int lastSize = lastCanPublicSize;
                    showData = inflatData();
                    adapter.refreshList(showData);
                    if (lastSize == lastCanPublicSize) {
                        CustemToast.showToast(AddPublicServActivity.this, "没有新的公众号");
                    } else {
                        CustemToast.showToast(AddPublicServActivity.this, "更新完成");
                    }
                } else {
                    CustemToast.showToast(AddPublicServActivity.this, "更新失败 retCode : " + retCode);
                }
            }
        }
    };
}

/*
 * Lists every feature plugin that the FeaturePluginManager singleton holds. Each row shows the
 * plugin's display name and an on/off status text, and two particular display names also get an
 * icon. Tapping a row passes that plugin to the manager's startFeaturePluginConfigView, and the
 * back button closes the screen. onCreate registers a broadcast receiver for two action strings,
 * and each such broadcast posts CMD_REFRESH_PLUGIN to a handler that fetches the whole list again
 * and rebinds the adapter. onDestroy unregisters that receiver.
 */
package com.lorretec.eweixin.portalUI.featurePlugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.common.util.AndroidUtil;
import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePlugin;
import com.lorretec.eweixin.portal.featurePlugin.FeaturePluginManager;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.List;

/**
 * Description: <功能插件列表>
 */
public class FeaturePluginListActivity extends EWeixinManagedActivity {

    private InnerReceiver innerReceiver;
    private static final int CMD_REFRESH_PLUGIN = 1;
    /**
     * This Handler is built during activity construction with no explicit Looper, so it binds to
     * the main thread, and the refreshes that broadcasts trigger touch the adapter there.
     */
    private Handler innerHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CMD_REFRESH_PLUGIN:
                // The full list is fetched again rather than patched, so a single rebind picks up
                // whatever either broadcast (sync end or plugin change) reported.
                List<FeaturePlugin> pluginList = FeaturePluginManager
					.getInstance().getAllFeaturePlugin();
                // The adapter is assigned in onCreate before the receiver is registered, so it is
                // already set when any refresh message arrives.
                adapter.setData(pluginList);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feature_plugin_list);

        TextView back = (TextView) this.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<FeaturePlugin> pluginList = FeaturePluginManager.getInstance()
			.getAllFeaturePlugin();

        ListView mainList = (ListView) this
			.findViewById(R.id.listview_feature_plugin);
        adapter = new InnerAdapter();
        adapter.setData(pluginList);
        mainList.setAdapter(adapter);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row position is used directly as a list index, because the adapter adds no
                // header rows and getItemId is just the position.
                FeaturePlugin plugin = (FeaturePlugin) adapter
					.getItem(position);
                FeaturePluginManager.getInstance()
					.startFeaturePluginConfigView(
						FeaturePluginListActivity.this, plugin);
            }
        });

        // The receiver is registered last in onCreate, after the adapter and list exist, because
        // its messages rebind that adapter.
        innerReceiver = new InnerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("EWeixin.JDJT.syncFeaturePluginEnd");
        filter.addAction("EWeixin.JDJT.featurePluginChange");
        AndroidUtil.registerInnerReceiver(this, innerReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared after unregistering, so this branch runs only while a receiver is
        // still held.
        if (innerReceiver != null) {
            unregisterReceiver(innerReceiver);
            innerReceiver = null;
        }
        super.onDestroy();
    }

    private class InnerAdapter extends BaseAdapter {

        private List<FeaturePlugin> pluginList;

        /**
         * Only the reference is stored; getCount, getItem and getView read that same list until
         * the next setData.
         */
        public void setData(List<FeaturePlugin> pluginList) {
            this.pluginList = pluginList;
        }

        @Override
        public int getCount() {
            return pluginList.size();
        }

        @Override
        public Object getItem(int position) {
            return pluginList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a freshly inflated row looks up its child views; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View
					.inflate(
						FeaturePluginListActivity.this,
						R.layout.activity_feature_plugin_list_item,
						null);
                viewHolder.pluginName = (TextView) convertView
					.findViewById(R.id.tv_plugin_name);
                viewHolder.pluginState = (TextView) convertView
					.findViewById(R.id.tv_plugin_status);
                viewHolder.pluginIcon = (ImageView) convertView
					.findViewById(R.id.tv_plugin_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FeaturePlugin plugin = pluginList.get(position);
            viewHolder.pluginName.setText(plugin.displayName);
            // isTurnOn chooses between two fixed status strings.
            if (plugin.isTurnOn) {
                viewHolder.pluginState
					.setText("\u5df2\u542f\u7528");
            } else {
                viewHolder.pluginState
					.setText("\u672a\u542f\u7528");
            }

            // The icon depends on an exact match of displayName against two fixed names; for any
            // other name this method sets no background.
            if (plugin.displayName.equals("\u90ae\u4ef6\u52a9\u624b"))
                viewHolder.pluginIcon
					.setBackgroundResource(R.drawable.icon_feature_email_assit);
            else if (plugin.displayName.equals("\u7fa4\u53d1\u52a9\u624b"))
                viewHolder.pluginIcon
					.setBackgroundResource(R.drawable.icon_feature_mass_assit);
            return convertView;
        }
    }

    private static class ViewHolder {

        public TextView pluginName;
        public TextView pluginState;
        public ImageView pluginIcon;
    }

    private InnerAdapter adapter;

    private class InnerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored, so every broadcast that matches the filter
            // becomes the same refresh message.
            Message msg = new Message();
            msg.what = CMD_REFRESH_PLUGIN;
            innerHander.sendMessage(msg);
        }
    }

}

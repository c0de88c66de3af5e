/*
 * Backs a reorderable list of app ids. The row at position 0 is drawn as a one-pixel black
 * divider, and every other row shows an app's icon and name looked up through AppModule. The
 * adapter keeps the list it was given, so getView always reads the current order of that same
 * list.
 */
package com.lorretec.eweixin.portalUI.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.common.log.Log;
import com.lorretec.evterel.portal.app.App;
import com.lorretec.evterel.portal.app.AppModule;
import com.lorretec.eweixin.R;

import java.util.ArrayList;

public class DragListAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> dataList;
    public static final String TAG = "DragListAdapter";

    public DragListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.dataList = objects;

    }
    /**
     * Returns a shallow copy, so callers can reorder or resize the result without touching the
     * adapter's list.
     */
    public ArrayList<String> getDataList(){
        return (ArrayList<String>)dataList.clone();
    }


    @Override
    public String toString() {
        // Logs the size and every id, and returns an empty string.
        Log.info(TAG,"dataList size >> "+":"+dataList.size());
        for(String  s : dataList){
            Log.info(TAG,"> "+s);
        }
        return "";
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position==0?0:1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String appId = dataList.get(position);
        App app = AppModule.getInstance().getApp(appId);



        if (convertView == null) {
            if(position == 0){   // 如果为分割线，构造一个分割线
                // The divider is a black TextView one pixel high. It is returned at once, so it
                // never reaches the icon and name binding.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                TextView tView=new TextView(context);
                tView.setLayoutParams(params);
                tView.setBackgroundColor(Color.BLACK);
                convertView = tView;
                return convertView;
            }else {
                convertView = View.inflate(context, R.layout.drag_list_item, null);
            }
        }

        if(position != 0){  //若非分割线，则正常显示
            ImageView appIconView = (ImageView) convertView.findViewById(R.id.app_icon);
            TextView textView = (TextView) convertView.findViewById(R.id.drag_list_item_text);
            if (appIconView != null && textView!=null) {
                if (app != null) {
                    // The icon is decoded from its file path every time a row is bound.
                    Bitmap bitmap = BitmapFactory.decodeFile(app.getIconPath());
                    appIconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    textView.setText(app.getAppName());
                } else {/**应用不存在时清空图标并显示占位名称*/
                    appIconView.setBackgroundDrawable(null);
                    textView.setText("XX应用");

                }
            }
        }

        return convertView;
    }
}

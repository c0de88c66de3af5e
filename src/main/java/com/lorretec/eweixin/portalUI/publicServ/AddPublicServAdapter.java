package com.lorretec.eweixin.portalUI.publicServ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.publicserver.PublicSrv;

import java.io.File;
import java.util.List;

/**
 * 公众号列表（可订阅 / 我的公众号）：头像、名称、新公众号标记
 */
public class AddPublicServAdapter extends BaseAdapter {

	private Context context;
	private List<PublicSrv> list;

	public AddPublicServAdapter(Context context, List<PublicSrv> list) {
		this.context = context;
		this.list = list;
	}

	public void refreshList(List<PublicSrv> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.add_serv_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.public_item_icon);
			holder.newNotice = (ImageView) convertView.findViewById(R.id.new_notice);
			holder.name = (TextView) convertView.findViewById(R.id.public_serv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PublicSrv serv = list.get(position);
		holder.name.setText(serv.name);
		holder.newNotice.setVisibility(serv.isNew ? View.VISIBLE : View.GONE);
		// 头像文件不存在时显示默认头像
		Bitmap bitmap = null;
		if (serv.iconPath != null && new File(serv.iconPath).exists()) {
			bitmap = BitmapFactory.decodeFile(serv.iconPath);
		}
		if (bitmap != null) {
			holder.head.setImageBitmap(bitmap);
		} else {
			holder.head.setImageResource(R.drawable.eweixin_contactor_default);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView head;
		public ImageView newNotice;
		public TextView name;
	}
}

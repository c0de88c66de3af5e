/*
 * Lists searched contacts, each row with a name, an icon and a check box, for picking members of a
 * new group. The adapter keeps no check state of its own: each bind asks the OnIconCheckedListener
 * whether the contact id is chosen, and each user toggle is passed to the
 * OnChooseIconCheckedListener as an add or a remove, so both listeners must share one selection.
 * setDataChange swaps in a new result list and redraws.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;

import java.util.List;

public class SearchSelectAdapter extends BaseAdapter {
	private Context context;

	private List<ContactorInfo> contactors;

	/**
	 * Told to add or remove a contact whenever its box is ticked or cleared by the user.
	 */
	private AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener;
	/**
	 * Asked by contact id on every bind whether that row should be shown checked.
	 */
	private AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener;

	public static class ViewHolder {
		public TextView item_name;// 文本信息

		public ImageView left_icon; // 左侧图标
		public CheckBox choose;

	}

	public SearchSelectAdapter(Context context, List<ContactorInfo> contactorList, AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener, AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener) {
		this.context = context;
		this.contactors = contactorList;
		this.chooseIconCheckedListener = chooseIconCheckedListener;
		this.mOnIconCheckedListener = mOnIconCheckedListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can exist before any search result
		// arrives; getItem needs no such check because rows are only built for positions below
		// getCount.
		return null == contactors ? 0 : contactors.size();
	}

	@Override
	public Object getItem(int position) {
		return contactors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list itself, not a copy; passing null simply empties the view.
	 */
	public void setDataChange(List<ContactorInfo> contactors) {
		this.contactors = contactors;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		ContactorInfo contactor = (ContactorInfo) getItem(position);
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.add_group_search_item, null);
			holder.item_name = (TextView) convertView.findViewById(R.id.contactor_item_name);
			holder.left_icon = (ImageView) convertView.findViewById(R.id.contactor_item_icon);
			holder.choose = (CheckBox) convertView.findViewById(R.id.contactor_item_check);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.item_name.setText(contactor.displayName);
		holder.left_icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));

		// 根据当前选中状态设置勾选，复用的视图先解除旧监听，避免误触发
		holder.choose.setOnCheckedChangeListener(null);
		holder.choose.setChecked(mOnIconCheckedListener.checked(contactors.get(position).cid));
		// A fresh listener per bind captures this row's contactor, so a recycled check box always
		// reports the contact it now shows.
		holder.choose.setOnCheckedChangeListener(new OnGroupCheckedChooseListener(contactor));

		return convertView;
	}

	class OnGroupCheckedChooseListener implements CompoundButton.OnCheckedChangeListener {

		ContactorInfo contactor;

		public OnGroupCheckedChooseListener(ContactorInfo contactor) {
			super();
			this.contactor = contactor;

		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				chooseIconCheckedListener.addIcon(contactor);
			} else {
				chooseIconCheckedListener.remove(contactor);
			}

		}

	}

}

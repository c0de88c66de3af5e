/*
 * Provides the contact rows for the group-creation list, each with a letter header, name, icon and
 * checkbox. A row's checked state is read from the activity through OnIconCheckedListener, and
 * user changes go back through OnChooseIconCheckedListener. As a SectionIndexer, it maps a letter
 * to the first row whose first letter matches, for the side-bar jump.
 */
package com.lorretec.eweixin.portalUI.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;
import com.lorretec.eweixin.portal.contact.vo.ContactorInfo;

import java.util.List;
import java.util.Locale;

public class AddChatGroupAdapter extends BaseAdapter implements SectionIndexer
{
	private Context context;
	/**
	 * Rows being shown. setDataChange swaps this reference for another list.
	 */
	private List<ContactorInfo> contactors;
	private AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener;
	private AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener;

	public AddChatGroupAdapter(Context context, List<ContactorInfo> contactorList, AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener
			, AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener)
	{
		this.context = context;
		this.contactors = contactorList;
		this.chooseIconCheckedListener = chooseIconCheckedListener;
		this.mOnIconCheckedListener = mOnIconCheckedListener;
	}

	@Override
	public int getCount()
	{
		return contactors.size();
	}

	@Override
	public ContactorInfo getItem(int position)
	{
		return contactors.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		System.out.println("pos  - "+position);
		final ContactorInfo contactor = getItem(position);
		ViewHolder holder = null;
		holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.add_chat_group_list_item, null);
		holder.cotactor_index = (TextView) convertView.findViewById(R.id.contactitem_index);
		holder.item_name = (TextView) convertView.findViewById(R.id.contactor_item_name);
		holder.left_icon = (ImageView) convertView.findViewById(R.id.contactor_item_icon);
		holder.cotactor_index = (TextView) convertView.findViewById(R.id.contactitem_index);
		holder.index_parent = (LinearLayout) convertView.findViewById(R.id.index_parent);
		holder.choose=(CheckBox) convertView.findViewById(R.id.contactor_item_check);
		convertView.setTag(holder);
		
		// The same color is set for every state, so the letter header doesn't change when pressed,
		// selected or focused.
		StateListDrawable indexDrawable = new StateListDrawable();
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f7f7f7"));
		indexDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable);
		indexDrawable.addState(new int[]{android.R.attr.state_selected}, colorDrawable);
		indexDrawable.addState(new int[]{android.R.attr.state_focused}, colorDrawable);
		// 默认
		indexDrawable.addState(new int[]{}, colorDrawable);
		holder.index_parent.setBackgroundDrawable(indexDrawable);
		holder.cotactor_index.setText(contactor.firstLetter);
		// The letter header shows on the first row and wherever the letter differs from the
		// previous row's, and a null previous letter leaves it shown. For example, A, A, B gives
		// shown, hidden, shown.
		if (position == 0)
		{
			holder.index_parent.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.index_parent.setVisibility(View.VISIBLE);//一直显示字母的Title
			if (contactors.get(position-1) instanceof ContactorInfo)
			{
				final String lastIndex = contactors.get(position - 1).firstLetter;
				if (lastIndex != null)
				{
					if (contactor.firstLetter.equals(lastIndex))
					{
						holder.index_parent.setVisibility(View.GONE);
					}
					else
					{
						holder.index_parent.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		holder.item_name.setText(contactor.displayName);
		holder.left_icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
		// The stored state is applied before the listener is attached, so drawing a row never
		// triggers addIcon or remove.
		boolean checked=mOnIconCheckedListener.checked(contactors.get(position).cid);
		holder.choose.setChecked(checked);
		holder.choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				System.out.println("isChecked   - " + isChecked + buttonView + contactor.displayName);
				if (isChecked)
				{
					chooseIconCheckedListener.addIcon(contactor);
				}
				else
				{
					chooseIconCheckedListener.remove(contactor);
				}
			}
		});
		return convertView;
	}

	/**
	 * Replaces the shown list and redraws. The search adapter path passes the activity's
	 * searchList here.
	 */
	public void setDataChange(List<ContactorInfo> contactors)
	{
		this.contactors = contactors;
		notifyDataSetChanged();
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return 1;
	}

	/**
	 * The section is compared as a character code, so 'C' (67) returns the index of the first
	 * contact whose uppercased letter starts with C. It returns -1 if none does, and rows with an
	 * empty letter are skipped.
	 */
	@Override
	public int getPositionForSection(int section)
	{
		for (int i = 0; i < contactors.size(); i++)
		{
			Object object = contactors.get(i);
			if(object instanceof ContactorInfo) {
				ContactorInfo contactor = (ContactorInfo)object;
				final String l = contactor.firstLetter;
				if(!TextUtils.isEmpty(l)) {
					final char firstChar = l.toUpperCase(Locale.getDefault()).charAt(0);
					if (firstChar == section)
					{
						return i;
					}
				}
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}
	
	class OnGroupCheckedChooseListener implements CompoundButton.OnCheckedChangeListener
	{
		ContactorInfo contactor;
		public OnGroupCheckedChooseListener(ContactorInfo contactor){
			this.contactor=contactor;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{

		}
	}

	/**
	 * Row views looked up once per inflate and stored as the row's tag.
	 */
	public static class ViewHolder
	{
		public TextView cotactor_index;
		public ImageView left_icon;
		public TextView item_name;
		public LinearLayout index_parent;
		public CheckBox choose;
	}
}

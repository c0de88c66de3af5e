/*
 * Renders search results for the same add-to-group picker as a flat list with no letter headers,
 * showing a name, icon and checkbox for each contactor. Rows are recycled through ViewHolder tags.
 * Each bind first clears the old listener, then applies the member or selection state, and only
 * non-member rows get a new OnGroupCheckedChooseListener. Selections go out through
 * chooseIconCheckedListener and come back through mOnIconCheckedListener.checked, which keeps
 * checkboxes consistent when setDataChange replaces the results.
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
import com.lorretec.eweixin.portal.group.ChatGroupMember;

import java.util.HashMap;
import java.util.List;

public class UpdateChatGroupSearchAdapter extends BaseAdapter {
    private Context context;

    private List<ContactorInfo> contactors;
    private AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener;
    private AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener;
    /**
     * Existing group members keyed by cid; rows whose cid is present are shown checked and
     * disabled.
     */
    private HashMap<String, ChatGroupMember> chatGroupMember;


    public UpdateChatGroupSearchAdapter(Context context, List<ContactorInfo> contactorList,HashMap<String, ChatGroupMember> chatGroupMember,AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener,AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener) {
        this.context = context;
        this.contactors = contactorList;
        this.chatGroupMember = chatGroupMember;
        this.chooseIconCheckedListener=chooseIconCheckedListener;
        this.mOnIconCheckedListener=mOnIconCheckedListener;
    }

    @Override
    public int getCount() {
        return contactors.size();
    }

    @Override
    public Object getItem(int position) {
        return contactors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setDataChange(List<ContactorInfo> contactors) {
        this.contactors = contactors;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactorInfo contactor = (ContactorInfo) getItem(position);
        ViewHolder holder = null;
        // A null convertView means a new row, so it is inflated and its child views are cached in
        // a ViewHolder tag. Otherwise the cached holder is reused and every field below is
        // overwritten.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.add_group_search_item, null);
            holder.item_name = (TextView) convertView.findViewById(R.id.contactor_item_name);
            holder.left_icon= (ImageView) convertView.findViewById(R.id.contactor_item_icon);
            holder.choose= (CheckBox) convertView.findViewById(R.id.contactor_item_check);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.item_name.setText(contactor.displayName);
        holder.left_icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
        // Detach the recycled row's listener so rebinding does not report a change for the previous contactor
        holder.choose.setOnCheckedChangeListener(null);
        // Members keep the null listener set just above, so their forced checked state never
        // reaches addIcon or remove.
        if(chatGroupMember.get(contactor.cid)!=null){
            holder.choose.setChecked(true);
            holder.choose.setEnabled(false);
        }else {
            // The checked state is set while no listener is attached, so the restored value is not
            // reported as a user toggle; the new listener is attached only afterwards.
            holder.choose.setChecked(mOnIconCheckedListener.checked(contactor.cid));
            holder.choose.setOnCheckedChangeListener(new OnGroupCheckedChooseListener(contactor));
            holder.choose.setEnabled(true);
        }
        return convertView;
    }
    /**
     * Carries the contactor for one binding. A recycled row gets a new instance on each bind, so
     * toggles always refer to the contactor currently shown.
     */
    class OnGroupCheckedChooseListener implements CompoundButton.OnCheckedChangeListener {
        ContactorInfo contactor;
        public OnGroupCheckedChooseListener(ContactorInfo contactor) {
            this.contactor=contactor;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                chooseIconCheckedListener.addIcon(contactor);
            }else{
                chooseIconCheckedListener.remove(contactor);
            }
        }
    }
    public static class ViewHolder {
        public TextView item_name;
        public ImageView left_icon;
        public CheckBox choose;
    }

}

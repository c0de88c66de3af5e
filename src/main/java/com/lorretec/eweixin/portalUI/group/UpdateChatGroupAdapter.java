/*
 * Backs a contact picker list for adding people to an existing chat group. Each row shows a
 * contactor's name, icon and checkbox, and a letter header appears only on the first row of each
 * run of rows that share a firstLetter. Contactors already in the chatGroupMember map, keyed by
 * cid, show as checked and disabled, so they cannot be deselected. The other rows take their
 * checked state from mOnIconCheckedListener and report toggles through chooseIconCheckedListener
 * via OnGroupCheckedChooseListener. setDataChange swaps in a whole new list and redraws, and
 * getPositionForSection lets a letter index jump to the first matching row.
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
import com.lorretec.eweixin.portal.group.ChatGroupMember;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UpdateChatGroupAdapter extends BaseAdapter implements SectionIndexer{
    private Context context;

    private List<ContactorInfo> contactors;
    private AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener;
    private AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener;
    /**
     * Existing group members keyed by contactor cid; a non-null entry marks a row as fixed and
     * checked.
     */
    private HashMap<String, ChatGroupMember> chatGroupMember;

    public UpdateChatGroupAdapter(Context context, List<ContactorInfo> contactorList,HashMap<String, ChatGroupMember> chtroupMember,AddChatGroupActivity.OnChooseIconCheckedListener chooseIconCheckedListener,AddChatGroupActivity.OnIconCheckedListener mOnIconCheckedListener) {
        this.context = context;
        this.contactors = contactorList;
        this.chatGroupMember = chtroupMember;
        this.chooseIconCheckedListener=chooseIconCheckedListener;
        this.mOnIconCheckedListener=mOnIconCheckedListener;
    }

    @Override
    public int getCount() {
        return contactors.size();
    }

    @Override
    public ContactorInfo getItem(int position) {
        return contactors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactorInfo contactor = getItem(position);
        // Each row is inflated fresh; convertView is not reused
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(context, R.layout.add_chat_group_list_item, null);
        holder.cotactor_index = (TextView) view.findViewById(R.id.contactitem_index);
        holder.item_name = (TextView) view.findViewById(R.id.contactor_item_name);
        holder.left_icon = (ImageView) view.findViewById(R.id.contactor_item_icon);
        holder.cotactor_index = (TextView) view.findViewById(R.id.contactitem_index);
        holder.index_parent = (LinearLayout) view.findViewById(R.id.index_parent);
        holder.choose = (CheckBox) view.findViewById(R.id.contactor_item_check);
        view.setTag(holder);
        // Every state maps to the same drawable, so the header background looks the same whether
        // it is pressed, selected, focused or idle.
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(Color.parseColor("#f7f7f7"));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressed);
        stateListDrawable.addState(new int[0], pressed);
        holder.index_parent.setBackgroundDrawable(stateListDrawable);
        holder.index_parent.setVisibility(View.VISIBLE);
        holder.cotactor_index.setText(contactor.firstLetter);
        // Headers group correctly only when contactors sharing a firstLetter sit next to each
        // other. For example, letters A, A, B show headers on rows 0 and 2 and hide the one on row
        // 1. A null firstLetter on the previous row leaves the header visible.
        if(position != 0) {
            if (contactors.get(position - 1) instanceof ContactorInfo) {
                String lastIndex = contactors.get(position - 1).firstLetter;
                if (lastIndex != null) {
                    if (contactor.firstLetter.equals(lastIndex)) {
                        holder.index_parent.setVisibility(View.GONE);
                    } else {
                        holder.index_parent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        holder.item_name.setText(contactor.displayName);
        holder.left_icon.setImageBitmap(ContactorDeptModule.getInstance().getContactorIcon(contactor.cid));
        // Members get no change listener, so their fixed checked state never calls addIcon or
        // remove.
        if(chatGroupMember.get(contactor.cid)!=null){
            holder.choose.setChecked(true);
            holder.choose.setEnabled(false);
        }else {
            // The checked state is restored before the listener is attached, so binding a row does
            // not report a selection change.
            holder.choose.setChecked(mOnIconCheckedListener.checked(contactor.cid));
            holder.choose.setOnCheckedChangeListener(new OnGroupCheckedChooseListener(contactor));
            holder.choose.setEnabled(true);
        }
        return view;
    }

    /**
     * Keeps the caller's list by reference; later getView and getPositionForSection calls read
     * that list directly.
     */
    public void setDataChange(List<ContactorInfo> contactors) {
        this.contactors = contactors;
        notifyDataSetChanged();
    }
    public static class ViewHolder {
        public TextView item_name;
        public ImageView left_icon;
        public TextView cotactor_index;
        public LinearLayout index_parent;
        public CheckBox choose;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    /**
     * Returns the index of the first contactor whose firstLetter, upper-cased in the default
     * locale, starts with the char equal to section. For example, section 'B' (66) matches "b" or
     * "B", and -1 means no row starts with that letter. Entries with an empty or null firstLetter
     * are skipped.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < contactors.size(); i++) {
            Object info = contactors.get(i);
            if(info instanceof ContactorInfo){
                ContactorInfo contactor = (ContactorInfo) info;
                String l = contactor.firstLetter;
                if (!TextUtils.isEmpty(l)){
                    char firstChar = l.toUpperCase(Locale.getDefault()).charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
    /**
     * Bound to one contactor per row; a check is forwarded to addIcon and an uncheck to remove on
     * the shared chooseIconCheckedListener.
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
}

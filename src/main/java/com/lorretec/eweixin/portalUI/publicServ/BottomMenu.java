/*
 * Builds one cell of a bottom menu bar and, optionally, a popup of sub items for it. createMenu
 * returns an equal-width cell with a label and a pressed background. When hasSubMenu is true, it
 * also creates the popup and its vertical container, adds an indicator image and opens the popup
 * on click. createSubMenu appends rows to that container, so it works only after createMenu on an
 * instance built with hasSubMenu true. context must be an Activity, because the popup is anchored
 * to its window.
 */
package com.lorretec.eweixin.portalUI.publicServ;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.eweixin.R;

public class BottomMenu
{
    private Context context;
    private PopupWindow innerPopupWindow;
    private LinearLayout popContent;
    private boolean hasSubMenu;

    public BottomMenu(Context context, boolean hasSubMenu)
    {
        this.context = context;
        this.hasSubMenu = hasSubMenu;
    }

    public View createMenu(String menuName)
    {
        LinearLayout menu_bg = new LinearLayout(context);
        // Width 0 with weight 1 makes all cells in the row share its width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1;
        menu_bg.setOrientation(LinearLayout.HORIZONTAL);
        menu_bg.setLayoutParams(params);
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added first because the empty state set matches any state and
        // StateListDrawable uses the first match.
        drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.menu_pressed_bg));
        drawable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#fafafa")));
        //noinspection deprecation
        menu_bg.setBackgroundDrawable(drawable);

        TextView textView = new TextView(context);
        textView.setText(menuName);
        textView.setTextColor(Color.parseColor("#353535"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        menu_bg.addView(textView);
        if (hasSubMenu)
        {
            innerPopupWindow = new PopupWindow(context);
            innerPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed width in pixels; the height follows the rows.
            innerPopupWindow.setWidth(300);

            popContent = new LinearLayout(context);
            popContent.setBackgroundColor(Color.parseColor("#33333333"));
            popContent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.CENTER_VERTICAL;
            popContent.setLayoutParams(params2);
            innerPopupWindow.setContentView(popContent);
            // Together these let a touch outside the popup close it.
            innerPopupWindow.setOutsideTouchable(true);
            innerPopupWindow.setFocusable(true);
            ImageView view = new ImageView(context);
            view.setBackgroundResource(R.drawable.has_sub_menu);
            menu_bg.addView(view);
            menu_bg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens at offset 0,0 in the window.
                    showPopWindow(0, 0);
                }
            });
        }
        return menu_bg;
    }


    public View createSubMenu(Drawable drawable, String itemName)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.main_pop_item, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        ImageView itemIconIma = (ImageView) contentView.findViewById(R.id.pop_item_icon);
        // A null drawable hides the icon, so the row shows only the name.
        if (drawable == null)
        {
            itemIconIma.setVisibility(View.GONE);
        } else
        {
            //noinspection deprecation
            itemIconIma.setBackgroundDrawable(drawable);
        }
        TextView itemNameTex = (TextView) contentView.findViewById(R.id.pop_item_name);
        itemNameTex.setText(itemName);

        popContent.addView(contentView);
        // Returns the view with id contentView inside the row, not the inflated row itself.
        return contentView.findViewById(R.id.contentView);
    }

    private PopupWindow showPopWindow(int Xoffset, int Yoffset)
    {
        // Requires at least one sub item and a LinearLayout at the root of each row; the last
        // child of the last row is hidden before the popup shows.
        LinearLayout parent = (LinearLayout) popContent.getChildAt(popContent.getChildCount() - 1);

        parent.getChildAt(parent.getChildCount() - 1).setVisibility(View.GONE);
        // With gravity 0 and the decor view as parent, the offsets are measured from the window's
        // top-left corner.
        innerPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), 0, Xoffset, Yoffset);
        return innerPopupWindow;
    }

    public void disMissPopWindow()
    {
        // innerPopupWindow exists only after createMenu has run on an instance built with
        // hasSubMenu true.
        if (innerPopupWindow.isShowing())
        {
            innerPopupWindow.dismiss();
        }
    }

}

package com.lorretec.eweixin.portalUI.contactor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.eweixin.host.AppHost;
import com.lorretec.eweixin.portal.contact.ContactorDeptModule;

import java.util.ArrayList;
import java.util.List;

/** What a person does with the contacts screens' lists, search box and side index. */
final class ContactsUi {
    private ContactsUi() { }

    /** After login: the contacts are on this device and the screen is no longer masked for their sync. */
    static void waitForContacts(AppHost h) {
        h.waitFor("contacts synced", () -> ContactorDeptModule.getInstance().getContactorDetail("u1002") != null
                && !h.screen().contains("正在同步数据"), 30000);
    }

    static View row(AppHost h, String listId, int pos) {
        AdapterView<?> list = h.view(listId);
        if (list instanceof ListView) ((ListView) list).setSelection(pos);
        h.pump();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    static void item(AppHost h, String listId, int pos) {
        AdapterView<?> list = h.view(listId);
        View row = row(h, listId, pos);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        h.pump();
    }

    static void longItem(AppHost h, String listId, int pos) {
        AdapterView<?> list = h.view(listId);
        View row = row(h, listId, pos);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        h.pump();
    }

    /** "name/title" of each row of the list, on screen or scrolled off (title "" where the row has none or hides it). */
    static List<String> rows(AppHost h, String listId) {
        AdapterView<?> list = h.view(listId);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(h.id("displayName"));
            TextView title = row.findViewById(h.id("title"));
            if (name == null) continue;
            l.add(name.getText() + "/" + (title == null || title.getVisibility() != View.VISIBLE ? "" : title.getText()));
        }
        return l;
    }

    /** A finger down on the side index at a letter: the letter shown over the list while it is held, and the position the list was moved to. */
    static String[] touchSideBar(AppHost h, char letter) {
        SideBar bar = h.view("sideBar");
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        float y = (letters.indexOf(letter) + 0.5f) * (bar.getMeasuredHeight() / letters.length());
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(down);
        h.pump();
        String shown = null;
        for (View w : h.windows())
            if (w instanceof TextView && w.getVisibility() == View.VISIBLE) shown = ((TextView) w).getText().toString();
        ListView list = h.view("dept_list");
        String pos = String.valueOf(list.getSelectedItemPosition() >= 0 ? list.getSelectedItemPosition() : list.getFirstVisiblePosition());
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(up);
        h.pump();
        return new String[] {shown, pos};
    }

    /** A tap on the clickable view that shows text, in the top-most window that shows it (popups, dialogs, the screen). */
    static void clickText(AppHost h, String text) {
        View v = h.find(text);
        if (v == null) throw new AssertionError("nothing shows " + text + "\n" + h.screen());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        h.pump();
    }
}

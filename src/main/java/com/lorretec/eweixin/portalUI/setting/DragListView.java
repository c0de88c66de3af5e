package com.lorretec.eweixin.portalUI.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 可拖动排序的ListView：长按一行后上下拖动，经过的行与之交换位置（直接改适配器的数据）。
 * 第0行是分割线，不能拖动，也不能被换走。
 */
public class DragListView extends ListView {

	private int dragPosition = INVALID_POSITION; // 正在拖动的行
	private View dragView;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position <= 0) {
					return false;
				}
				dragPosition = position;
				dragView = view;
				dragView.setAlpha(0.5f);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), y);
			if (to > 0 && to != dragPosition) {
				moveItem(dragPosition, to);
				dragPosition = to;
				setDragView(getChildAt(to - getFirstVisiblePosition()));
			}
			// 拖到上/下边缘时滚动列表
			int edge = getHeight() / 6;
			if (y < edge) {
				smoothScrollBy(-edge / 4, 0);
			} else if (y > getHeight() - edge) {
				smoothScrollBy(edge / 4, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			setDragView(null);
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			break;
		}
		return true;
	}

	private void setDragView(View view) {
		if (dragView != null) {
			dragView.setAlpha(1f);
		}
		dragView = view;
		if (dragView != null) {
			dragView.setAlpha(0.5f);
		}
	}

	@SuppressWarnings("unchecked")
	private void moveItem(int from, int to) {
		ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
		Object item = adapter.getItem(from);
		adapter.setNotifyOnChange(false);
		adapter.remove(item);
		adapter.insert(item, to);
		adapter.notifyDataSetChanged();
	}
}

/*
 * Draws a vertical index strip with A–Z and '#' beside a ListView and turns touches on it into
 * list jumps. A touch or drag maps its y coordinate to one of 27 equal bands. It shows that letter
 * in the floating TextView set by setTextView, asks the list adapter's SectionIndexer for the
 * first matching row, and selects that row. Both setTextView and setListView must be called before
 * the first touch, because onTouchEvent uses the list and the dialog text directly.
 */
package com.lorretec.eweixin.portalUI.contactor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorretec.eweixin.R;

public class SideBar extends View{

	private final int m_nItemHeight = 27;
	/** 索引字母 */
	private char[] letters;
	Paint paint = new Paint(); //画笔
	float densityDpi;
	int textSize = 0;//页面控件的字号

	/** 关联的列表 */
	private ListView list;
	/** 列表的分组索引 */
	private SectionIndexer sectionIndexter = null;
	/** 首字母提示 */
	private TextView mDialogText;
	
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SideBar(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z','#' };
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		
		// Converts 15 dp to pixels with a densityDpi/160 scale: at 320 dpi the letters are 30 px.
		textSize = (int)(15f*(densityDpi/160f));
	}
	
	public void setListView(ListView _list) {
		list = _list;
		// With header views the ListView wraps its adapter in a HeaderViewListAdapter, so the
		// indexer is the wrapped adapter.
		if(list.getHeaderViewsCount() == 0){
			sectionIndexter = (SectionIndexer) _list.getAdapter();
		}else{
			HeaderViewListAdapter ha=(HeaderViewListAdapter)_list.getAdapter();
			sectionIndexter=(SectionIndexer)ha.getWrappedAdapter();
		}
		
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int y = (int) event.getY();
		// The height is split into letters.length integer bands: a height of 540 gives 20 px
		// bands, so y = 85 maps to index 4, 'E'. Out-of-range values are clamped to the first or
		// last letter.
		int idx = y / (getMeasuredHeight() / letters.length);

		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		// Down and move show the highlight and popup letter and jump the list; up, cancel and
		// other actions hide them again.
		if (event.getAction() == MotionEvent.ACTION_DOWN||event.getAction() == MotionEvent.ACTION_MOVE) {
			setBackgroundResource(R.drawable.contator_slider_bg);
			mDialogText.setVisibility(View.VISIBLE);
			mDialogText.setText("" + letters[idx]);
			
			if(sectionIndexter == null){
				if(list.getHeaderViewsCount() == 0){
				sectionIndexter = (SectionIndexer) list.getAdapter();
				}else{
					HeaderViewListAdapter ha=(HeaderViewListAdapter)list.getAdapter();
					sectionIndexter=(SectionIndexer)ha.getWrappedAdapter();
				}
			}
			
			// The char is widened to its int code, which is what getPositionForSection compares
			// against.
			int position = sectionIndexter.getPositionForSection(letters[idx]);
			if (position != -1) {
				if(list.getHeaderViewsCount() == 0){
					list.setSelection(position);
				}else{
					// Adds one so the position accounts for a single header row placed before the
					// adapter's items.
					list.setSelection(position + 1);
				}
			}
		} else {
			mDialogText.setVisibility(View.INVISIBLE);
			setBackgroundResource(0);
		}
		// Returning true keeps the rest of the gesture, including moves and the final up, coming
		// to this view.
		return true;
	}

	protected void onDraw(Canvas canvas) {
		
		paint.setColor(Color.parseColor("#1f6aad"));
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);//字母居中
		
		paint.setAntiAlias(true);
		// 获取该View的中心x座标 ， 第一个字母距离view顶部的距离
		float widthCenter = getMeasuredWidth() / 2;
		// Letters are spaced over the height minus 16 px: a height of 556 gives (540 / 27) = 20,
		// so 'A' sits at baseline 20 and '#' at 540.
		float topDistance = (getMeasuredHeight() - 16) / letters.length;
		for (int i = 0; i < letters.length; i++) {
			float yPos = (getMeasuredHeight() * i) + getMeasuredHeight();
			canvas.drawText(String.valueOf(letters[i]), widthCenter, topDistance*i + topDistance, paint);
		}
		super.onDraw(canvas);
	}

}

package com.lorretec.eweixin.portalUI.main.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretec.eweixin.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：位置0是下拉头(xlistview_header)，最后是加载更多的尾(xlistview_footer)。
 * 下拉超过头部高度后松手即回调onRefresh()；调用方在onRefresh中同步装载数据，
 * 回调返回后头部自动收起(stopRefresh)。
 */
public class XListView extends ListView {

	private static final float OFFSET_RADIO = 1.8f; // 手指移动与头部拉伸的比例
	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener listener;
	private float lastY = -1;

	private LinearLayout headerView;
	private TextView headerHint;
	private TextView headerTime;
	private View headerArrow;
	private ProgressBar headerProgress;
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private View footerView;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean enablePullLoad = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		headerView = (LinearLayout) View.inflate(context, R.layout.xlistview_header, null);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		headerArrow = headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = View.inflate(context, R.layout.xlistview_footer, null);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footerView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	/**
	 * 结束刷新：收起头部，记录刷新时间
	 */
	public void stopRefresh() {
		pullRefreshing = false;
		headerTime.setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
		setHeaderState(false, false);
		setHeaderVisibleHeight(0);
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		footerProgress.setVisibility(View.GONE);
		footerHint.setText("查看更多");
	}

	private void startLoadMore() {
		if (!enablePullLoad) {
			return;
		}
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
		stopLoadMore();
	}

	private void startRefresh() {
		pullRefreshing = true;
		setHeaderState(false, true);
		setHeaderVisibleHeight(headerHeight);
		// 先让头部显示“正在加载”，再回调
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRefresh();
				}
				stopRefresh();
			}
		});
	}

	private int getHeaderVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	/**
	 * @param ready 已拉够，松手即刷新
	 * @param refreshing 正在刷新
	 */
	private void setHeaderState(boolean ready, boolean refreshing) {
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		headerArrow.setVisibility(refreshing ? View.GONE : View.VISIBLE);
		if (refreshing) {
			headerHint.setText("正在加载...");
		} else if (ready) {
			headerHint.setText("松开刷新数据");
		} else {
			headerHint.setText("下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > headerHeight, false);
				setSelection(0);
				return true;
			}
			break;
		default: // UP / CANCEL
			lastY = -1;
			if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > 0) {
				if (getHeaderVisibleHeight() > headerHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新/加载更多回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

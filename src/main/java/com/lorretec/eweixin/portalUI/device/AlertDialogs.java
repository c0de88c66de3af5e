/*
 * Shows a modal, full-screen popup with a title, an HTML-formatted message and one button that
 * closes it. iniAlertDialog inflates the layout and fills in the texts. It pads the content down
 * so it lands near the vertical centre, shows the window at once over the given view's window, and
 * returns it already visible.
 */
package com.lorretec.eweixin.portalUI.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.eweixin.R;

public class AlertDialogs
{
	public Context context;

	public AlertDialogs( Context mcontext )
	{
		this.context = mcontext;

	}

	public PopupWindow iniAlertDialog( String messageTitle , String messageContent , View view )
	{
		// 使用手机屏幕高度来定位pop窗口，不使用showAsDropDown
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int width = metric.widthPixels; // 屏幕宽度
		int height = metric.heightPixels; // 屏幕高度
		float density = metric.density; // 屏幕密度因子
		Bitmap bitmap = BitmapFactory.decodeResource( context.getResources() , R.drawable.tanchukuang_bg );

		View contentView = View.inflate( context , R.layout.popwindow_layout , null);
		TextView msgTitle = (TextView)contentView.findViewById( R.id.alert_title );
		TextView msgContent = (TextView)contentView.findViewById( R.id.alert_message );
		Button sure = (Button)contentView.findViewById( R.id.alert_button );

		msgTitle.setText( messageTitle );
		// The content is parsed as HTML, so callers can pass markup such as <br> or &nbsp;.
		msgContent.setText( Html.fromHtml( messageContent ) );

		// The top padding centres the background image and then lifts it by 30dp. For a 1920px
		// screen, a 600px image and density 3, that is (1920-600)/2 - 90 = 570px.
		contentView.setPadding( 0 , (int)( ( height - bitmap.getHeight() ) / 2 - 30 * density ) , 0 , 0 );

		// -1 is MATCH_PARENT for both width and height; the final true makes the window focusable.
		final PopupWindow alertWindow = new PopupWindow( contentView , -1 , -1 , true );
		alertWindow.setFocusable( true );
		alertWindow.setOutsideTouchable( true );
		alertWindow.setBackgroundDrawable( new ColorDrawable( Color.argb( 100 , 100 , 100 , 100 ) ) );

		alertWindow.showAtLocation( view , Gravity.CENTER , 0 , 0 );

		// The listener can be set after showAtLocation because a click is handled later on the
		// same UI thread.
		sure.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v )
			{
				alertWindow.dismiss();
			}
		} );

		return alertWindow;

	}

}

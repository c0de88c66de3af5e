/*
 * Clickable span that underlines and colours its text and, for URL spans, opens the address inside
 * the portal using the default app ID.
 */
package com.lorretec.eweixin.portal.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorretec.evterel.was.webruntime.Was;
import com.lorretec.eweixin.portal.app.PreDefineApp;

public class MyClickSpan extends ClickableSpan {

	private int type = 1;
	private String content = "";
	
	public static final int TYPE_URL = 1,TYPE_TEL = 2,TYPE_EMAIL = 3;
	public MyClickSpan(int type,String content) {
		this.type = type;
		this.content = FaceModule.fitWWW(content);
	}
	   
	@Override
	public void onClick(View widget) {
		switch (type) {
		case TYPE_URL:
			Was.getInstance().loadAppUrl(PreDefineApp.getDefaultAppID(), content);
			break;
		// Phone and email types do nothing on click.
		case TYPE_TEL:
			break;
		case TYPE_EMAIL:
			break;
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		
		ds.setUnderlineText(true);
		ds.setColor(Color.parseColor("#fc8131"));
	}
	
}

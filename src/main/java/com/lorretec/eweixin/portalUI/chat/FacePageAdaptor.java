/*
 * Supplies a grid or list of face icons from a list of FaceBean entries, building one image cell
 * per entry. An entry whose resId equals FaceModule.FACE_DELETE is drawn as a delete button
 * instead of a face.
 */
package com.lorretec.eweixin.portalUI.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portal.chat.FaceBean;
import com.lorretec.eweixin.portal.chat.FaceModule;

import java.util.ArrayList;

public class FacePageAdaptor extends BaseAdapter {

	Context context;
	ArrayList<FaceBean> faceList;

	public FacePageAdaptor(Context context, ArrayList<FaceBean> faceList) {
		this.faceList = faceList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return faceList.size();
	}

	@Override
	public Object getItem(int position) {
		return faceList.get( position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView faceIcon;
		FaceBean   faceBean = faceList.get( position);
		// A recycled cell that last showed the delete button had its background removed, so it is
		// discarded and a fresh layout inflated rather than reused for a face.
		if (convertView == null || Integer.valueOf( FaceModule.FACE_DELETE).equals( convertView.getTag())) {
			convertView = View.inflate( context, R.layout.item_face, null);
		}
		faceIcon = (ImageView) convertView.findViewById( R.id.item_iv_face);

		// resId FACE_DELETE 表示删除按钮
		if (faceBean.resId == FaceModule.FACE_DELETE) {
			convertView.setTag( FaceModule.FACE_DELETE);
			// Only the delete cell drops the layout's background, which is why such cells are
			// never recycled above.
			convertView.setBackgroundDrawable( null);
			faceIcon.setImageResource( R.drawable.face_delete);
		} else {
			// Face cells carry their faceHexInt as the tag and the delete cell carries
			// FACE_DELETE, so the tag tells which kind a view last showed.
			convertView.setTag( faceBean.faceHexInt);
			faceIcon.setImageResource( faceBean.resId);
		}
		return convertView;
	}
}

/*
 * Screen that shows the chat layout with a list view and offers an exit prompt. onCreate sets the
 * keyboard behaviour, inflates the layout and then wires the list in initUI. promptExit closes
 * this activity only after the user confirms in a dialog.
 */
package com.lorretec.eweixin.portalUI.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

import java.util.ArrayList;

public class EWeixinAppActivity extends EWeixinManagedActivity
{
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        
        // The window mode is set before super.onCreate and the layout, so the window resizes when
        // the keyboard opens and starts with it hidden.
        getWindow().setSoftInputMode( android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_chat );
        
        initUI();
    }
    
    private void initUI()
    {
        
        // This must run after setContentView, or findViewById finds no view.
        ListView chatList = (ListView)findViewById( R.id.listview );
        // Holds ten entries; the last six are identical, and the duplicates are kept in order.
        ArrayList<String> contact = new ArrayList<String>();
        contact.add( "小孩" );
        contact.add( "小黑" );
        contact.add( "小白" );
        contact.add( "小蓝" );
        contact.add( "小红" );
        contact.add( "小红" );
        contact.add( "小红" );
        contact.add( "小红" );
        contact.add( "小红" );
        contact.add( "小红" );
        // The listener body is empty, so tapping a row changes nothing.
        chatList.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
            {
                
            }
        } );
    }
    
    /**
     * 弹出对话框提示是否退出
     */
    public void promptExit( Context con )
    {
        
        // The dialog is built on the caller's context, but confirming finishes this activity.
        AlertDialog.Builder ab = new AlertDialog.Builder( con );
        ab.setTitle( "提示" );
        ab.setMessage( "确定要退出吗" );
        ab.setPositiveButton( "确定", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick( DialogInterface dialog, int which )
            {
                
                EWeixinAppActivity.this.finish();
            }
        } );
        
        // With a null listener, Cancel just dismisses the dialog and the activity stays open.
        ab.setNegativeButton( "取消", null );
        ab.show();
        
    }
}

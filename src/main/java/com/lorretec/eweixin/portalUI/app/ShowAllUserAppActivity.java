/*
 * Screen for the show_all_user_app layout; its only behaviour is a back label that closes it.
 */
package com.lorretec.eweixin.portalUI.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretec.eweixin.R;
import com.lorretec.eweixin.portalUI.base.EWeixinManagedActivity;

public class ShowAllUserAppActivity extends EWeixinManagedActivity
{
    
    private TextView backButton;
    
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        
        super.onCreate( savedInstanceState );
        setContentView( R.layout.show_all_user_app_layout );
        // Looked up after setContentView; a missing id would make the next line throw
        // NullPointerException.
        backButton = (TextView)findViewById( R.id.contactor_back_name );
        
        backButton.setOnClickListener( new View.OnClickListener()
        {
            
            @Override
            public void onClick( View v )
            {
                
                // Ends this activity without setting a result.
                finish();
            }
        } );
        
    }
}

/*
 * Shows a full-screen prompt built from the custom layout that offers a Facebook login or a way
 * back. The Activity constructor sizes the window and root layout to the screen constants, dims
 * the background, and wires two image buttons. The login button stops any playing sound, plays
 * sound 6, asks the Facebook LoginManager for the public_profile read permission on the game
 * activity, then closes the dialog; the back button only closes it. The other constructor just
 * passes the cancel settings to Dialog, loads no layout and leaves both button fields null.
 */
package com.garlevel.mancala;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlevel.util.GameActivity;
import com.garlevel.util.SoundManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Arrays;

public class ShowMessageDialogs extends Dialog {
	 private static final String TAG = "MainActivity";
	 private static final int RC_SIGN_IN = 1001;
	ImageView facebookButton;
	ImageView cancel;
	Activity activity = null;
     public ShowMessageDialogs(Context context,boolean cancledable,
			 DialogInterface.OnCancelListener cancleListener) {
  
		super(context,cancledable,cancleListener);
	
	}

	public ShowMessageDialogs(final Activity context) {
		super(context,R.style.Theme_MyTheme);
		this.activity = context;
		setContentView(R.layout.custom);

		// The current window attributes are copied first, so applying them back changes only the
		// width and height set below.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

		wmlp.copyFrom(getWindow().getAttributes());

		wmlp.width = Constants.SCREEN_WIDTH;
		wmlp.height = Constants.SCREEN_HEIGHT;
		getWindow().setAttributes(wmlp);

		RelativeLayout root = 
		         (RelativeLayout) findViewById(R.id.relative);
		root.setMinimumWidth(Constants.SCREEN_WIDTH);
		root.setMinimumHeight(Constants.SCREEN_HEIGHT);
		// In ARGB, 0xcc000000 is black at alpha 204 of 255, about 80% opaque, so the game shows
		// dimly behind the dialog.
		root.setBackgroundColor(0xcc000000);
		
		facebookButton                	= (ImageView) findViewById(R.id.facebook_OK);
		 
		facebookButton.setOnClickListener(new View.OnClickListener()
		{
			 
			@Override
			public void onClick(View arg0) 
			{
				SoundManager.getInstance().stopSound();
				SoundManager.getInstance().playSound(6);
			
				// The login result goes to the game activity passed here, not to this dialog,
				// which closes right after the request starts.
				LoginManager.getInstance().logInWithReadPermissions(
						GameActivity.getInstance(), 
						Arrays.asList("public_profile"));
				
				dismiss();
			}
		});
		
		cancel = (ImageView)findViewById(R.id.cancle);
		// The back button's bitmap is set in code from the shared constant image rather than from
		// the layout.
		cancel.setImageBitmap(Constants.BACK_IMAGE.getImage());
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			dismiss();
			}
		});
		
		
		// Configure sign-in to request the user's ID, email address, and basic
				// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestEmail()
						.build();
	}
	
   
    protected void onStart() {
    	super.onStart();
  	
    }
    protected void onStop() {
	    
    	super.onStop();
   
    }
	    

    private void signInWithGplus() {
    	
    }

}

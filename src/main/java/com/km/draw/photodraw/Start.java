/*
 * Launch screen that offers three ways to start drawing: on a blank canvas, over a photo picked
 * from the gallery, or over a picture from the remote picker. onDrawPhoto and onNatureDraw start
 * their pickers with request codes 1 and 2. onActivityResult matches those codes, reads the
 * returned path, passes it on as "imagepath" to DrawOverPictureActivity and then finishes this
 * screen. onCreate also stores the screen height in a static field and loads a bottom ad whose
 * size depends on the screen size in dp.
 */
package com.km.draw.photodraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.AdViewLoader;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;

public class Start extends Activity 
 {
	
    /**
     * Raw pixel height, public and static so other classes can read it; it stays 0 until onCreate
     * has run.
     */
    public static int screenHeight=0;
    public static int counter=0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// These codes must match the ones passed in onDrawPhoto (1) and onNatureDraw (2); any
		// other code only reaches super.
		switch (requestCode)
		{
		case 1:
			// A cancelled pick or a missing result intent does nothing and leaves this screen
			// open.
			if(resultCode==Activity.RESULT_OK && intent!=null)
			{
				String filepath=intent.getStringExtra("path");
				if(filepath!=null)
				{
					Intent drawIntent=new Intent();
					drawIntent.setClass(Start.this, DrawOverPictureActivity.class);
					if(filepath!=null)
					{
						drawIntent.putExtra("imagepath",filepath);
						startActivity(drawIntent);
						// After finishing, back navigation from the drawing screen does not return
						// to this screen.
						finish();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.unable_to_load_file, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 2:
			if(resultCode==Activity.RESULT_OK && intent!=null)
			{
				String filepath=intent.getStringExtra("remote_image");
				if(filepath!=null)
				{
					Intent drawIntent=new Intent();
					drawIntent.setClass(Start.this, DrawOverPictureActivity.class);
					if(filepath!=null)
					{
						drawIntent.putExtra("imagepath",filepath);
						// Only this branch sets the "nature" extra, which marks images that came
						// from the remote picker.
						drawIntent.putExtra("nature", true);
						startActivity(drawIntent);
						finish();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.unable_to_load_file, Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}
	   
	@Override
	public void onBackPressed() 
	{
	    // The interstitial is shown only when one is already loaded, and the back press goes ahead
	    // either way.
	    if (AdManager.isAdReady(getApplication()))
	    {
	    	AdManager.showAd();
        }
		super.onBackPressed();
	}
	 
    public void onBlankDraw(View v)
    {
        // Without a pic
        Intent startDraw =new Intent(Start.this,DrawOverPictureActivity.class);
        startActivity(startDraw);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start);
        Start.screenHeight=getResources().getDisplayMetrics().heightPixels;
        
		AdManager.initialize(getApplication());
        
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Dividing by density converts pixels to dp; for example, 1920 px at density 3.0 gives 640
		// dp, so height/2 is 320 and the large ad branch runs.
		int height = (int)(displayMetrics.heightPixels/displayMetrics.density);
		int width = (int)(displayMetrics.widthPixels/displayMetrics.density);
    	
		LinearLayout adContainer = (LinearLayout)this.findViewById(R.id.adViewBottom);    	
    	 
    	Log.v("KM", "Loading   w= "+width+" ,h= "+height);

    	// Ad size depends on the free half of the screen height (in dp)
    	if((height/2) > 250) {
    		AdViewLoader.loadAd(
               this.getApplication(), adContainer, "middlepage_largead", width, height/2);
    	}
    	else if((height/2)>132) {
    		AdViewLoader.loadAd(this.getApplication(),
                 adContainer, "middlepage_mediumad", width, height/2);
    	}
    	
    	
		
    }
    
    public void onDrawPhoto(View v)
    {
    	Intent galleryIntent =new Intent(this, GalleryTabActivity.class);
    	galleryIntent.putExtra(GalleryConstants.EXTRA_TITLE, getString(R.string.Select_Picture));
    	galleryIntent.setType("image/*");
    	// The chosen path comes back in onActivityResult under case 1, in the "path" extra.
    	startActivityForResult(galleryIntent,1);
    	
    }
    
    public void onNatureDraw(View v)
    {
    	Intent remotePictureIntent =new Intent(this, RemotePictureScreen.class);
    	// The result comes back under case 2, in the "remote_image" extra.
    	startActivityForResult(remotePictureIntent,2);
    }

}

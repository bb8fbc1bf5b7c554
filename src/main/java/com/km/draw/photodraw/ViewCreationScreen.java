/*
 * Shows a grid of the PNG drawings saved in a folder on external storage, newest first, each
 * labelled with its modification time. Each onResume rebuilds the list through loadImages. The
 * adapter is created once, and later lists are handed to it through updateItems. Tapping a cell
 * opens ImageDisplayScreen with that file's absolute path. The adapter is released in onDestroy,
 * and an interstitial is shown on create and on back when one is ready.
 */
package com.km.draw.photodraw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdManager;
import com.km.draw.photodraw.adapter.FileGridAdapter;
import com.km.draw.photodraw.model.ImageItem;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class ViewCreationScreen extends Activity {
	
	private GridView gridView;
	private FileGridAdapter adapter;
	private ArrayList<ImageItem> images=new ArrayList<ImageItem>();
	
	/**
	 * Labels use a 12-hour clock with an AM/PM marker and no year.
	 */
	@SuppressLint("SimpleDateFormat")
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
	
	
	private void loadImages()
	{
    	// A new list is created rather than cleared, so the list the adapter already holds is not
    	// changed until updateItems receives the new one.
    	images= new ArrayList<ImageItem>();
    	
		// The resource string is appended directly to the storage path, so it must begin with a
		// path separator.
		String creationsDirPath=Environment.getExternalStorageDirectory() + getString(R.string.image_path);
		File creationsDir = new File(creationsDirPath);
		if(creationsDir.exists())
		{
			File[] list = creationsDir.listFiles(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String filename) {
					// The name is lowercased so that ".PNG" files also match.
					return filename.toLowerCase().endsWith(".png");
				}
			});
			// listFiles returns null on an I/O error; images then stays empty and onResume shows
			// the warning text.
			if(list==null)
			{
				return;
			}
			
				
			// Newest first
			Arrays.sort(list,new Comparator<File>()
			{
				@Override
				public int compare(File o1, File o2) {
					// Comparing o2 against o1 reverses the order; for example, times 200 and 100
					// sort with 200 first.
					return Long.valueOf(o2.lastModified()).compareTo(Long.valueOf(o1.lastModified()));
				}
			});
			
					
			for(int i=0;i< list.length;i++)
			 {
			    	long lastDate=list[i].lastModified();
			     	String date=dateFormat.format(new Date(lastDate));
			    	images.add(new ImageItem(date,list[i].getAbsolutePath()));
			 }
		}
			
	}

	@Override
	public void onBackPressed() {

	    if (AdManager.isAdReady(getApplication()))
        {
	    	AdManager.showAd();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layoutgrid);
		
		if(AdManager.isAdReady(getApplication()))
		{
			AdManager.showAd();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		
	// The adapter is null if no images were ever found, because it is only created once the list
	// is non-empty.
	if(adapter!=null)
		adapter.release();
	
	
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
    	// Reloading on every resume picks up drawings saved while another screen was in front.
    	loadImages();
    	gridView = (GridView) findViewById(R.id.gridView);
    	TextView textWarn=(TextView)findViewById(R.id.textWarn);
    	if(images.size()>0)
    	{
    		textWarn.setVisibility(View.GONE);
    		gridView.setVisibility(View.VISIBLE);
    		// The adapter and the click listener are set up only once; later resumes only swap in
    		// new data.
    		if(adapter==null)
    		{
    			adapter= new FileGridAdapter(this, R.layout.row_grid, images);
    		    gridView.setAdapter(adapter);
    		    gridView.setOnItemClickListener(new OnItemClickListener() {
    		        @Override
    		        public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
    		        {
    		        	Intent viewDrawing =new Intent(ViewCreationScreen.this, ImageDisplayScreen.class);
    		        	// This reads the images field, which is reassigned on each resume, so
    		        	// position indexes into the latest list given to the adapter.
    		        	viewDrawing.putExtra("imgPath", images.get(position).getPath());
    		        	
    		        	startActivity(viewDrawing);
    		        }
    		    });
    		}
    		else
    		{
    			adapter.updateItems(images);
    		}
    	}
    	else
    	{
    		// If the folder becomes empty after the adapter exists, the adapter keeps its old
    		// items, but the grid is hidden.
    		gridView.setVisibility(View.GONE);
    		textWarn.setVisibility(View.VISIBLE);
    	}
	}
}

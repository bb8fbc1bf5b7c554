/*
 * Shows a tabbed picker of remote images. Each of the four category tabs asks a ShapeFragment,
 * drawn into remotePhotoLayout, to show its category and then moves the highlight to itself. When
 * the fragment reports a pick through onImageSelected, the path goes back to the caller under
 * "remote_image" with RESULT_OK and the screen closes. The forest category shows first, and an ad
 * is offered on opening, on each tab change and on back.
 */
package com.km.draw.photodraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.manager.AdManager;
import com.km.gallerywithstickerlibrary.gallery.listener.ImageSelectionListener;

public class RemotePictureScreen extends AppCompatActivity implements ImageSelectionListener{

    private RelativeLayout remotePhotoLayout;


    private ShapeFragment remoteGallery;
    private TextView natureTab,forestTab,tajTab,waterfallTab;

    /**
     * Sets the opening tab state with forest highlighted, to match the forest category that
     * onCreate loads first.
     */
    private void resetTabs(){
        forestTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
        natureTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        tajTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        waterfallTab.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    /**
     * Clears every tab before highlighting the one whose id matches, so a known id leaves exactly
     * one tab marked and an unknown id leaves none.
     */
    private void highlightTab(int tabId){
        forestTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        natureTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        tajTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        waterfallTab.setBackgroundColor(getResources().getColor(R.color.transparent));

        switch (tabId){
            case R.id.textForest:{
                forestTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
                break;
            }
            case R.id.textNature:{
                natureTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
                break;
            }
            case R.id.textTaj:{
                tajTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
                break;
            }
            case R.id.textWaterFall:{
                waterfallTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
                break;
            }

        }
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }


    }
    @Override
    public void onImageSelected(String path) {

        Intent intent=new Intent();
        intent.putExtra("remote_image",path);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }

        setResult(RESULT_CANCELED);
    }
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_picture_layout);
        remotePhotoLayout=(RelativeLayout)findViewById(R.id.layout_remote_photo);
        natureTab=(TextView)findViewById(R.id.textNature);
        forestTab=(TextView)findViewById(R.id.textForest);
        tajTab=(TextView)findViewById(R.id.textTaj);
        waterfallTab=(TextView)findViewById(R.id.textWaterFall);
        resetTabs();
        // The listeners use remoteGallery, which is created further down in onCreate but before
        // any click can arrive.
        natureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedCategory="nature";
                remoteGallery.showCategory(selectedCategory);
                highlightTab(view.getId());
            }
        });
        forestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedCategory="forest";
                remoteGallery.showCategory(selectedCategory);
                highlightTab(view.getId());
            }
        });
        tajTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedCategory="taj";
                remoteGallery.showCategory(selectedCategory);
                highlightTab(view.getId());
            }
        });
        waterfallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedCategory="waterfall";
                remoteGallery.showCategory(selectedCategory);
                highlightTab(view.getId());
            }
        });
        // This activity is passed as the ImageSelectionListener, so picks reach onImageSelected.
        remoteGallery=new ShapeFragment(this,remotePhotoLayout,RemotePictureScreen.this);
        selectedCategory="forest";
        remoteGallery.showCategory(selectedCategory);
        if (AdManager.isAdLoaded(getApplication())) {
            AdManager.showAd();
        }
    }
    /**
     * Holds the last category requested from remoteGallery.
     */
    protected String selectedCategory;
}

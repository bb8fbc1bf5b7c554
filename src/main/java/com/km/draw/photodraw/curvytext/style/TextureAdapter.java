/*
 * Feeds a grid or list with square image cells, one for each drawable resource id in textureIds,
 * in list order.
 */
package com.km.draw.photodraw.curvytext.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.km.draw.photodraw.R;

import java.util.ArrayList;

public class TextureAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Integer> textureIds;
    public TextureAdapter(Context context, ArrayList<Integer> textureIds){
        this.context=context;
        this.textureIds=textureIds;
    }
    /**
     * Replaces the list of texture resource ids.
     * @param textureIds
     */
    public void setTextureIds(ArrayList<Integer> textureIds) {
        // The list redraws with the new ids only after notifyDataSetChanged is called, which this
        // setter leaves to the caller.
        this.textureIds = textureIds;
    }

    @Override
    public int getCount() {
        return this.textureIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.textureIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the id carries no information about position.
        return 0;
    }



    @Override
    public View getView(int position,View convertView,
                        ViewGroup parent) {

        View view;
        // New cells are square ImageViews sized from the texture_size dimension and
        // center-cropped; recycled cells are cast back to ImageView and only get a new image.
        if (convertView==null){
            int textureSize = (int) context.getResources().getDimension(R.dimen.texture_size);
            ImageView imageView=new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(textureSize,
                    textureSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(5, 5, 5, 5);
            view=imageView;
        }else{
            view=convertView;
        }
        ((ImageView)view).setImageResource(this.textureIds.get(position));
        return view;
    }
}

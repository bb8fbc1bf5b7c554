/*
 * Fills a layout with clickable square thumbnails, one for each drawable resource id, after
 * removing any earlier ones; a click reports that thumbnail's resource id to the
 * TattooSelectListener.
 */
package com.km.draw.photodraw.tatooonphoto.imaging;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.tatooonphoto.listener.TattooSelectListener;

import java.util.ArrayList;

public class TexturePanel {
    public static ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    public static void populateTextures(final Context context, LinearLayout texturePack,
            final TattooSelectListener listener, int[] textureIDs) {
        // The side length comes from a dimension resource, converted to pixels and truncated.
        int textureSize = (int) context.getResources().getDimension(R.dimen.texture_view_size);
        if (texturePack != null) {
            texturePack.removeAllViewsInLayout();
        }
        for (int i = 0; i < textureIDs.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textureSize, textureSize);
            params.setMargins(5, 10, 5, 10);
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setImageResource(textureIDs[i]);
            // Using the resource id as the view id lets the click handler report which texture was
            // chosen; the tag holds the position as a string.
            imageView.setId(textureIDs[i]);
            imageView.setTag("" + i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTattooSelected(imageView.getId());
                }
            });
            texturePack.addView(imageView);
        }
    }
}

package com.km.draw.photodraw.curvytext;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.km.draw.photodraw.R;

import java.io.File;

/**
 * Shows the saved picture named by the "imageUrl" extra (absolute path) and shares it with an
 * ACTION_SEND chooser, through a content URI from the app's FileProvider.
 */
public class SharingActivity extends AppCompatActivity {
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        imageFile = new File(getIntent().getStringExtra("imageUrl"));
        ((ImageView) findViewById(R.id.image_shared)).setImageURI(Uri.fromFile(imageFile));
    }

    public void onShareClick(View v) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_via)));
    }
}

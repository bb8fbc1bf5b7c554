/*
 * Hosts the home screen, where a navigation drawer and buttons start the drawing, tattoo, emoji,
 * nature and text features. Each feature goes through requestStoragePermission, which either
 * starts it at once through startFeature or leaves onRequestPermissionsResult to do so. Features
 * that pick an image first come back through onActivityResult, which matches the request code and
 * opens the editing screen with the chosen path. onCreate binds the Play billing service, keeps
 * its binder in billingService for purchases and the delayed subscription re-check, and onDestroy
 * unbinds it. The static displayWidth, displayHeight and launchCount are filled in onCreate and
 * read later.
 */
package com.km.draw.photodraw;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.manager.AdManager;
import com.android.vending.billing.IInAppBillingService;
import com.km.draw.photodraw.curvytext.CurvyTextActivity;
import com.km.draw.photodraw.emojis.EmojiSelectionActivity;
import com.km.draw.photodraw.tatooonphoto.SetPhotoActivity;
import com.km.draw.photodraw.tatooonphoto.imaging.BitmapLoader;
import com.km.draw.photodraw.util.AppPrefs;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.inapppurchase.PurchaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // use vector drawable resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private DrawerLayout drawerLayout;
    /**
     * These permission request codes are passed on to startFeature. They differ from the
     * activity-result codes 1, 2 and 3 that features use when they launch pickers, so the two
     * switches cannot mistake one for the other.
     */
    private final int requestDrawPhoto=111,requestBlankDraw=112,requestTattoo=113,requestNature=114,requestEmoji=115,requestTextOnPhoto=116;
    private LinearLayout purchaseLayout,goProLayout;
    private IInAppBillingService billingService;
    /**
     * Set when the emoji feature opens the shared gallery picker, so the result for request 3
     * opens the emoji screen instead of the tattoo screen. It is cleared again once a picked image
     * is forwarded.
     */
    private boolean emojiMode;
    /**
     * Holds whether a reward was active at creation. When true, the upsell layouts are hidden and
     * the exit ad is suppressed.
     */
    private boolean subscribed;
    private TextView privacyText;
    private TextView cancelSubscriptionText;

    private TextView termsText;
    /**
     * Screen size in pixels, written in onCreate and used as the target size when a picked image
     * is loaded for request 3.
     */
    public static int displayWidth,displayHeight;
    /**
     * Launch count read from preferences in onCreate and attached as launchNumber to both the
     * success and the failure purchase reports.
     */
    public static int launchCount;
    /**
     * Checks off the main thread whether the billing service still reports an owned purchase. If
     * it does not, the stored purchased flag is cleared.
     */
    private class SubscriptionCheckTask extends AsyncTask<Void,Void,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.v("KM","Checking if subscription is still active");
            // Reads billingService, which stays null until the service connection completes.
            // onCreate delays this task so the bind has time to connect.
            boolean subscriptionStillActive=PurchaseHelper.hasOwnedPurchase(billingService,MainActivity.this);
            if(!subscriptionStillActive){
                PurchaseHelper.setPurchased(MainActivity.this,false);
                Log.v("KM","Subscription no longer Active");
                return false;

            }
            Log.v("KM","Subscription still Active");
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Passes the result to onSubscriptionChecked on the main thread.
            onSubscriptionChecked(result);
        }

        protected void onSubscriptionChecked(Boolean aBoolean) {

        }
    }

    // Opens the feature directly when storage access is granted, otherwise asks for it first.
    private void requestStoragePermission(final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // If the user has denied the permission before, a persistent Snackbar explains why it
            // is needed, and only its action button asks again. Otherwise the system dialog is
            // shown directly. Either way the feature starts later in onRequestPermissionsResult,
            // which uses requestCode to pick it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final View.OnClickListener listener=
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(MainActivity.this, new
                                        String[]{Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, requestCode);
                            }
                        };
                Snackbar.make(findViewById(R.id.rootLayout),
                        R.string.permissions_not_granted_rw,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.done, listener)
                        .show();
            } else {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new
                            String
                            []{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                }
            }
        }
        else {
            startFeature(requestCode);
        }

    }
    /**
     * Opens the system app-details screen for this package so the user can grant storage access
     * there. NEW_TASK starts it outside this activity's task.
     */
    public static void openAppSettings(Activity activity){
        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package",
                        activity.getPackageName(),null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            // The requestCode is not filtered here but passed straight to startFeature, whose
            // switch has cases only for the six feature codes. Success is judged by reading the
            // permission again rather than by grantResults.
            if (hasStoragePermission()) {
                startFeature(requestCode);

            } else {
                // While access is still denied, the Snackbar action sends the user to app
                // settings, because the system dialog may no longer appear after a permanent
                // denial.
                final View.OnClickListener listener=
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppSettings(MainActivity.this);
                            }
                        };
                Snackbar.make(findViewById(R.id.rootLayout),
                        R.string.permissions_not_granted_rw,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.goToPermissionSetting, listener)
                        .show();
            }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private boolean hasStoragePermission() {
        return checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED;
    }
    /**
     * Opens the shared gallery picker for the tattoo and emoji features. Its result arrives as
     * request 3, where emojiMode decides which screen gets the image.
     */
    private void openGallery() {
        Intent intent = new Intent(this, GalleryTabActivity.class);
        intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(com.km.gallerywithstickerlibrary.R.string.Select_Picture));
        intent.setType("image/*");

        startActivityForResult(intent,3);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the feature handlers. Any other result goes to the else
        // branch, which acts only on request 2001.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 comes from the draw-on-photo picker. Its "path" extra is passed on as
                // "imagepath" to DrawOverPictureActivity, and a missing path shows a toast
                // instead.
                case 1:
                    if(data!=null){
                        String path=data.getStringExtra("path");
                        if(path!=null) {
                            Intent intent = new Intent();
                            intent.setClass(this, DrawOverPictureActivity.class);
                            if(path==null){
                                break;
                            }
                            intent.putExtra("imagepath", path);
                            startActivity(intent);

                        }
                        else {
                            Toast.makeText(getApplicationContext(), R.string.unable_to_load_file,
                                    Toast
                                            .LENGTH_LONG).show();
                        }
                    }
                    break;

                // Request 2 comes from RemotePictureScreen, which returns the chosen image under
                // "remote_image". The "nature" flag is also put on the intent to mark that source.
                case 2:
                    if(data!=null){
                        String path=data.getStringExtra("remote_image");
                        if(path!=null) {
                            Intent intent = new Intent();
                            intent.setClass(this, DrawOverPictureActivity.class);
                            if(path==null){
                                break;
                            }
                            intent.putExtra("imagepath", path);
                            intent.putExtra("nature",true);
                            startActivity(intent);

                        }
                        else {
                            Toast.makeText(getApplicationContext(), R.string.unable_to_load_file,
                                    Toast
                                            .LENGTH_LONG).show();
                        }
                    }
                    break;



                // Request 3 comes from openGallery. The image is decoded at display size only to
                // prove the file is readable, then recycled, because the next screen receives the
                // path rather than the bitmap. A file that decodes to null shows one toast, and
                // any exception during loading shows another.
                case 3:{
                    if (resultCode == RESULT_OK) {

                        if (data != null) {
                            String path = data.getStringExtra("path");

                            if (path != null) {

                                try {
                                    Bitmap bitmap = BitmapLoader.loadScaledBitmap(this, path, displayWidth, displayHeight);
                                    if (bitmap != null) {
                                        Intent intent;
                                        if (emojiMode) {
                                            intent = new Intent(this, EmojiSelectionActivity.class);

                                        } else {
                                            intent = new Intent(this, SetPhotoActivity.class);
                                        }
                                        intent.putExtra("imageuri", path);
                                        // Cleared before the next screen starts, so a later tattoo
                                        // pick is not routed to the emoji screen.
                                        emojiMode = false;
                                        startActivity(intent);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    } else {
                                        Toast.makeText(this, getString(R.string.not_supported_file), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, getString(R.string.unable_to_load_file), Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                        break;
                    }


                }


                // Request 104 starts a purchase for the SKU in the "purcaseType" extra, falling
                // back to the one-time SKU when that extra is missing.
                case 104:{
                    if(data!=null){
                        String purchaseType=data.getStringExtra("purcaseType");
                        if (purchaseType==null){
                            purchaseType= "drawonphoto.onetime01";
                        }
                        PurchaseHelper.startPurchase(billingService,this,purchaseType);

                    }
                    break;
                }
                // Request 2001 carries the billing purchase response. On success the purchased
                // flag is set, the purchase JSON gets RESULT, RESPONSE_CODE and launchNumber
                // added, and ServerRequestTask posts it. The activity then restarts itself so
                // onCreate runs again and re-evaluates the purchase state.
                case 2001:{
                    Log.v("KM", "Second Purchase result :" + data);
                    if (data != null) {
                        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


                        try {
                            JSONObject jo = new JSONObject(purchaseData);
                            // productId is read first, so a payload without it throws
                            // JSONException before the purchased flag is set, and the failure is
                            // only logged.
                            String sku = jo.getString("productId");
                            PurchaseHelper.setPurchased(getApplicationContext(), true);
                            jo.put("RESULT", "SUCCESS");
                            jo.put("RESPONSE_CODE", responseCode);
                            jo.put("launchNumber", launchCount);
                            new PurchaseHelper.ServerRequestTask(jo).execute();
                            startActivity(new Intent(this,MainActivity.class));
                            finish();

                            Log.v("KM", "Success in purcahsing :" + sku);

                        } catch (JSONException e) {
                            Log.v("KM", "Error finishing purchase", e);
                        }

                    }




                }
            }
        }
        else{
            switch (requestCode) {


                    // A cancelled or failed purchase is still reported, with RESULT set to FAIL.
                    // Catching Throwable means a null intent or missing extras only logs instead
                    // of crashing the activity.
                    case 2001: {
                        try {
                            Log.v("KM", "Second Purchase failed result :" + resultCode + ", data="
                                    + data.getExtras());
                            JSONObject jo = new JSONObject();
                            jo.put("RESPONSE_CODE", data.getExtras().getInt("RESPONSE_CODE"));
                            jo.put("RESULT", "FAIL");
                            jo.put("launchNumber", launchCount);
                            new PurchaseHelper.ServerRequestTask(jo).execute();
                        } catch (Throwable t) {
                            Log.v("KM", "Error finishing purchase", t);
                        }
                    }

            }

        }
        super.onActivityResult(requestCode,resultCode,data);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView, or the platform throws. The
        // toolbar set below then acts as the action bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_with_nav);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        launchCount=AppPrefs.getLaunchCount(this);
        goProLayout= (LinearLayout) findViewById(R.id.button_go_pro);
        purchaseLayout=(LinearLayout) findViewById(R.id.purcahselayout);
        // Binds to the Play Store billing service. serviceConnection fills billingService
        // asynchronously, so the field is still null for the rest of onCreate.
        Intent serviceIntent = new
                Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent,serviceConnection, Context
                .BIND_AUTO_CREATE);
        // Subscribers lose the upsell layouts, and 3000 ms later SubscriptionCheckTask checks
        // ownership again through billingService, which the bind must have delivered by then.
        // Non-subscribers see an interstitial only if one is already loaded.
        subscribed= PurchaseHelper.isRewardActive(this);
        if (subscribed){
            goProLayout.setVisibility(View.GONE);
            purchaseLayout.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SubscriptionCheckTask().execute();
                }
            },3000);
        }
        else {
            if(AdManager.isAdLoaded(getApplication())){
                AdManager.showAd();
            }
        }


        // Measured once here; the static fields keep the values from the most recently created
        // MainActivity.
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView=(NavigationView)findViewById(R.id.nav_view);
        // Feature items go through the same permission flow as the home buttons, while privacy and
        // share open directly. Returning true marks every item as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // set item as selected to persist highlight
                menuItem.setChecked(true);
                // close drawer when item is tapped
                drawerLayout.closeDrawers();
                if(menuItem.getItemId() == R.id.nav_privacy_policy) {
                    Intent intent=new Intent(MainActivity.this,DexatiPrivacyPolicy.class);
                    startActivity(intent);

                }
                else if(menuItem.getItemId() == R.id.itaddemojis) {
                        requestStoragePermission(requestEmoji);
                    }
                else if(menuItem.getItemId() == R.id.itaddtattoo) {
                    requestStoragePermission(requestTattoo);
                }
                else if(menuItem.getItemId() == R.id.itdrawonblank) {
                    requestStoragePermission(requestBlankDraw);
                }
                else if(menuItem.getItemId() == R.id.itdrawonnature) {
                    requestStoragePermission(requestNature);
                }
                else if(menuItem.getItemId() == R.id.itdrawonphoto) {
                    requestStoragePermission(requestDrawPhoto);
                }
                else if(menuItem.getItemId() == R.id.ittextonphotos) {
                    requestStoragePermission(requestTextOnPhoto);
                }
                else if(menuItem.getItemId() == R.id.nav_share) {
                    shareApp();

                }

                return  true;
            }
        });

        privacyText = (TextView) findViewById(R.id.txt_privacy);
        termsText = (TextView) findViewById(R.id.txt_terms);
        cancelSubscriptionText=(TextView) findViewById(R.id.txt_cancel_subscription);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.vendor.example/privacy1android.html"));
                startActivity(i);
            }
        });
        cancelSubscriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                startActivity(i);
            }
        });
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.vendor.example/iosterms.html"));
                startActivity(i);
            }
        });
        // Fills the subscription text with the price label looked up for the same subscription SKU
        // that the go-pro button buys.
        TextView infoText=findViewById(R.id.tv_subscription_info);
        String priceLabel= PurchaseHelper.getSkuLabel(MainActivity.this, "drawonphoto.subscription.freetrial01");
        String txt=String.format(getString(R.string.week_subscription_info), priceLabel);
        infoText.setText(txt);
        goProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A purchase starts only after the billing service has connected; taps before that
                // do nothing.
                if(billingService!=null){
                    PurchaseHelper.startPurchase(billingService,MainActivity.this,
                            "drawonphoto.subscription.freetrial01");
                }
            }
        });
    }
    /**
     * Stores the billing binder when the service connects and sets it back to null on disconnect.
     * Every billing call in this class reads the field at call time.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }
    };
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. With the drawer closed, a non-subscriber with a loaded
        // exit ad sees that ad instead of leaving, and everyone else leaves normally.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.nav_view))) {
            drawerLayout.closeDrawers();
        }
        else {
            if (AdManager.isExitAdLoaded(getApplication()) && !subscribed) {
                AdManager.showExitAd(this);
            }
            else {
                super.onBackPressed();
            }
        }
    }
    /**
     * Maps a permission request code to its feature after resetting emojiMode. The emoji case sets
     * emojiMode and falls through into the tattoo case, so both use openGallery. Blank drawing and
     * text-on-photo start directly and expect no result.
     */
    private void startFeature(int requestCode){
        emojiMode=false;
        switch (requestCode){
            case requestBlankDraw:
            {

                Intent intent=new Intent(this,DrawOverPictureActivity.class);
                startActivity(intent);
                break;
            }
            case requestEmoji:
                emojiMode=true;

            case requestTattoo: {
                openGallery();
                break;
        }
            case requestDrawPhoto:
            {
                // Uses result code 1 rather than openGallery's 3, so the picked path goes to the
                // drawing screen.
                Intent intent = new Intent(this, GalleryTabActivity.class);
                intent.putExtra(GalleryConstants.EXTRA_TITLE, getString(com.km.gallerywithstickerlibrary.R.string.Select_Picture));
                intent.setType("image/*");
                startActivityForResult(intent,1);
                break;
            }
            case requestNature: {
                // The chosen remote image comes back as request 2.
                Intent intent=new Intent(this,RemotePictureScreen.class);
                startActivityForResult(intent,2);
                break;
            }
            case requestTextOnPhoto:{
                Intent intent=new Intent(this,CurvyTextActivity.class);
                startActivity(intent);
                // Replaces the default transition with a fade when the text screen opens.
                overridePendingTransition(R.anim.fade_in_anim,R.anim.fade_out_anim);
                break;
            }

        }
    }

    /**
     * Each layout click handler below enters the permission flow with its own feature code.
     */
    public void onTatooClicked(View view) {
        requestStoragePermission(requestTattoo);
    }

    /**
     * Skips the purchase when a reward is already active.
     */
    public void onClickgoPro(View view) {
        if (!PurchaseHelper.isRewardActive(getApplicationContext())) {
            PurchaseHelper.startPurchase(billingService, this,
                    "drawonphoto.subscription.freetrial01");
        }
    }

    public void onDrawPhoto(View view) {
        requestStoragePermission(requestDrawPhoto);
    }

    public void onClickEmojiOnPhoto(View view) {
        requestStoragePermission(requestEmoji);
    }

    /**
     * Shares a text link, built from string resources, this package name and a fixed referrer
     * query, through a chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String appPackageName = MainActivity.this.getPackageName();
        sendIntent.setType("text/plain");
        String url=getString(R.string.shared_by_dexati)+" "+ getString(R.string.share_link) + appPackageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3Dgenericshare";
        sendIntent.putExtra(Intent.EXTRA_TEXT," "+url);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.lbl_share_app)));
    }



    public void onBlankDraw(View view) {
        requestStoragePermission(requestBlankDraw);
    }

    public void onNatureDraw(View view) {
        requestStoragePermission(requestNature);
    }

    public void onClickTextonPhotos(View view) {
        requestStoragePermission(requestTextOnPhoto);

    }

    @Override
    protected void onDestroy() {
        // Balances the bindService call in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }
}

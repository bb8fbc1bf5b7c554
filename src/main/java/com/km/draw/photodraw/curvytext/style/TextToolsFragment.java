/*
 * Hosts the text editing tabs in a ViewPager and turns the choices made in those child pages into
 * changes on one shared Paint. Each listener callback from the color, font, format and style pages
 * edits the Paint given by setPaint and then hands it to the TextCanvasHost activity through
 * onPaintChanged. setPaint must be called, and the activity must implement TextCanvasHost, before
 * any callback runs, since both fields are used directly. Style effects are drawn as shadow layers
 * whose shape comes from the last style index and whose color comes from the last shadow color, so
 * changing either one re-applies the pair.
 */
package com.km.draw.photodraw.curvytext.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.draw.photodraw.R;
import com.km.draw.photodraw.curvytext.listener.TextCanvasHost;
import com.km.draw.photodraw.curvytext.listener.TextPaintListener;

public class TextToolsFragment extends Fragment implements TextPaintListener,
        ColorFragment.OnColorSelectedListener, FontFragment.OnFontSelectedListener,
        FormatFragment.OnShadowChangeListener, StyleFragment.StyleListener
{

    /**
     * Static, so it is shared by every instance; it is set from the activity's base context in
     * onAttach and passed to initViews.
     */
    private static Context appContext;
    private TextCanvasHost host;
    private View rootView, addTextLayout;
    /**
     * Shadow color used by applyShadow until a style page reports another one.
     */
    private int shadowColor=Color.GREEN;
    /**
     * effectIndex remembers the last style so that a new shadow color can be re-applied with the
     * same shape; it starts at 0, which applyShadow treats as the default shadow.
     */
    private int gradientIndex,fillIndex,outlineIndex,effectIndex,styleIndex;
     private Paint paint;
    private boolean bold;
    TabLayout tabLayout;


    public TextToolsFragment() {
        // Required empty public constructor
    }

    public static TextToolsFragment newInstance() {
        return new TextToolsFragment();
    }




    /**
     * Builds five tabs and a pager whose adapter gets the same tab count, then links them both
     * ways: page swipes select tabs, and tab taps move the pager.
     */
    private void initViews(Context context) {

        this.appContext=context;
        addTextLayout = rootView.findViewById(R.id.layout_add_text);

        Typeface.createFromAsset(this.appContext
                .getAssets(), "fonts/Chunkfive.otf");


        tabLayout = (TabLayout)rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText( R.string.textart_format));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_fonts));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_shader));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.textart_color));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_art_style));


        final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        TextToolsPagerAdapter pagerAdapter =
                new TextToolsPagerAdapter(getChildFragmentManager(),tabLayout.getTabCount());

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Opens on index 3, the fourth tab added (textart_color).
        pager.setCurrentItem(3);

    }

    /**
     * The Paint is kept by reference, so every callback below edits the caller's object in place
     * before passing it to the host.
     */
    public void setPaint(Paint paint){

       this.paint=paint;

    }




    @Override
    public void onTextColorSelected(int color) {

        // Clears any shader first, because a set shader would take precedence over the flat color.
        paint.setShader(null);
        paint.setColor(color);
        host.onPaintChanged(paint);

    }

    @Override
    public void onShaderSelected(Shader shader) {

        paint.setShader(shader);
        host.onPaintChanged(paint);

    }

    @Override
    public void onSpacingChanged(float letterSpacing) {

        // Paint.setLetterSpacing exists only from Lollipop (API 21); on older devices the spacing
        // change is ignored and the host is not notified.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            paint.setLetterSpacing(letterSpacing);
            host.onPaintChanged(paint);
        }
    }

    @Override
    public void onFontSelected(Typeface typeface) {

        paint.setTypeface(typeface);
        host.onPaintChanged(paint);
    }

    public int  getGradientIndex() {
       return gradientIndex;
    }
    public int getStyleIndex(){
        return styleIndex;
    }
    public int getFillIndex(){
        return fillIndex;
    }
    public int getOutlineIndex(){
        return outlineIndex;
    }

    @Override
    public void onStyleSelected(int styleIndex) {

        paint.setShader(null);
        // Stored so that onShadowColorSelected can redraw the same effect in a new color.
        effectIndex=styleIndex;
        applyEffect(styleIndex);
        host.onPaintChanged(paint);

    }

    @Override
    public void onShadowChanged(float radius, float dx, float dy, int color) {

        // Sets the shadow directly from the format page without changing effectIndex, so a later
        // shadow color pick re-applies the last style's shadow instead.
        paint.setShadowLayer(radius,dx,dy,color);
        host.onPaintChanged(paint);

    }

    @Override
    public void onShadowColorSelected(int color) {


        // Example: with effectIndex 2 and a new color c, the Paint gets a shadow of radius 10 at
        // offset 0,0 in color c.
        shadowColor=color;
        applyEffect(effectIndex);
        host.onPaintChanged(paint);
    }

     protected void applyEffect(int styleIndex){

        // Drops any gradient or texture shader, so choosing a style always returns the text to the
        // Paint's flat color.
        paint.setShader(null);
         applyShadow(styleIndex);

    }
    private void applyShadow(int styleIndex)
    {

        // Cases follow the StyleFragment list order; index 0 (Soft Shadow) and any index outside 1
        // to 6 fall to default, a radius 1.5 shadow offset 3 right and 3 down, while case 1 uses
        // dy -3, which moves the shadow up.
        switch (styleIndex){
            case 1:
                paint.setShadowLayer(1.5f, 3f, -3, shadowColor);
                break;
            case 2:
                paint.setShadowLayer(10, 0f, 0f, shadowColor);
                break;
            case 3:
                paint.setShadowLayer(15, 0f, 0f, shadowColor);
                break;
            case 4:
                paint.setShadowLayer(2, 0f, 0f, shadowColor);
                break;
            case 5:
                paint.setShadowLayer(7, 5f, 9f, shadowColor);
                break;
            case 6:
                paint.setShadowLayer(20, 0, 0, shadowColor);
                break;

            default:
                paint.setShadowLayer(1.5f, 3f, 3f, shadowColor);
                break;
        }
        host.onPaintChanged(paint);
    }





    @Override
    public void onAttach(Activity activity) {


        super.onAttach(activity);
        // host and appContext are set only when the activity implements TextCanvasHost, so the
        // activity must implement it for any paint callback to work.
        if (activity instanceof TextCanvasHost) {

            host = (TextCanvasHost) activity;
            appContext = activity.getBaseContext();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }


    public boolean isBold() {
        return bold;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.layout_text_tools, container,
                false);

        // Passes the context stored in onAttach, which runs before onCreateView.
        initViews(appContext);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

}

/*
 * Builds four fixed emoji lists in code and feeds one of them at a time into a single grid
 * adapter. onCreate loads the flag list first and reads the two intent extras. It then sets up
 * each tab so that a tap rebuilds that tab's list, hands it to the adapter and restyles the tabs
 * through selectTab. The field emojiList is the state these steps share: the grid's click handler
 * looks up items in it by position, so each tab switch must replace emojiList and the adapter's
 * items together. The flag and emoticon builders sort their items with a case-insensitive name
 * comparator, while the dingbat and maps builders keep the order in which they add items.
 */
package com.km.draw.photodraw.emojis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.km.draw.photodraw.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Emoji picker with four tabs (flag, emoticons, maps, dingbat) shown in one GridView. Tapping a
 * cell either returns that item's emoji to the caller or opens SetEmojiOnPhotoActivity with it.
 * The ISRESULT_RETURN extra decides which.
 */
public class EmojiSelectionActivity extends AppCompatActivity{

    /**
     * The four tab labels. selectTab restyles all of them on every tap, and their view ids are the
     * keys its switch uses to pick the one to highlight.
     */
    private TextView flagTab,emoticonsTab, mapsTab, dingbatTab;
    /**
     * The list the grid is showing now. It starts as the flag list and is replaced by a newly
     * built list on every tab tap. The item click handler reads positions from it, so it must
     * always be the same list the adapter was last given.
     */
    private List<EmojiItem> emojiList;
    private GridView gridView;
    /**
     * One adapter serves every tab. Tabs swap its contents through setItems rather than creating a
     * new adapter, so the GridView keeps this one adapter for the life of the activity.
     */
    private EmojiAdapter adapter;
    /**
     * Holds the "imageuri" extra, read once in onCreate and passed on unchanged to
     * SetEmojiOnPhotoActivity. It is null when the caller sent no such extra, because
     * getStringExtra returns null for a missing key.
     */
    private String imageUri;
    /**
     * Read once from the ISRESULT_RETURN extra, with false as the default. A launch without that
     * extra therefore takes the branch that opens SetEmojiOnPhotoActivity.
     */
    private boolean returnResult;
    /**
     * Only emptyEmojis is created at declaration. secondaryList and initialEmojis stay null until
     * the last steps of onCreate assign them.
     */
    private List<EmojiItem> secondaryList, initialEmojis, emptyEmojis = new ArrayList<EmojiItem>();

    static {
        // A static initializer runs once, when the class is first loaded and before any instance's
        // onCreate inflates its layout. This lets AppCompat load vector drawables referenced from
        // resources on API levels that lack native support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The super call runs first, so the activity is already finishing when the ad check runs.
        // The ad is requested only when AdManager reports one ready.
        super.onBackPressed();
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Otherwise those lookups find
        // no views and return null.
        setContentView(R.layout.flag_emoji_activity);
        flagTab = (TextView) findViewById(R.id.textFlag);
        emoticonsTab = (TextView) findViewById(R.id.textEmoticons);
        mapsTab = (TextView) findViewById(R.id.textMaps);
        dingbatTab = (TextView) findViewById(R.id.textDingsbat);
        // The flag list is built before the adapter exists, so the grid first shows flags. That
        // matches the tab selectDefaultTab highlights a few lines later.
        emojiList = buildFlagList();
        gridView = (GridView) findViewById(R.id.gridview_emojis);
        // The adapter receives the same list object stored in emojiList, so at this point the
        // field and the adapter agree on what is shown.
        adapter = new EmojiAdapter(this, emojiList);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
        // Both extras are read before onCreate returns, so they are in place before any tap can
        // reach the item click handler that uses them.
        returnResult = getIntent().getBooleanExtra("ISRESULT_RETURN", false);
        imageUri = getIntent().getStringExtra("imageuri");
        // Highlights only the flag tab's background. Unlike selectTab, it sets no text colors, so
        // all four tabs keep the layout's text color until the first tab tap.
        selectDefaultTab();
        // All four tab listeners follow the same order: restyle the tabs, build the list for the
        // tapped tab, then give it to the adapter and ask for a redraw. Keep any new tab to this
        // order so emojiList and the adapter never point at different lists.
        mapsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // view.getId() is the tapped tab's id, which is one of the four cases selectTab
                // handles. For example, tapping the maps tab passes R.id.textMaps, and only
                // mapsTab gets the selected background and text color.
                selectTab(view.getId());
                // Empties the list object emojiList still refers to before the field is pointed at
                // the new list. Any other reference to that same object sees it empty afterward,
                // and that includes initialEmojis once the first tab tap has run.
                emojiList.clear();
                // A fresh list is built on every tap, even when the maps tab is tapped again while
                // it is already shown.
                emojiList = buildMapsList();
                // setItems swaps the adapter's data to the new list, and notifyDataSetChanged
                // makes the GridView redraw its cells. After these two calls emojiList and the
                // adapter hold the same list, so tap positions line up with what is on screen.
                adapter.setItems(emojiList);
                adapter.notifyDataSetChanged();
            }
        });
        emoticonsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(view.getId());
                emojiList.clear();
                // The emoticon builder sorts its list before returning it, so the grid shows the
                // sorted order rather than the order in which items are added.
                emojiList = buildEmoticonList();
                adapter.setItems(emojiList);
                adapter.notifyDataSetChanged();
            }
        });
        dingbatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(view.getId());
                emojiList.clear();
                // The dingbat list comes back in insertion order, so grid position 0 is the first
                // item that buildDingbatList adds.
                emojiList = buildDingbatList();
                adapter.setItems(emojiList);
                adapter.notifyDataSetChanged();
            }
        });
        flagTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(view.getId());
                emojiList.clear();
                // Rebuilding the flag list repeats every getString lookup and the sort. The order
                // therefore follows the names as they read in the current locale at the moment of
                // the tap.
                emojiList = buildFlagList();
                adapter.setItems(emojiList);
                adapter.notifyDataSetChanged();
            }
        });
        // Registered once in onCreate. The handler reads returnResult and emojiList when a tap
        // happens, not when it is registered, so it picks up whichever list the last tab tap put
        // in place.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches read the emoji of the item at the tapped position in emojiList, so
                // position must index the list the adapter is showing.
                if (returnResult) {
                    Intent data = new Intent();
                    // The chosen emoji string goes into the result intent under the key
                    // SELECTED_EMOJI. The other branch uses the same key when it starts
                    // SetEmojiOnPhotoActivity.
                    data.putExtra("SELECTED_EMOJI", emojiList.get(position).getEmoji());
                    // setResult comes before finish, so the caller receives RESULT_OK and this
                    // data intent when the activity closes.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // This branch does not call finish. The picker stays on the back stack below
                    // SetEmojiOnPhotoActivity, and pressing back there returns to the grid with
                    // the same tab still shown.
                    Intent intent = new Intent(EmojiSelectionActivity.this, SetEmojiOnPhotoActivity.class);
                    // Passes the image uri on exactly as it arrived, including null when no uri
                    // was supplied.
                    intent.putExtra("imageuri", imageUri);
                    intent.putExtra("SELECTED_EMOJI", emojiList.get(position).getEmoji());
                    startActivity(intent);
                }
            }
        });
        // secondaryList starts empty. initialEmojis is set to the flag list object that the grid
        // shows at startup.
        secondaryList = new ArrayList<EmojiItem>();
        initialEmojis = emojiList;
        // Same ad check as in onBackPressed. It runs every time onCreate runs, and that includes
        // the activity being recreated after a configuration change such as rotation.
        if (com.ads.manager.AdManager.isAdLoaded(getApplication())) {
            com.ads.manager.AdManager.showAd();
        }


    }

    /**
     * Called only from onCreate, where the flag tab is the one shown. It depends on the four tab
     * fields already being assigned by findViewById.
     */
    private void selectDefaultTab(){

        flagTab.setBackgroundResource(R.drawable.tab_selected);
        emoticonsTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        mapsTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        dingbatTab.setBackgroundColor(getResources().getColor(R.color.transparent));


    }

    /**
     * Resets all four tabs, then highlights the one whose id matches, so exactly one tab looks
     * selected after any of the four tab taps. For example, selectTab(R.id.textEmoticons) first
     * makes every tab transparent with white text, then gives emoticonsTab the tab_selected
     * background and the selected text color.
     */
    private void selectTab(int id) {

        // The reset must come before the switch. Without it, the tab highlighted before would keep
        // its tab_selected background next to the new one.
        flagTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        emoticonsTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        mapsTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        dingbatTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Text colors are reset as well as backgrounds, because the highlighted tab also changes
        // its text color.
        flagTab.setTextColor(getResources().getColor(R.color.white));
        emoticonsTab.setTextColor(getResources().getColor(R.color.white));
        mapsTab.setTextColor(getResources().getColor(R.color.white));
        dingbatTab.setTextColor(getResources().getColor(R.color.white));
        // Each case matches one of the four tab view ids found in onCreate and restyles only that
        // tab.
        switch (id){
            case R.id.textFlag:
                flagTab.setBackgroundResource(R.drawable.tab_selected);
                flagTab.setTextColor(getResources().getColor(R.color.color_emoji_tab_selected));
                break;
            case R.id.textEmoticons:
                emoticonsTab.setBackgroundResource(R.drawable.tab_selected);
                emoticonsTab.setTextColor(getResources().getColor(R.color.color_emoji_tab_selected));
                break;
            case R.id.textMaps:
                mapsTab.setBackgroundResource(R.drawable.tab_selected);
                mapsTab.setTextColor(getResources().getColor(R.color.color_emoji_tab_selected));
                break;
            case R.id.textDingsbat:
                dingbatTab.setBackgroundResource(R.drawable.tab_selected);
                dingbatTab.setTextColor(getResources().getColor(R.color.color_emoji_tab_selected));
                break;
            // An id that matches no tab leaves all four tabs in their reset, unhighlighted state.
            default:
                break;
        }


    }

    /**
     * Returns a new list on each call. Each item pairs an emoji string with a localized name read
     * from string resources, and the whole list is sorted by that name before it is returned.
     */
    private List<EmojiItem> buildFlagList() {

        List<EmojiItem> list = new ArrayList<EmojiItem>();

        // These first entries are added ahead of the rest, but the sort at the end of this method
        // reorders the entire list. They do not stay at the top of the grid.
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf3", getString(R.string.China)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddea", getString(R.string.Germany)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\uddf8", getString(R.string.Spain)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddf7", getString(R.string.France)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\udde7", getString(R.string.United_Kingdom)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf9", getString(R.string.Italy)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddf7", getString(R.string.South_Korea)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\uddf8", getString(R.string.United_States)));
        //Long List of flags
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddf7", getString(R.string.Argentina)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddf8", getString(R.string.American_Samoa)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddf9", getString(R.string.Austria)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddfa", getString(R.string.Australia)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddfc", getString(R.string.Aruba)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddfd", getString(R.string.Åland_Islands)));
        list.add(new EmojiItem("\ud83c\udde6\ud83c\uddff", getString(R.string.Azerbaijan)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\udde6", getString(R.string.Bosnia_and_Herzegovina)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\udde7", getString(R.string.Barbados)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\udde9", getString(R.string.Bangladesh)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddea", getString(R.string.Belgium)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddeb", getString(R.string.Burkina_Faso)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddec", getString(R.string.Bulgaria)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\udded", getString(R.string.Bahrain)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddee", getString(R.string.Burundi)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddef", getString(R.string.Benin)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf1", getString(R.string.Saint_Barthélemy)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf2", getString(R.string.Bermuda)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf3", getString(R.string.Brunei_Darussalam)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf4", getString(R.string.Bolivia)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf6", getString(R.string.Bonaire_Sint_Eustatius_and_Saba)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf7", getString(R.string.Brazil)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf8", getString(R.string.Bahamas)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddf9", getString(R.string.Bhutan)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddfb", getString(R.string.Bouvet_Island)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddfc", getString(R.string.Botswana)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddfe", getString(R.string.Belarus)));
        list.add(new EmojiItem("\ud83c\udde7\ud83c\uddff", getString(R.string.Belize)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\udde6", getString(R.string.Canada)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\udde8", getString(R.string.Cocos_Keeling_Islands)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddeb", getString(R.string.Central_African_Republic)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddec", getString(R.string.Congo)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\udded", getString(R.string.Switzerland)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddee", getString(R.string.Côte_DIvoire)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf0", getString(R.string.Cook_Islands)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf1", getString(R.string.Chile)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf2", getString(R.string.Cameroon)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf4", getString(R.string.Colombia)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddf7", getString(R.string.Costa_Rica)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddfa", getString(R.string.Cuba)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddfb", getString(R.string.Cape_Verde)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddfc", getString(R.string.Curacao)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddfd", getString(R.string.Christmas_Island)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddfe", getString(R.string.Cyprus)));
        list.add(new EmojiItem("\ud83c\udde8\ud83c\uddff", getString(R.string.Czech_Republic)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddef", getString(R.string.Djibouti)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddf0", getString(R.string.Denmark)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddf2", getString(R.string.Dominica)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddf4", getString(R.string.Dominican_Republic)));
        list.add(new EmojiItem("\ud83c\udde9\ud83c\uddff", getString(R.string.Algeria)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\udde8", getString(R.string.Ecuador)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\uddea", getString(R.string.Estonia)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\uddec", getString(R.string.Egypt)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\udded", getString(R.string.Western_Sahara)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\uddf7", getString(R.string.Eritrea)));
        list.add(new EmojiItem("\ud83c\uddea\ud83c\uddf9", getString(R.string.Ethiopia)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddee", getString(R.string.Finland)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddef", getString(R.string.Fiji)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddf0", getString(R.string.Falkland_Islands_Malvinas)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddf2", getString(R.string.Micronesia)));
        list.add(new EmojiItem("\ud83c\uddeb\ud83c\uddf4", getString(R.string.Faroe_Islands)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\udde6", getString(R.string.Gabon)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\udde9", getString(R.string.Grenada)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddea", getString(R.string.Georgia)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddeb", getString(R.string.French_Guiana)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddec", getString(R.string.Guernsey)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\udded", getString(R.string.Ghana)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddee", getString(R.string.Gibraltar)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf1", getString(R.string.Greenland)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf2", getString(R.string.Gambia)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf3", getString(R.string.Guinea)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf5", getString(R.string.Guadeloupe)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf6", getString(R.string.Equatorial_Guinea)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf7", getString(R.string.Greece)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf8", getString(R.string.South_Georgia)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddf9", getString(R.string.Guatemala)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddfa", getString(R.string.Guam)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddfc", getString(R.string.Guinea_Bissau)));
        list.add(new EmojiItem("\ud83c\uddec\ud83c\uddfe", getString(R.string.Guyana)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddf0", getString(R.string.HongKong)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddf2", getString(R.string.Heard_Island_and_Mcdonald_Islands)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddf3", getString(R.string.Honduras)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddf7", getString(R.string.Croatia)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddf9", getString(R.string.Haiti)));
        list.add(new EmojiItem("\ud83c\udded\ud83c\uddfa", getString(R.string.Hungary)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\udde9", getString(R.string.Indonesia)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddea", getString(R.string.Ireland)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf1", getString(R.string.Israel)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf2", getString(R.string.Isle_of_Man)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf3", getString(R.string.India)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf4", getString(R.string.British_Indian_Ocean_Territory)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf6", getString(R.string.Iraq)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf7", getString(R.string.Iran)));
        list.add(new EmojiItem("\ud83c\uddee\ud83c\uddf8", getString(R.string.Iceland)));
        list.add(new EmojiItem("\ud83c\uddef\ud83c\uddea", getString(R.string.Jersey)));
        list.add(new EmojiItem("\ud83c\uddef\ud83c\uddf2", getString(R.string.Jamaica)));
        list.add(new EmojiItem("\ud83c\uddef\ud83c\uddf4", getString(R.string.Jordan)));
        list.add(new EmojiItem("\ud83c\uddef\ud83c\uddf5", getString(R.string.Japan)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddea", getString(R.string.Kenya)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddec", getString(R.string.Kyrgyzstan)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\udded", getString(R.string.Cambodia)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddee", getString(R.string.Kiribati)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddf2", getString(R.string.Comoros)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddf3", getString(R.string.Saint_Kitts_and_Nevis)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddf5", getString(R.string.North_Korea)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddfc", getString(R.string.Kuwait)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddfe", getString(R.string.Cayman_Islands)));
        list.add(new EmojiItem("\ud83c\uddf0\ud83c\uddff", getString(R.string.Kazakhstan)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\udde6", getString(R.string.Lao_Peoples_Democratic_Republic)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\udde7", getString(R.string.Lebanon)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\udde8", getString(R.string.Saint_Lucia)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddee", getString(R.string.Liechtenstein)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddf0", getString(R.string.Sri_Lanka)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddf7", getString(R.string.Liberia)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddf8", getString(R.string.Lesotho)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddf9", getString(R.string.Lithuania)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddfa", getString(R.string.Luxembourg)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddfb", getString(R.string.Latvia)));
        list.add(new EmojiItem("\ud83c\uddf1\ud83c\uddfe", getString(R.string.Libya)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\udde6", getString(R.string.Morocco)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\udde8", getString(R.string.Monaco)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\udde9", getString(R.string.Moldova)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddea", getString(R.string.Montenegro)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddeb", getString(R.string.Saint_Martin_French_Part)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddec", getString(R.string.Madagascar)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\udded", getString(R.string.Marshall_Islands)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf0", getString(R.string.Macedonia)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf1", getString(R.string.Mali)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf2", getString(R.string.Myanmar)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf3", getString(R.string.Mongolia)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf4", getString(R.string.Macao)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf5", getString(R.string.Northern_Mariana_Islands)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf6", getString(R.string.Martinique)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf7", getString(R.string.Mauritania)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf8", getString(R.string.Montserrat)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddf9", getString(R.string.Malta)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddfa", getString(R.string.Mauritius)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddfb", getString(R.string.Maldives)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddfc", getString(R.string.Malawi)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddfd", getString(R.string.Mexico)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddfe", getString(R.string.Malaysia)));
        list.add(new EmojiItem("\ud83c\uddf2\ud83c\uddff", getString(R.string.Mozambique)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\udde6", getString(R.string.Namibia)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\udde8", getString(R.string.New_Caledonia)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddea", getString(R.string.Niger)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddeb", getString(R.string.Norfolk_Island)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddec", getString(R.string.Nigeria)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddee", getString(R.string.Nicaragua)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddf1", getString(R.string.Netherlands)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddf4", getString(R.string.Norway)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddf5", getString(R.string.Nepal)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddf7", getString(R.string.Nauru)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddfa", getString(R.string.Niue)));
        list.add(new EmojiItem("\ud83c\uddf3\ud83c\uddff", getString(R.string.New_Zealand)));
        list.add(new EmojiItem("\ud83c\uddf4\ud83c\uddf2", getString(R.string.Oman)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\udde6", getString(R.string.Panama)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddea", getString(R.string.Peru)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddeb", getString(R.string.French_Polynesia)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddec", getString(R.string.Papua_New_Guinea)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\udded", getString(R.string.Philippines)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf0", getString(R.string.Pakistan)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf1", getString(R.string.Poland)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf2", getString(R.string.Saint_Pierre_and_Miquelon)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf3", getString(R.string.Pitcairn)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf7", getString(R.string.Puerto_Rico)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf8", getString(R.string.Palestinian_Territory)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddf9", getString(R.string.Portugal)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddfc", getString(R.string.Palau)));
        list.add(new EmojiItem("\ud83c\uddf5\ud83c\uddfe", getString(R.string.Paraguay)));
        list.add(new EmojiItem("\ud83c\uddf6\ud83c\udde6", getString(R.string.Qatar)));
        list.add(new EmojiItem("\ud83c\uddf7\ud83c\uddea", getString(R.string.Reunion)));
        list.add(new EmojiItem("\ud83c\uddf7\ud83c\uddf4", getString(R.string.Romania)));
        list.add(new EmojiItem("\ud83c\uddf7\ud83c\uddf8", getString(R.string.Serbia)));
        list.add(new EmojiItem("\ud83c\uddf7\ud83c\uddfa", getString(R.string.Russia)));
        list.add(new EmojiItem("\ud83c\uddf7\ud83c\uddfc", getString(R.string.Rwanda)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\udde6", getString(R.string.Saudi_Arabia)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\udde7", getString(R.string.Solomon_Islands)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\udde8", getString(R.string.Seychelles)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\udde9", getString(R.string.Sudan)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddea", getString(R.string.Sweden)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddec", getString(R.string.Singapore)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\udded", getString(R.string.Saint_Helena_and_Tristan_Da_Cunha)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddee", getString(R.string.Slovenia)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddef", getString(R.string.Svalbard_and_Jan_Mayen)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf0", getString(R.string.Slovakia)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf1", getString(R.string.Sierra_Leone)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf2", getString(R.string.San_Marino)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf3", getString(R.string.Senegal)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf4", getString(R.string.Somalia)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf7", getString(R.string.Suriname)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf8", getString(R.string.South_Sudan)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddf9", getString(R.string.Sao_Tome_and_Principe)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddfb", getString(R.string.El_Salvador)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddfd", getString(R.string.Sint_Maarten_Dutch_Part)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddfe", getString(R.string.Syrian_Arab_Republic)));
        list.add(new EmojiItem("\ud83c\uddf8\ud83c\uddff", getString(R.string.Swaziland)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\udde8", getString(R.string.Turks_and_Caicos_Islands)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\udde9", getString(R.string.Chad)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddeb", getString(R.string.French_Southern_Territories)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddec", getString(R.string.Togo)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\udded", getString(R.string.Thailand)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddef", getString(R.string.Tajikistan)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf0", getString(R.string.Tokelau)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf1", getString(R.string.Timor_Leste)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf2", getString(R.string.Turkmenistan)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf3", getString(R.string.Tunisia)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf4", getString(R.string.Tonga)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf7", getString(R.string.Turkey)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddf9", getString(R.string.Trinidad_and_Tobago)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddfb", getString(R.string.Tuvalu)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddfc", getString(R.string.Taiwan)));
        list.add(new EmojiItem("\ud83c\uddf9\ud83c\uddff", getString(R.string.Tanzania)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\udde6", getString(R.string.Ukraine)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\uddec", getString(R.string.Uganda)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\uddf2", getString(R.string.United_States_Minor_Outlying_Islands)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\uddfe", getString(R.string.Uruguay)));
        list.add(new EmojiItem("\ud83c\uddfa\ud83c\uddff", getString(R.string.Uzbekistan)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\udde6", getString(R.string.Vatican_City)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\udde8", getString(R.string.Saint_Vincent_and_The_Grenadines)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\uddea", getString(R.string.Venezuela)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\uddec", getString(R.string.Virgin_Islands_British)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\uddee", getString(R.string.Virgin_Islands_US)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\uddf3", getString(R.string.VietNam)));
        list.add(new EmojiItem("\ud83c\uddfb\ud83c\uddfa", getString(R.string.Vanuatu)));
        list.add(new EmojiItem("\ud83c\uddfc\ud83c\uddeb", getString(R.string.Wallis_and_Futuna)));
        list.add(new EmojiItem("\ud83c\uddfc\ud83c\uddf8", getString(R.string.Samoa)));
        list.add(new EmojiItem("\ud83c\uddfe\ud83c\uddea", getString(R.string.Yemen)));
        list.add(new EmojiItem("\ud83c\uddfe\ud83c\uddf9", getString(R.string.Mayotte)));
        list.add(new EmojiItem("\ud83c\uddff\ud83c\udde6", getString(R.string.South_Africa)));
        list.add(new EmojiItem("\ud83c\uddff\ud83c\uddf2", getString(R.string.Zambia)));
        list.add(new EmojiItem("\ud83c\uddff\ud83c\uddfc", getString(R.string.Zimbabwe)));

        // Sort list by name, ignoring case
        Collections.sort(list, new Comparator<EmojiItem>() {

            // compareToIgnoreCase folds case char by char without locale collation. For example,
            // a name starting with 'É' (U+00C9) sorts after one starting with 'Z' (U+005A).
            public int compare(EmojiItem item1, EmojiItem item2) {

                return item1.getName().compareToIgnoreCase(item2.getName());
            }

        });

        // Returns the sorted list. The tab handler passes it straight to the adapter and stores it
        // in emojiList.
        return list;
    }

    /**
     * Returns a new list on each call, in the order items are added. This builder passes no string
     * resource for names and applies no sort, so grid position N shows the Nth entry added.
     * Inserting an entry moves every later entry one position forward.
     */
    private List<EmojiItem> buildDingbatList() {

        List<EmojiItem> list = new ArrayList<EmojiItem>();

        // This first entry becomes grid position 0 whenever the dingbat tab is selected.
        list.add(new EmojiItem("✂", ""));
        list.add(new EmojiItem("✅", ""));
        list.add(new EmojiItem("✈", ""));
        list.add(new EmojiItem("✉", ""));
        list.add(new EmojiItem("✊", ""));
        list.add(new EmojiItem("✋", ""));
        list.add(new EmojiItem("✌", ""));
        list.add(new EmojiItem("✏", ""));
        list.add(new EmojiItem("✒", ""));
        list.add(new EmojiItem("✔", ""));
        list.add(new EmojiItem("✖", ""));
        list.add(new EmojiItem("✨", ""));
        list.add(new EmojiItem("✳", ""));
        list.add(new EmojiItem("✴", ""));
        list.add(new EmojiItem("❄", ""));
        list.add(new EmojiItem("❇", ""));
        list.add(new EmojiItem("❌", ""));
        list.add(new EmojiItem("", ""));
        list.add(new EmojiItem("❕", ""));
        list.add(new EmojiItem("❎", ""));
        list.add(new EmojiItem("❤", ""));
        list.add(new EmojiItem("➕", ""));
        list.add(new EmojiItem("➖", ""));
        list.add(new EmojiItem("➗", ""));
        list.add(new EmojiItem("➡", ""));
        list.add(new EmojiItem("➰", ""));

        // Returned unsorted. The tab handler stores it in emojiList and hands it to the adapter.
        return list;
    }

    /**
     * Like the dingbat builder, this one creates a fresh list on each call and applies no sort.
     * Grid positions follow the order of the add calls below, and every call adds one cell, even
     * when it repeats an earlier emoji string.
     */
    private List<EmojiItem> buildMapsList() {

        List<EmojiItem> list = new ArrayList<EmojiItem>();

        // This first entry becomes grid position 0 whenever the maps tab is selected.
        list.add(new EmojiItem("🚀", ""));
        list.add(new EmojiItem("🚃", ""));
        list.add(new EmojiItem("🚄", ""));
        list.add(new EmojiItem("🚅", ""));
        list.add(new EmojiItem("🚇", ""));
        list.add(new EmojiItem("🚉", ""));
        list.add(new EmojiItem("🚌", ""));
        list.add(new EmojiItem("🚏", ""));
        list.add(new EmojiItem("🚑", ""));
        list.add(new EmojiItem("🚒", ""));
        list.add(new EmojiItem("🚓", ""));
        list.add(new EmojiItem("🚓", ""));
        list.add(new EmojiItem("🚕", ""));
        list.add(new EmojiItem("🚓", ""));
        list.add(new EmojiItem("🚙", ""));
        list.add(new EmojiItem("🚚", ""));
        list.add(new EmojiItem("🚢", ""));
        list.add(new EmojiItem("🚤", ""));
        list.add(new EmojiItem("🚥", ""));
        list.add(new EmojiItem("🚧", ""));
        list.add(new EmojiItem("🚨", ""));
        list.add(new EmojiItem("🚩", ""));
        list.add(new EmojiItem("🚪", ""));
        list.add(new EmojiItem("🚫", ""));
        list.add(new EmojiItem("🚬", ""));
        list.add(new EmojiItem("🚭", ""));
        list.add(new EmojiItem("🚬", ""));
        list.add(new EmojiItem("🚭", ""));
        list.add(new EmojiItem("🚲", ""));
        list.add(new EmojiItem("🚶", ""));
        list.add(new EmojiItem("🚹", ""));
        list.add(new EmojiItem("🚺", ""));
        list.add(new EmojiItem("🚻", ""));
        list.add(new EmojiItem("🚼", ""));
        list.add(new EmojiItem("🚽", ""));
        list.add(new EmojiItem("🚾", ""));
        list.add(new EmojiItem("🛀", ""));

        // Returned in insertion order. The item click handler reads the emoji at the tapped
        // position from this same list.
        return list;
    }


    /**
     * Builds a fresh list in a fixed insertion order, then passes it through a case-insensitive
     * name sort before returning it.
     */
    private List<EmojiItem> buildEmoticonList() {

        List<EmojiItem> list = new ArrayList<EmojiItem>();

        // Items are added one per call. The order written here is the input to the sort below.
        list.add(new EmojiItem("😁", ""));
        list.add(new EmojiItem("😂", ""));
        list.add(new EmojiItem("😃", ""));
        list.add(new EmojiItem("😄", ""));
        list.add(new EmojiItem("😆", ""));
        list.add(new EmojiItem("😉", ""));
        list.add(new EmojiItem("😊", ""));
        list.add(new EmojiItem("😋", ""));
        list.add(new EmojiItem("😌", ""));
        list.add(new EmojiItem("😍", ""));
        list.add(new EmojiItem("😏", ""));
        list.add(new EmojiItem("😒", ""));
        list.add(new EmojiItem("😓", ""));
        list.add(new EmojiItem("😔", ""));
        list.add(new EmojiItem("😖", ""));
        list.add(new EmojiItem("😘", ""));
        list.add(new EmojiItem("😚", ""));
        list.add(new EmojiItem("😜", ""));
        list.add(new EmojiItem("😝", ""));
        list.add(new EmojiItem("😞", ""));
        list.add(new EmojiItem("😠", ""));
        list.add(new EmojiItem("\ud83d\ude21\u00a0", ""));
        list.add(new EmojiItem("😢", ""));
        list.add(new EmojiItem("😣", ""));
        list.add(new EmojiItem("😤", ""));
        list.add(new EmojiItem("😥", ""));
        list.add(new EmojiItem("😨", ""));
        list.add(new EmojiItem("😩", ""));
        list.add(new EmojiItem("😪", ""));
        list.add(new EmojiItem("😫", ""));
        list.add(new EmojiItem("😭", ""));
        list.add(new EmojiItem("😰", ""));
        list.add(new EmojiItem("😱", ""));
        list.add(new EmojiItem("😲", ""));
        list.add(new EmojiItem("😳", ""));

        list.add(new EmojiItem("😵", ""));
        list.add(new EmojiItem("😷", ""));
        list.add(new EmojiItem("😸", ""));
        list.add(new EmojiItem("😹", ""));
        list.add(new EmojiItem("😺", ""));
        list.add(new EmojiItem("😻", ""));
        list.add(new EmojiItem("😼", ""));
        list.add(new EmojiItem("😽", ""));
        list.add(new EmojiItem("😾", ""));
        list.add(new EmojiItem("😿", ""));
        list.add(new EmojiItem("🙀", ""));
        list.add(new EmojiItem("🙅", ""));
        list.add(new EmojiItem("🙆", ""));
        list.add(new EmojiItem("🙇", ""));
        list.add(new EmojiItem("🙈", ""));
        list.add(new EmojiItem("🙉", ""));
        list.add(new EmojiItem("🙊", ""));
        list.add(new EmojiItem("🙋", ""));
        list.add(new EmojiItem("🙌", ""));
        list.add(new EmojiItem("🙍", ""));
        list.add(new EmojiItem("🙎", ""));
        list.add(new EmojiItem("🙏", ""));




        // Sort list by name, ignoring case
        Collections.sort(list, new Comparator<EmojiItem>() {

            // Same case-insensitive comparison as the flag list. Collections.sort is stable,
            // so items whose names compare equal keep their insertion order relative to one
            // another.
            public int compare(EmojiItem item1, EmojiItem item2) {

                return item1.getName().compareToIgnoreCase(item2.getName());
            }

        });

        // Returns the list after sorting. The emoticon tab handler stores it in emojiList and
        // passes it to the adapter.
        return list;


    }



}

/*
 * Lets the user pick a continent, a country and a day count for one named server offering, then
 * opens a web view for the link stored for that choice. The launching intent supplies the name,
 * the type, a comma separated continent list, and per-continent comma separated country lists
 * joined by "/". Fixed pools of radio buttons are relabelled from those strings and hidden when
 * blank, and each RadioGroup listener cascades downward: a continent change reloads the countries,
 * and a country change reloads the day options from DatabaseHandler. The chosen labels are
 * mirrored in set_continent, set_country and set_days, which the create button reads. Appodeal
 * banner and counted interstitial ads, plus a persisted expand or collapse preference for the
 * three sections, run alongside the selection flow.
 */
package net.landarex.ssh.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.landarex.ssh.R;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;

public class ActivitySelectServer extends AppCompatActivity {

    /**
     * Values copied from the launching intent in onCreate; every later lookup uses ssh_name and
     * ssh_type as fixed keys, while ssh_continent and ssh_country are re-tokenized each time the
     * button pools are rebuilt.
     */
    private String ssh_name, ssh_days, ssh_continent, ssh_country, ssh_type;
    RadioGroup continent, country, days;
    RadioButton continent_one, continent_two, continent_three, continent_four, continent_five, continent_six, continent_seven;
    RadioButton country_one, country_two, country_three, country_four, country_five, country_six, country_seven, country_eight, country_nine, country_ten, country_eleven, country_twelve, country_thirteen, country_fourteen, country_fifteen;
    RadioButton days_one, days_two, days_three, days_four, days_five;
    /**
     * Shared tokenizer reassigned by every parser method and listener, so a parse must finish
     * before another method replaces it.
     */
    StringTokenizer token;
    /**
     * Text of the currently checked button in each group, kept in step by the defaults loaders and
     * the group listeners; set_country and set_days feed the database link lookup when the create
     * button is pressed.
     */
    String set_continent, set_country, set_days;

    Button btnGenerate;
    ExpandableLayout expandableContinent, expandableCountry, expandableDays;
    LinearLayout expandContinentButton, expandCountryButton, expandDaysButton;
    ImageView expandMoreContinent, expandLessContinent, expandMoreCountry, expandLessCountry, expandMoreDays, expandLessDays;
    DatabaseHandler db;
    SharedPref sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Appodeal is initialized for interstitial and banner formats, and the banner view id is
        // registered before the layout is inflated; loadBannerAd at the end of onCreate then shows
        // the banner in that view.
        Appodeal.initialize(this, getString(R.string.app_key), Appodeal.INTERSTITIAL | Appodeal.BANNER, false);
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        setContentView(R.layout.activity_select_server);

        sharedPref = new SharedPref(this);
        db = new DatabaseHandler(this);
        Intent intent       = getIntent();
        // Extras are read only when an intent exists; an absent extra leaves its field null, and
        // the parsing below then has no string to tokenize.
        if(intent != null) {
            ssh_name        = intent.getStringExtra("ssh_name");
            ssh_days        = intent.getStringExtra("ssh_days");
            ssh_continent   = intent.getStringExtra("ssh_continent");
            ssh_country     = intent.getStringExtra("ssh_country");
            ssh_type        = intent.getStringExtra("ssh_type");
        }

        // Each loader picks the first button of its pool as the default, so the screen opens on
        // continent one, the first country of the first continent's list, and that country's first
        // day option.
        loadDefaultContinent();
        loadDefaultCountry();
        loadDefaultDaysTest();
        setupToolbar();
        setupServer();
        setupExpandable();
        // Must run after setupExpandable, because expandAll and collapseAll use the layout and
        // arrow icon fields it binds.
        setExpand();
        setExpandButton();
        generateButton();

        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Binds the three collapsible sections, their header rows, and the paired more/less arrow
     * icons; only one icon of each pair is visible at a time, as set by the toggles below.
     */
    public void setupExpandable(){
        expandableContinent = findViewById(R.id.expandable_layout_continent);
        expandableCountry = findViewById(R.id.expandable_layout_country);
        expandableDays = findViewById(R.id.expandable_layout_days);
        expandContinentButton = findViewById(R.id.expand_continent_button);
        expandCountryButton = findViewById(R.id.expand_country_button);
        expandDaysButton = findViewById(R.id.expand_days_button);
        expandMoreContinent = findViewById(R.id.expand_more_continent);
        expandLessContinent = findViewById(R.id.expand_less_continent);
        expandMoreCountry = findViewById(R.id.expand_more_country);
        expandLessCountry = findViewById(R.id.expand_less_country);
        expandMoreDays = findViewById(R.id.expand_more_days);
        expandLessDays = findViewById(R.id.expand_less_days);
    }

    /**
     * Restores the expand state saved through the options menu, so the sections open the way the
     * user last left them.
     */
    public void setExpand(){
        if (sharedPref.getExpandable()) {
            expandAll();
        } else {
            collapseAll();
        }
    }

    /**
     * Each header row toggles only its own section and swaps its arrow pair: a collapsed section
     * shows the "more" icon, an expanded one shows the "less" icon. These per-section toggles do
     * not write the stored preference; only the menu action does.
     */
    public void setExpandButton(){
        expandContinentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(expandableContinent.isExpanded()){
                    expandableContinent.collapse();
                    expandMoreContinent.setVisibility(View.VISIBLE);
                    expandLessContinent.setVisibility(View.GONE);
                }else{
                    expandableContinent.expand();
                    expandLessContinent.setVisibility(View.VISIBLE);
                    expandMoreContinent.setVisibility(View.GONE);
                }
            }
        });

        expandCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(expandableCountry.isExpanded()){
                expandableCountry.collapse();
                expandMoreCountry.setVisibility(View.VISIBLE);
                expandLessCountry.setVisibility(View.GONE);
              }else{
                expandableCountry.expand();
                expandLessCountry.setVisibility(View.VISIBLE);
                expandMoreCountry.setVisibility(View.GONE);
              }
            }
        });

        expandDaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(expandableDays.isExpanded()){
                expandableDays.collapse();
                expandMoreDays.setVisibility(View.VISIBLE);
                expandLessDays.setVisibility(View.GONE);
              }else{
                expandableDays.expand();
                expandLessDays.setVisibility(View.VISIBLE);
                expandMoreDays.setVisibility(View.GONE);
              }
            }
        });

    }

    /**
     * Collapses all three sections at once and resets every arrow pair to its collapsed look;
     * called at startup and from the menu toggle.
     */
    public void collapseAll(){
        expandableContinent.collapse();
        expandMoreContinent.setVisibility(View.VISIBLE);
        expandLessContinent.setVisibility(View.GONE);
        expandableCountry.collapse();
        expandMoreCountry.setVisibility(View.VISIBLE);
        expandLessCountry.setVisibility(View.GONE);
        expandableDays.collapse();
        expandMoreDays.setVisibility(View.VISIBLE);
        expandLessDays.setVisibility(View.GONE);
    }

    /**
     * Mirror of collapseAll for the expanded state.
     */
    public void expandAll(){
        expandableContinent.expand();
        expandLessContinent.setVisibility(View.VISIBLE);
        expandMoreContinent.setVisibility(View.GONE);
        expandableCountry.expand();
        expandLessCountry.setVisibility(View.VISIBLE);
        expandMoreCountry.setVisibility(View.GONE);
        expandableDays.expand();
        expandLessDays.setVisibility(View.VISIBLE);
        expandMoreDays.setVisibility(View.GONE);
    }

    /**
     * Builds the continent buttons from the comma separated intent string, then checks the first
     * one; set_continent is taken from its text because the group listener is not attached yet and
     * would not record it.
     */
    public void loadDefaultContinent(){
        setupContinent(ssh_continent);
        continent_one.setChecked(true);
        set_continent = continent_one.getText().toString();
    }

    public void loadDefaultCountry(){
        // Only the first "/" segment is used here, since continent one is the default selection;
        // for "A,B/C,D" the first country pool becomes A and B.
        token = new StringTokenizer(ssh_country, "/");
        setupCountry(token.nextToken());
        country_one.setChecked(true);
        set_country = country_one.getText().toString();
    }

    public void loadDefaultDaysTest(){
        // Day options come from the database for the first visible country, trimmed to match the
        // stored key. The list's toString form is stripped of its brackets, so [7, 30] becomes "7,
        // 30", which setupDays then splits on commas.
        ArrayList<String> days = db.getAllDays(ssh_name, country_one.getText().toString().trim(), ssh_type);
        String strArr = days.toString().replace("[", "").replace("]", "");
        setupDays(strArr);
        days_one.setChecked(true);
        // As in the other loaders, set_days is filled directly because the first day button might
        // already be checked, and then no change event would update it.
        set_days = days_one.getText().toString();
    }

    public void setupServer(){

        // Continent listener: records the new label, splits ssh_country on "/" into up to seven
        // per-continent country lists, and feeds the list whose position matches the checked
        // continent button into setupCountry.
        continent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int arg1) {
                int checkedId = rGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(checkedId);
                set_continent = radioButton.getText().toString();

                // ssh_country holds one comma separated country list per continent, split by "/"
                token = new StringTokenizer(ssh_country, "/");
                String country_1 = token.nextToken();
                String country_2 = null;
                // Each extra segment is taken only if present, so a string with fewer segments
                // leaves the later variables null instead of throwing.
                if(token.hasMoreTokens()) {
                    country_2 = token.nextToken();
                }
                String country_3 = null;
                if(token.hasMoreTokens()) {
                    country_3 = token.nextToken();
                }
                String country_4 = null;
                if(token.hasMoreTokens()) {
                    country_4 = token.nextToken();
                }
                String country_5 = null;
                if(token.hasMoreTokens()) {
                    country_5 = token.nextToken();
                }
                String country_6 = null;
                if(token.hasMoreTokens()) {
                    country_6 = token.nextToken();
                }
                String country_7 = null;
                if(token.hasMoreTokens()) {
                    country_7 = token.nextToken();
                }

                // Every branch repeats one pattern: relabel the country pool, select its first
                // entry, record it, then rebuild the day options for that country and select the
                // first day.
                if(checkedId == R.id.continent_one) {
                    setupCountry(country_1);
                    // When this changes the checked country, the country listener also fires and
                    // reloads days for it; loadDefaultDaysTest below then rebuilds the day options
                    // once more for country one.
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_two) {
                    setupCountry(country_2);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_three) {
                    setupCountry(country_3);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_four) {
                    setupCountry(country_4);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_five) {
                    setupCountry(country_5);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_six) {
                    setupCountry(country_6);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.continent_seven) {
                    setupCountry(country_7);
                    country_one.setChecked(true);
                    set_country = country_one.getText().toString();
                    loadDefaultDaysTest();
                    days_one.setChecked(true);
                }

            }

        });

        // Country listener: records the chosen label, then reloads the day options for that exact
        // country and resets the day selection to the first option.
        country.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int arg1) {
                int checkedId = rGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(checkedId);
                set_country = radioButton.getText().toString();

                if(checkedId == R.id.country_one) {
                    // Queries by the checked button's own trimmed label, so the day list follows
                    // the country the user picked and not the pool's first entry.
                    ArrayList<String> days = db.getAllDays(ssh_name, country_one.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_one.setChecked(true);
                    // set_days is recorded before days_one is checked, because the days listener
                    // does not fire if days_one is already the checked button.
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_two) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_two.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_two.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_three) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_three.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_three.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_four) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_four.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_four.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_five) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_five.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_five.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_six) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_six.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_six.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_seven) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_seven.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_seven.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_eight) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_eight.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_eight.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_nine) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_nine.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_nine.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_ten) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_ten.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_ten.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_eleven) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_eleven.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_eleven.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_twelve) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_twelve.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_twelve.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_thirteen) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_thirteen.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_thirteen.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_fourteen) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_fourteen.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_fourteen.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
                else if(checkedId == R.id.country_fifteen) {
                    ArrayList<String> days = db.getAllDays(ssh_name, country_fifteen.getText().toString().trim(), ssh_type);
                    String strArr = days.toString().replace("[", "").replace("]", "");
                    setupDays(strArr);
                    country_fifteen.setChecked(true);
                    set_days = days_one.getText().toString();
                    days_one.setChecked(true);
                }
            }

        });

        // Days listener: only set_days matters here; each branch re-checks the button that is
        // already checked, which leaves the group's state unchanged.
        days.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rGroup, int arg1) {
                int checkedId = rGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(checkedId);
                set_days = radioButton.getText().toString();

                if(checkedId == R.id.days_one) {
                    days_one.setChecked(true);
                }
                else if (checkedId == R.id.days_two) {
                    days_two.setChecked(true);
                }
                else if (checkedId == R.id.days_three) {
                    days_three.setChecked(true);
                }
                else if (checkedId == R.id.days_four) {
                    days_four.setChecked(true);
                }
                else if (checkedId == R.id.days_five) {
                    days_five.setChecked(true);
                }
            }

        });


    }

    /**
     * Re-binds the continent views and labels them from a comma separated list; at most six tokens
     * are read, so any extra names are ignored.
     */
    public void setupContinent(String continentName){
        continent = findViewById(R.id.server_continent);
        continent_one = findViewById(R.id.continent_one);
        continent_two = findViewById(R.id.continent_two);
        continent_three = findViewById(R.id.continent_three);
        continent_four = findViewById(R.id.continent_four);
        continent_five = findViewById(R.id.continent_five);
        continent_six = findViewById(R.id.continent_six);
        continent_seven = findViewById(R.id.continent_seven);

        // Tokenizing "Asia,Europe" yields continent_1 = "Asia" and continent_2 = "Europe", while
        // continent_3 to continent_6 stay null.
        token = new StringTokenizer(continentName, ",");

        String continent_1 = token.nextToken();
        String continent_2 = null;
        if(token.hasMoreTokens()) {
            continent_2 = token.nextToken();
        }
        String continent_3 = null;
        if(token.hasMoreTokens()) {
            continent_3 = token.nextToken();
        }
        String continent_4 = null;
        if(token.hasMoreTokens()) {
            continent_4 = token.nextToken();
        }
        String continent_5 = null;
        if(token.hasMoreTokens()) {
            continent_5 = token.nextToken();
        }
        String continent_6 = null;
        if(token.hasMoreTokens()) {
            continent_6 = token.nextToken();
        }

        // TextView.setText treats null as empty text, so unused buttons end up with a blank label
        // that the checks below test for.
        continent_one.setText(continent_1);
        continent_two.setText(continent_2);
        continent_three.setText(continent_3);
        continent_four.setText(continent_4);
        continent_five.setText(continent_5);
        continent_six.setText(continent_6);

        // Blank buttons are hidden; the first button is never hidden. These checks only hide and
        // never show again, since the continent pool is built once per activity.
        if (continent_two.getText().toString().equals("")) {
            continent_two.setVisibility(View.GONE);
        }
        if (continent_three.getText().toString().equals("")) {
            continent_three.setVisibility(View.GONE);
        }
        if (continent_four.getText().toString().equals("")) {
            continent_four.setVisibility(View.GONE);
        }
        if (continent_five.getText().toString().equals("")) {
            continent_five.setVisibility(View.GONE);
        }
        if (continent_six.getText().toString().equals("")) {
            continent_six.setVisibility(View.GONE);
        }
        if (continent_seven.getText().toString().equals("")) {
            continent_seven.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the fifteen-button country pool from one comma separated list, re-binding the views
     * each time because it runs again for every continent change.
     */
    public void setupCountry(String countryName){
        country = findViewById(R.id.server_country);
        country_one = findViewById(R.id.country_one);
        country_two = findViewById(R.id.country_two);
        country_three = findViewById(R.id.country_three);
        country_four = findViewById(R.id.country_four);
        country_five = findViewById(R.id.country_five);
        country_six = findViewById(R.id.country_six);
        country_seven = findViewById(R.id.country_seven);
        country_eight = findViewById(R.id.country_eight);
        country_nine = findViewById(R.id.country_nine);
        country_ten = findViewById(R.id.country_ten);
        country_eleven = findViewById(R.id.country_eleven);
        country_twelve = findViewById(R.id.country_twelve);
        country_thirteen = findViewById(R.id.country_thirteen);
        country_fourteen = findViewById(R.id.country_fourteen);
        country_fifteen = findViewById(R.id.country_fifteen);

        // Tokens keep any surrounding spaces from the list; later lookups trim the label before
        // querying the database.
        token = new StringTokenizer(countryName, ",");

        // The first token is read without a hasMoreTokens guard, so the list must contain at least
        // one country.
        String country_1 = token.nextToken();
        String country_2 = null;
        if(token.hasMoreTokens()) {
            country_2 = token.nextToken();
        }
        String country_3 = null;
        if(token.hasMoreTokens()) {
            country_3 = token.nextToken();
        }
        String country_4 = null;
        if(token.hasMoreTokens()) {
            country_4 = token.nextToken();
        }
        String country_5 = null;
        if(token.hasMoreTokens()) {
            country_5 = token.nextToken();
        }
        String country_6 = null;
        if(token.hasMoreTokens()) {
            country_6 = token.nextToken();
        }
        String country_7 = null;
        if(token.hasMoreTokens()) {
            country_7 = token.nextToken();
        }

        String country_8 = null;
        if(token.hasMoreTokens()) {
            country_8 = token.nextToken();
        }

        String country_9 = null;
        if(token.hasMoreTokens()) {
            country_9 = token.nextToken();
        }

        String country_10 = null;
        if(token.hasMoreTokens()) {
            country_10 = token.nextToken();
        }

        String country_11 = null;
        if(token.hasMoreTokens()) {
            country_11 = token.nextToken();
        }

        String country_12 = null;
        if(token.hasMoreTokens()) {
            country_12 = token.nextToken();
        }

        String country_13 = null;
        if(token.hasMoreTokens()) {
            country_13 = token.nextToken();
        }

        String country_14 = null;
        if(token.hasMoreTokens()) {
            country_14 = token.nextToken();
        }

        String country_15 = null;
        if(token.hasMoreTokens()) {
            country_15 = token.nextToken();
        }

        // Labels past the end of the list are set from null, which shows as blank text, and the
        // visibility pass below hides those buttons.
        country_one.setText(country_1);
        country_two.setText(country_2);
        country_three.setText(country_3);
        country_four.setText(country_4);
        country_five.setText(country_5);
        country_six.setText(country_6);
        country_seven.setText(country_7);
        country_eight.setText(country_8);
        country_nine.setText(country_9);
        country_ten.setText(country_10);
        country_eleven.setText(country_11);
        country_twelve.setText(country_12);
        country_thirteen.setText(country_13);
        country_fourteen.setText(country_14);
        country_fifteen.setText(country_15);

        // Unlike the continent pool, each button is explicitly shown again when it has text,
        // because a button hidden for a short list must reappear when a later continent has more
        // countries.
        if (country_two.getText().toString().equals("")) {
            country_two.setVisibility(View.GONE);
        } else {
            country_two.setVisibility(View.VISIBLE);
        }
        if (country_three.getText().toString().equals("")) {
            country_three.setVisibility(View.GONE);
        } else {
            country_three.setVisibility(View.VISIBLE);
        }
        if (country_four.getText().toString().equals("")) {
            country_four.setVisibility(View.GONE);
        } else {
            country_four.setVisibility(View.VISIBLE);
        }
        if (country_five.getText().toString().equals("")) {
            country_five.setVisibility(View.GONE);
        } else {
            country_five.setVisibility(View.VISIBLE);
        }
        if (country_six.getText().toString().equals("")) {
            country_six.setVisibility(View.GONE);
        } else {
            country_six.setVisibility(View.VISIBLE);
        }
        if (country_seven.getText().toString().equals("")) {
            country_seven.setVisibility(View.GONE);
        } else {
            country_seven.setVisibility(View.VISIBLE);
        }
        if (country_eight.getText().toString().equals("")) {
            country_eight.setVisibility(View.GONE);
        } else {
            country_eight.setVisibility(View.VISIBLE);
        }
        if (country_nine.getText().toString().equals("")) {
            country_nine.setVisibility(View.GONE);
        } else {
            country_nine.setVisibility(View.VISIBLE);
        }
        if (country_ten.getText().toString().equals("")) {
            country_ten.setVisibility(View.GONE);
        } else {
            country_ten.setVisibility(View.VISIBLE);
        }
        if (country_eleven.getText().toString().equals("")) {
            country_eleven.setVisibility(View.GONE);
        } else {
            country_eleven.setVisibility(View.VISIBLE);
        }
        if (country_twelve.getText().toString().equals("")) {
            country_twelve.setVisibility(View.GONE);
        } else {
            country_twelve.setVisibility(View.VISIBLE);
        }
        if (country_thirteen.getText().toString().equals("")) {
            country_thirteen.setVisibility(View.GONE);
        } else {
            country_thirteen.setVisibility(View.VISIBLE);
        }
        if (country_fourteen.getText().toString().equals("")) {
            country_fourteen.setVisibility(View.GONE);
        } else {
            country_fourteen.setVisibility(View.VISIBLE);
        }
        if (country_fifteen.getText().toString().equals("")) {
            country_fifteen.setVisibility(View.GONE);
        } else {
            country_fifteen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the five day buttons from a comma separated list such as "7, 30"; tokens after the
     * comma keep their leading space, so " 30" is later trimmed before use.
     */
    public void setupDays(String dayName){
        days = findViewById(R.id.server_days);
        days_one = findViewById(R.id.days_one);
        days_two = findViewById(R.id.days_two);
        days_three = findViewById(R.id.days_three);
        days_four = findViewById(R.id.days_four);
        days_five = findViewById(R.id.days_five);

        try {
            // An empty list from the database becomes an empty string, so the unguarded first
            // nextToken throws; the catch turns that into the blocking error dialog.
            token = new StringTokenizer(dayName, ",");

            String days_1 = token.nextToken();
            String days_2 = null;
            if (token.hasMoreTokens()) {
                days_2 = token.nextToken();
            }
            String days_3 = null;
            if (token.hasMoreTokens()) {
                days_3 = token.nextToken();
            }
            String days_4 = null;
            if (token.hasMoreTokens()) {
                days_4 = token.nextToken();
            }
            String days_5 = null;
            if (token.hasMoreTokens()) {
                days_5 = token.nextToken();
            }

            days_one.setText(days_1);
            days_two.setText(days_2);
            days_three.setText(days_3);
            days_four.setText(days_4);
            days_five.setText(days_5);
        } catch (Exception e) {
            serverError();
            FirebaseCrashlytics.getInstance().setCustomKey("Error List", ssh_name + " " + set_continent+ " " + set_country + " " + set_days + " " + ssh_type);
        }


        // Unlike the other pools, the first day button can also be hidden, because a failed parse
        // may leave it blank.
        if (days_one.getText().toString().equals("")) {
            days_one.setVisibility(View.GONE);
        } else {
            days_one.setVisibility(View.VISIBLE);
        }
        if (days_two.getText().toString().equals("")) {
            days_two.setVisibility(View.GONE);
        } else {
            days_two.setVisibility(View.VISIBLE);
        }
        if (days_three.getText().toString().equals("")) {
            days_three.setVisibility(View.GONE);
        } else {
            days_three.setVisibility(View.VISIBLE);
        }
        if (days_four.getText().toString().equals("")) {
            days_four.setVisibility(View.GONE);
        } else {
            days_four.setVisibility(View.VISIBLE);
        }
        if (days_five.getText().toString().equals("")) {
            days_five.setVisibility(View.GONE);
        } else {
            days_five.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels the button with the account type, for example "CREATE SSH ACCOUNT" when ssh_type is
     * "SSH", and wires the hand-off to the web view.
     */
    public void generateButton(){
        btnGenerate = findViewById(R.id.buttonGenerate);
        btnGenerate.setText("CREATE " + ssh_type + " ACCOUNT");
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is looked up by server name plus the trimmed country and day labels, so
                // the stored keys must match those labels without surrounding spaces.
                String txtLink = db.getLink(ssh_name, set_country.trim(), set_days.trim());
                Intent intent = new Intent(ActivitySelectServer.this, ActivityWebView.class);
                intent.putExtra("ssh_name", ssh_name);
                intent.putExtra("ssh_link", txtLink);
                // Passed to the web view as a title suffix; choosing Germany gives " | Germany
                // Server".
                intent.putExtra("ssh_from", " | " + set_country + " Server");
                startActivity(intent);
                // Runs after the web view is started, so any interstitial that appears shows on
                // top of the next screen's launch; the call also advances the shared ad counter.
                showInterstitialAd();
            }
        });
    }

    /**
     * Non-cancelable dialog, so the user must press OK, which closes this activity and returns to
     * the previous screen.
     */
    public void serverError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setTitle("Server Error!");
        builder.setMessage("Please select another server.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The up arrow is enabled here and routed through onSupportNavigateUp to the same back
     * handling; the title is the server name plus " Servers".
     */
    public void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(ssh_name+" Servers");
        }
    }

    /**
     * ***************************************
     * Initialize the toolbar menu
     * ***************************************
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the expand toggle handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_expandable, menu);
        return true;
    }

    /**
     * ***************************************
     * Menu functionality
     * **************************************
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Flips the stored expand preference and applies it at once, so setExpand restores the
        // same state next time this screen opens; each toggle also counts toward the interstitial
        // interval.
        if(id == R.id.action_expand){
            if (sharedPref.getExpandable()) {
                sharedPref.setExpandable(false);
                collapseAll();
            } else {
                sharedPref.setExpandable(true);
                expandAll();
            }
            showInterstitialAd();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back handling, so both leave the screen the same way.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling so this activity always ends rather than staying
        // on the back stack.
        finish();
    }

    /**
     * Shows the banner in the view registered during onCreate; the callbacks only log each banner
     * event under the "appodeal" tag.
     */
    public void loadBannerAd() {
        Appodeal.show(this, Appodeal.BANNER_VIEW);
        BannerCallbacks bannerCallbacks = new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {
                Log.d("appodeal", "banner: onBannerLoaded");
            }

            @Override
            public void onBannerFailedToLoad() {
                Log.d("appodeal", "banner: onBannerFailedToLoad");
            }

            @Override
            public void onBannerShown() {
                Log.d("appodeal", "banner: onBannerShown");
            }

            @Override
            public void onBannerShowFailed() {
                Log.d("appodeal", "banner: onBannerShowFailed");
            }

            @Override
            public void onBannerClicked() {
                Log.d("appodeal", "banner: onBannerClicked");
            }

            @Override
            public void onBannerExpired() {
                Log.d("appodeal", "banner: onBannerExpired");
            }

        };
        Appodeal.setBannerCallbacks(bannerCallbacks);
    }

    /**
     * Registers interstitial callbacks that only log each event; showing is decided separately by
     * showInterstitialAd.
     */
    private void loadInterstitialAd() {
        InterstitialCallbacks interstitialCallbacks = new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d("appodeal", "interstitial: onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.d("appodeal", "interstitial: onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                Log.d("appodeal", "interstitial: onInterstitialShown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Log.d("appodeal", "interstitial: onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClicked() {
                Log.d("appodeal", "interstitial: onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d("appodeal", "interstitial: onInterstitialClosed");
            }

            @Override
            public void onInterstitialExpired() {
                Log.d("appodeal", "interstitial: onInterstitialExpired");
            }

        };
        Appodeal.setInterstitialCallbacks(interstitialCallbacks);
    }

    /**
     * Counts user actions in shared preferences and shows an interstitial only when one is loaded
     * and the count has reached the stored interval. With interval 3 and counter 3, the ad shows
     * and the counter resets to 1; with counter 2 it becomes 3 and nothing shows.
     */
    private void showInterstitialAd() {
        SharedPref sharedPref = new SharedPref(this);
        int adsCounter = sharedPref.getAdsCounter();
        int adsInterval = sharedPref.getAdsInterval();

        // When no interstitial is loaded, the counter is left unchanged, so the next call after
        // loading can show an ad at once if the interval was already reached.
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            if (adsCounter >= adsInterval) {
                Appodeal.show(this, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(adsCounter + 1);
            }
        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the counter value read before this call's update.
        Log.d("eeee", "counter: " + adsCounter);
    }

}

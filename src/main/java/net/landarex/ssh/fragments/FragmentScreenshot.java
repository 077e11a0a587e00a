/*
 * Lists .jpg screenshots from the SshVpnCreator/Screenshots folder on external storage, newest
 * first, in a ListView inside ActivityScreenshot, and lets the user view, share or delete each
 * one. onCreateView sets the starting folder, splits its path into pathDirsList, fills fileList
 * through a filename filter, then wraps fileList in an ArrayAdapter whose rows read size and date
 * straight from disk. fileList is shared by loading, sorting, the adapter and the click handler,
 * so it is refilled before notifyDataSetChanged is called. Viewing, sharing and deleting each call
 * showInterstitialAd, which uses a stored counter to show an Appodeal interstitial only every few
 * actions.
 */
package net.landarex.ssh.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityScreenshot;
import net.landarex.ssh.adapters.AdapterBookmark;
import net.landarex.ssh.utils.DatabaseHandler;
import net.landarex.ssh.utils.SharedPref;
import net.landarex.ssh.utils.Tools;

public class FragmentScreenshot extends Fragment {
    /**
     * Public extra keys: the two return keys name the path put in the result Intent, and the
     * others are read from the starting Intent.
     */
    public static final String returnDirectoryParameter = "net.landarex.ssh.directoryPathRet";
    public static final String returnFileParameter = "net.landarex.ssh.filePathRet";
    public static final String startDirectoryParameter = "net.landarex.ssh.directoryPath";
    public static final String showCannotReadParameter = "net.landarex.ssh.showCannotRead";
    public static final String filterExtension = "net.landarex.ssh.filterExtension";
    public static final String INTENT_ACTION_SELECT_FILE = "net.landarex.ssh.SELECT_FILE_ACTION";
    public static final String INTENT_ACTION_SELECT_DIR = "net.landarex.ssh.SELECT_DIRECTORY_ACTION";
    private final static String LOGTAG = "F_PATH";
    /**
     * Built over fileList itself, so refilling fileList and calling notifyDataSetChanged is enough
     * to redraw the list.
     */
    ArrayAdapter<Item> adapter;
    /**
     * Holds the pieces of the shown path; it starts with an empty string because absolute paths
     * begin with a slash.
     */
    ArrayList<String> pathDirsList = new ArrayList<String>();
    SearchView searchView;
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    View lyt_empty, lyt_failed;
    Button btn_empty_retry, btn_failed_retry;
    Tools tools;
    String category_name, cid;
    SharedPref sharedPref;
    private List<Item> fileList = new ArrayList<Item>();
    private File path = null;
    private String chosenFile;
    private static final int SELECT_FILE = 2;
    private static final int SELECT_DIRECTORY = 1;
    private boolean showHiddenFilesAndDirs = true;
    private boolean directoryShownIsEmpty = false;
    private String filterFileExtension = null;
    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    private static int currentAction = -1;
    private List<Item> data = new ArrayList<>();
    private DatabaseHandler databaseHandler;
    private FragmentScreenshot mainActivity;
    private InterstitialAd interstitialAd_new;
    private InterstitialAd interstitialAd;
    private AdapterBookmark adapterBookmark;
    private AdView adView;
    SwipeRefreshLayout swipeRefreshLayout = null;
    private CharSequence charSequence = null;
    private Toolbar toolbar;
    ActivityScreenshot activityScreenshot;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActivityScreenshot, or this cast throws ClassCastException; every
        // later call to the activity goes through this field.
        activityScreenshot = (ActivityScreenshot) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_screenshot, container, false);

        linearLayout = view.findViewById(R.id.lyt_no_favorite);

        tools = new Tools(activityScreenshot);
        sharedPref = new SharedPref(activityScreenshot);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent thisInt = activityScreenshot.getIntent();
        currentAction = SELECT_DIRECTORY;
        // The second assignment wins, so the filter in loadFileList always runs in file mode here.
        currentAction = SELECT_FILE;

        // Defaults to true, and then the filter keeps entries whether or not they can be read.
        showHiddenFilesAndDirs = thisInt.getBooleanExtra(showCannotReadParameter, true);
        filterFileExtension = thisInt.getStringExtra(filterExtension);
        // The order matters: path must be set before parsing and loading, and the adapter needs
        // the filled fileList before the ListView is wired to it.
        setInitialDirectory();
        parseDirectoryPath();
        loadFileList();
        createFileListAdapter();
        initializeFileListView(view);
        updateCurrentDirectoryTextView(view);

        setupToolbar(view);

        loadInterstitialAd();

        return view;
    }

    private void setInitialDirectory() {

        // File drops the trailing slash, so getAbsolutePath later ends in "Screenshots".
        path = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/");
    }

    /**
     * Splits the absolute path on "/", for example "/storage/emulated/0/SshVpnCreator/Screenshots"
     * gives "", "storage", "emulated", "0", "SshVpnCreator" and "Screenshots".
     */
    private void parseDirectoryPath() {
        pathDirsList.clear();
        String pathString = path.getAbsolutePath();
        String[] parts = pathString.split("/");
        int i = 0;
        while (i < parts.length) {
            pathDirsList.add(parts[i]);
            i++;
        }
    }

    /**
     * Joins pathDirsList with a "/" after each piece, so the example pieces give
     * "/storage/emulated/0/SshVpnCreator/Screenshots/".
     */
    private void updateCurrentDirectoryTextView(View view) {
        int i = 0;
        String curDirString = "";
        while (i < pathDirsList.size()) {
            curDirString += pathDirsList.get(i) + "/";
            i++;
        }

        ((TextView) view.findViewById(R.id.currentDirectoryTextView)).setText(curDirString);
    }

    private void showToast(String message) {
        Toast.makeText(activityScreenshot, message, Toast.LENGTH_LONG).show();
    }

    private void initializeFileListView(View view) {
        ListView lView = view.findViewById(R.id.fileListView);
        lView.setAdapter(this.adapter);
        lView.setEmptyView(view.findViewById(R.id.emptyList));

        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {

                // The position indexes fileList directly, which matches the adapter because the
                // adapter is backed by that same list.
                chosenFile = fileList.get(which).file;
                File sel = new File(path + "/" + chosenFile);
                Log.d(LOGTAG, "Clicked:" + chosenFile);

                // A readable directory becomes the new path and the list reloads in place; the
                // directory TextView is not rebuilt here.
                if (sel.isDirectory()) {
                    if (sel.canRead()) {
                        pathDirsList.add(chosenFile);
                        path = new File(sel + "");
                        Log.d(LOGTAG, "Just reloading the list");

                        loadFileList();
                        adapter.notifyDataSetChanged();

                        Log.d(LOGTAG, path.getAbsolutePath());

                    } else {
                        showToast("Path does not exist or cannot be read");
                    }
                }

                else {
                    Log.d(LOGTAG, "item clicked");
                    // A file ends the activity with its absolute path under returnFileParameter.
                    if (!directoryShownIsEmpty) {
                        Log.d(LOGTAG, "File selected:" + chosenFile);
                        returnFileFinishActivity(sel.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Finishes the host with RESULT_OK and the current folder path under returnDirectoryParameter.
     */
    private void returnDirectoryFinishActivity() {
        Intent retIntent = new Intent();
        retIntent.putExtra(returnDirectoryParameter, path.getAbsolutePath());
        activityScreenshot.setResult(Activity.RESULT_OK, retIntent);
        activityScreenshot.finish();
    }

    private void returnFileFinishActivity(String filePath) {
        Intent retIntent = new Intent();
        retIntent.putExtra(returnFileParameter, filePath);
        activityScreenshot.setResult(Activity.RESULT_OK, retIntent);
        activityScreenshot.finish();
    }

    private void loadFileList() {
        try {
            // Creates the screenshots folder if it is missing, so a first run shows an empty list
            // instead of the error branch.
            path.mkdirs();
        } catch (SecurityException e) {
            Log.e(LOGTAG, "unable to write on the sd card ");
        }

        // Cleared first so that a reload replaces the old entries instead of adding to them.
        fileList.clear();

        if (path.exists() && path.canRead() ) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    // With showHiddenFilesAndDirs true, unreadable entries pass this check too.
                    boolean showReadableFile = showHiddenFilesAndDirs || sel.canRead();
                    if (currentAction == SELECT_DIRECTORY) {
                        return (sel.isDirectory() && showReadableFile);
                    }
                    else if (currentAction == SELECT_FILE) {
                        // A set extension filter applies only to regular files; directories and
                        // unfiltered files fall through to the ".jpg" name test.
                        if(sel.isFile() && filterFileExtension != null) {

                            return (showReadableFile && (sel.getName().endsWith(filterFileExtension)));
                        }
                        else {
                            return (showReadableFile && (sel.getName().endsWith(".jpg")));
                        }
                    }
                    // Reached only when currentAction is neither mode, and then every entry is
                    // kept.
                    return true;
                }
            };

            String[] fList = path.list(filter);
            this.directoryShownIsEmpty = false;

            for (int i = 0; i < fList.length; i++) {
                File sel = new File(path, fList[i]);
                Log.d(LOGTAG, "File:" + fList[i] + " readable:" + new Boolean(sel.canRead()).toString());
                // Plain files get the email drawable, readable directories the privacy drawable
                // and unreadable ones the rate drawable; rows draw their icon through setIcons,
                // not from this value.
                int drawableID = R.drawable.ic_about_email;
                boolean canRead = sel.canRead();
                if (sel.isDirectory()) {
                    if (canRead) {
                        drawableID = R.drawable.ic_about_privacy;
                    } else {
                        drawableID = R.drawable.ic_about_rate;
                    }
                }
                // Index i equals the current size, so this appends in listing order before the
                // sort.
                fileList.add(i, new Item(fList[i], drawableID, canRead));
            }
            if (fileList.size() != 0) {
                // ItemFileNameComparator sorts by modification time, newest first, not by name.
                Collections.sort(fileList, new ItemFileNameComparator());
            }
        } else {
            Log.e(LOGTAG, "path does not exist or cannot be read");
        }
    }

    private void createFileListAdapter() {
        // Rows inflate lsv_item_screenshot, and the default ArrayAdapter text (Item.toString, the
        // file name) goes into txtAppName.
        adapter = new ArrayAdapter<Item>(activityScreenshot,
                R.layout.lsv_item_screenshot, R.id.txtAppName, fileList) {
            @NonNull
            @Override
            public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
                // creates view
                View mainView = super.getView(position, convertView, parent);

                    // Size and date always come from the fixed screenshots folder, whatever folder
                    // path currently points to.
                    File downloadPath = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/", fileList.get(position).file);
                final String fileName = fileList.get(position).file;

                final TextView textView = mainView.findViewById(R.id.txtAppName);
                final TextView textView1 = mainView.findViewById(R.id.txtPackageSize);
                final TextView txtDate = mainView.findViewById(R.id.row_date);
                RelativeLayout relativeLayout = mainView.findViewById(R.id.relativeLayout);
                final ImageButton moreOptions = mainView.findViewById(R.id.overflow);

                final RoundedImageView roundedImageView = mainView.findViewById(R.id.row_logo);

                textView.setText(fileName);
                // File.length returns 0 for a missing file, which shows as "0.00 Bytes".
                Long fileSize = downloadPath.length();

                setIcons(fileName, roundedImageView);

                setSizeConversion(fileSize, textView1);


                Date lastModifiedDate = new Date(downloadPath.lastModified());
                // A 12-hour value followed by AM or PM, for example "Mar 05, 2021 02:30 PM".
                txtDate.setText("" + new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(lastModifiedDate));


                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a full-screen styled dialog with the decoded image; decodeFile
                        // returns null for an unreadable file, which leaves the ImageView empty.
                        final Dialog builder = new Dialog(activityScreenshot, R.style.DialogTheme);
                        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        builder.setContentView(R.layout.show_screenshot);
                        builder.setCancelable(true);

                        Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/" + fileName);
                        ImageView mImageView = builder.findViewById(R.id.screenshot);
                        builder.show();


                        mImageView.setImageBitmap(myBitmap);
                        showInterstitialAd();


                    }
                });


                moreOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is anchored to the row's overflow button and offers delete and
                        // share.
                        PopupMenu popupMenu = new PopupMenu(getContext(),moreOptions);
                        //inflating menu from xml resource
                        popupMenu.inflate(R.menu.menu_screenshots);
                        //adding click listener
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_delete:
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                                        // Not cancelable, so the user has to pick DELETE or
                                        // CANCEL.
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setTitle("Delete!").setMessage("Are you sure you want to delete this file?");
                                        alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The boolean result of delete is ignored;
                                                // refreshFragment then rebuilds the list from disk,
                                                // so a file that failed to delete shows up again.
                                                downloadPath.delete();
                                                showInterstitialAd();
                                                refreshFragment();
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                        alertDialogBuilder.create().show();
                                        break;
                                    case R.id.action_share:
                                        Intent a = new Intent();
                                        a.setAction(Intent.ACTION_SEND);
                                        // The shared file is a .jpg screenshot.
                                        a.setType("image/jpeg");
                                        a.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(downloadPath));
                                        // NEW_TASK lets the chooser start from this context.
                                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(Intent.createChooser(a, "Share app via"));
                                        showInterstitialAd();
                                        break;
                                }
                                // Returning false marks the menu click as not consumed.
                                return false;
                            }
                        });
                        //displaying the popup
                        popupMenu.show();
                    }
                });

                return mainView;
            }
        };
    }
    /**
     * Chooses the photo drawable for names ending in ".jpg" or ".png" and another drawable for
     * anything else; the test is case sensitive.
     */
    public void setIcons(String name, ImageView icon) {

        if (name.endsWith(".jpg") || name.endsWith(".png")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo_black_24dp));
        } else {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_about_instagram));
        }
    }

    /**
     * Picks the largest unit whose value is strictly above 1, for example 1536 bytes gives kByte
     * 1.5 and "1.50 KB", while exactly 1024 bytes gives kByte 1.0, which is not above 1, so the
     * result is "1024.00 Bytes". It writes the text to textView1 and also returns it.
     */
    public static String setSizeConversion(long fileSize, TextView textView1) {
        // File size conversion
        double kByte = (fileSize / 1024.0);
        double mByte = kByte / 1024;
        double gByte = mByte / 1024;
        double tByte = gByte / 1024;
        String totalSize = "";
        double td = 1.0;
        DecimalFormat df = new DecimalFormat("0.00");

        if (tByte > td) {
            totalSize = df.format(tByte).concat(" TB");
            textView1.setText(totalSize);
        } else if (gByte > td) {
            totalSize = df.format(gByte).concat(" GB");
            textView1.setText(totalSize);
        } else if (mByte > td) {
            totalSize = df.format(mByte).concat(" MB");
            textView1.setText(totalSize);
        } else if (kByte > td) {
            totalSize = df.format(kByte).concat(" KB");
            textView1.setText(totalSize);
        } else {
            totalSize = df.format(fileSize).concat(" Bytes");
            textView1.setText(totalSize);
        }
        return totalSize;
    }

    /**
     * Only logs the new orientation; the view is not rebuilt here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(LOGTAG, "ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(LOGTAG, "ORIENTATION_PORTRAIT");
        }
    }

    public static long getFreeSpace(String path)
    {
        StatFs stat = new StatFs(path);
        // Both factors are cast to long before multiplying, so large volumes do not overflow int
        // arithmetic.
        long availSize =  (long)stat.getAvailableBlocks()*(long)stat.getBlockSize();
        return availSize;
    }
    /**
     * Splits bytes into whole GB, MB and KB parts, for example 1,572,864 gives "1MB 512KB". The
     * leftover after KB is dropped, and exactly 1024 stays "1024 bytes" because each test is
     * strict.
     */
    public static String formatBytes(long bytes){
        String retStr = "";
        // One binary gigabyte equals 1,073,741,824 bytes.
        if(bytes > 1073741824L){    // Add GB
            long gbs = bytes/1073741824L;
            retStr += (new Long(gbs)).toString() + "GB ";
            // Keeps only the remainder, so the MB and KB parts count just what the GB part did not
            // cover.
            bytes = bytes - (gbs * 1073741824L);
        }
        // One MB - 1048576 bytes
        if(bytes > 1048576L){    // Add MB
            long mbs = bytes/1048576L;
            retStr += (new Long(mbs)).toString() + "MB ";
            bytes = bytes - (mbs * 1048576L);
        }
        if(bytes > 1024L){
            long kbs = bytes/1024L;
            retStr += (new Long(kbs)).toString() + "KB";
        }
        else{
            retStr += (new Long(bytes)).toString() + " bytes";
        }
        return retStr;
    }

    public void setupToolbar(View rootView) {
        // The toolbar comes from this fragment's layout and becomes the activity's action bar,
        // with an up button and the title "Screenshots".
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
       activityScreenshot.setSupportActionBar(toolbar);
        if (activityScreenshot.getSupportActionBar() != null) {
            activityScreenshot.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityScreenshot.getSupportActionBar().setHomeButtonEnabled(true);
            activityScreenshot.getSupportActionBar().setTitle("Screenshots");
        }
    }
    public void refreshFragment() {
        // Detaching and reattaching the same fragment runs onCreateView again, which reloads
        // fileList and rebuilds the adapter from disk.
        getFragmentManager().beginTransaction().detach(FragmentScreenshot.this).attach(FragmentScreenshot.this).commit();
    }

    private void loadInterstitialAd() {

        // Registers interstitial callbacks that only log each event.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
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

        });
    }

    /**
     * The counter only advances while an interstitial is loaded; a show happens when it reaches the
     * interval and then restarts at 1, so with an interval of 3 every third opportunity shows an
     * ad.
     */
    private void showInterstitialAd() {
        // Reads the counter and interval from SharedPref each call, so the count persists between
        // screens.
        SharedPref sharedPref = new SharedPref(activityScreenshot);
        int counter = sharedPref.getAdsCounter();
        int interval = sharedPref.getAdsInterval();
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // A stored counter already above the interval shows an ad too, and starts again.
            if (counter >= interval) {
                Appodeal.show(activityScreenshot, Appodeal.INTERSTITIAL);
                sharedPref.setAdsCounter(1);
            } else {
                sharedPref.setAdsCounter(counter + 1);
            }

        } else {
            Log.d("appodeal", "Interstitial ads wont't load yet.");
        }
        // Logs the counter as it was read, before this call changed it.
        Log.d("eeee", "counter: " + counter);
    }

    /**
     * Sorts newest first: if the left file is newer, rightDate.compareTo(leftDate) is negative and
     * the left file comes first. Both files are looked up in the fixed screenshots folder.
     */
    private class ItemFileNameComparator implements Comparator<Item> {
        public int compare(Item lhs, Item rhs) {
            File leftFile = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/", lhs.file);
            File rightFile = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Screenshots/", rhs.file);
            Date leftDate = new Date(leftFile.lastModified());
            Date rightDate = new Date(rightFile.lastModified());
            return rightDate.compareTo(leftDate);

        }
    }

    /**
     * One list row: the file name, which toString returns for the adapter's text, plus a drawable
     * id and a readability flag.
     */
    private class Item {
        public String file;
        public int icon;
        public boolean canRead;

        /**
         * Only file and icon are assigned; canRead stays false.
         */
        public Item(String file, Integer icon, boolean canRead) {
            this.file = file;
            this.icon = icon;
        }

        public String toString() {
            return file;
        }
    }
}

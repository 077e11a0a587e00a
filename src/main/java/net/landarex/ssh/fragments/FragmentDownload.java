package net.landarex.ssh.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.landarex.ssh.R;
import net.landarex.ssh.activities.ActivityDownload;

/**
 * Lists the files ActivityWebView saved into the Downloads folder, newest first. A row tap opens
 * the file; the row menu deletes or shares it. It reuses the screenshot layouts, and the size text
 * comes from FragmentScreenshot.setSizeConversion.
 */
public class FragmentDownload extends Fragment {

    /**
     * Built over fileList itself, so the rows follow whatever that list holds.
     */
    ArrayAdapter<File> adapter;
    /**
     * Filled and sorted by loadFileList; the same instance is reused across refreshes.
     */
    private List<File> fileList = new ArrayList<File>();
    /**
     * Null until onCreateView sets it; loadFileList and the directory label depend on it.
     */
    private File path = null;
    ActivityDownload activityDownload;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activityDownload = (ActivityDownload) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_screenshot, container, false);

        // Lifts the file:// URI check, as FragmentScreenshot does, so the open and share intents
        // below can hand the file to other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        path = new File(Environment.getExternalStorageDirectory() + "/SshVpnCreator/Downloads/");
        // The list must be loaded before the adapter is created over it.
        loadFileList();
        createFileListAdapter();

        ListView lView = view.findViewById(R.id.fileListView);
        lView.setAdapter(adapter);
        // ListView shows this view in place of the list whenever the adapter has no items.
        lView.setEmptyView(view.findViewById(R.id.emptyList));
        ((TextView) view.findViewById(R.id.currentDirectoryTextView)).setText(path.getAbsolutePath() + "/");

        setupToolbar(view);

        return view;
    }

    /**
     * The folder is created first so a fresh install shows the empty list; listFiles still returns
     * null when the folder cannot be read, and the list then stays empty.
     */
    private void loadFileList() {
        path.mkdirs();
        // Clearing matters because the fragment instance and this list survive a detach and
        // reattach; without it, each refresh would append duplicate rows.
        fileList.clear();

        File[] files = path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only regular files are kept; subfolders are skipped.
                return file.isFile();
            }
        });
        if (files != null) {
            Collections.addAll(fileList, files);
        }
        // Newest first.
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Swapping the arguments sorts in descending order, e.g. times 200 and 100 put 200
                // first; Long.compare also avoids the overflow that subtracting longs could cause.
                return Long.compare(rhs.lastModified(), lhs.lastModified());
            }
        });
    }

    private void createFileListAdapter() {
        // With a text view id given, super.getView inflates or recycles the row and writes the
        // File's toString into txtAppName, which the lines below overwrite with the bare name.
        adapter = new ArrayAdapter<File>(activityDownload,
                R.layout.lsv_item_screenshot, R.id.txtAppName, fileList) {
            @NonNull
            @Override
            public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
                View mainView = super.getView(position, convertView, parent);
                // Taken from the same list the adapter holds, so position indexes match.
                final File file = fileList.get(position);
                final View moreOptions = mainView.findViewById(R.id.overflow);

                ((TextView) mainView.findViewById(R.id.txtAppName)).setText(file.getName());
                FragmentScreenshot.setSizeConversion(file.length(), (TextView) mainView.findViewById(R.id.txtPackageSize));
                ((TextView) mainView.findViewById(R.id.row_date)).setText(
                        new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(new Date(file.lastModified())));
                ((ImageView) mainView.findViewById(R.id.row_logo)).setImageResource(R.drawable.ic_about_instagram);

                // The listeners are set again on every getView, because a recycled row must act on
                // its current file.
                mainView.findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
                        startActivity(Intent.createChooser(intent, "Open with"));
                    }
                });

                moreOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is anchored to this row's overflow view.
                        PopupMenu popupMenu = new PopupMenu(activityDownload, moreOptions);
                        // The delete and share ids are handled below; any other id returns false.
                        popupMenu.inflate(R.menu.menu_screenshots);
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_delete:
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityDownload, R.style.AlertDialogTheme);
                                        // The dialog cannot be dismissed by tapping outside, so
                                        // one of the two buttons must be pressed.
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setTitle("Delete!").setMessage("Are you sure you want to delete this file?");
                                        alertDialogBuilder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The boolean result of delete is not checked; the
                                                // refresh reads the disk again, so a file that could
                                                // not be deleted still appears.
                                                file.delete();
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
                                        return true;
                                    case R.id.action_share:
                                        Intent a = new Intent();
                                        a.setAction(Intent.ACTION_SEND);
                                        a.setType(getMimeType(file));
                                        a.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(Intent.createChooser(a, "Share file via"));
                                        return true;
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                });

                return mainView;
            }
        };
    }

    /**
     * The type is looked up from the file extension; unknown extensions (VPN configs, for
     * example) are sent as any type.
     */
    private static String getMimeType(File file) {
        // Example: for "report.PDF", lastIndexOf finds the dot, substring gives "PDF", lowercasing
        // gives "pdf", and the map returns application/pdf. A name without a dot gives -1 + 1 = 0,
        // so the whole name is looked up as an extension.
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return type != null ? type : "*/*";
    }

    private void setupToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Replaces the host's action bar with this fragment's toolbar each time the view is
        // created.
        activityDownload.setSupportActionBar(toolbar);
        if (activityDownload.getSupportActionBar() != null) {
            activityDownload.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activityDownload.getSupportActionBar().setHomeButtonEnabled(true);
            activityDownload.getSupportActionBar().setTitle("Downloads");
        }
    }

    /**
     * Detaching and reattaching runs onCreateView again, which reads the folder again.
     */
    private void refreshFragment() {
        getFragmentManager().beginTransaction().detach(FragmentDownload.this).attach(FragmentDownload.this).commit();
    }
}

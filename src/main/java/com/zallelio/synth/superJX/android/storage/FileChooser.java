/*
 * Lets the user browse external app storage in a dialog and pick a file. The constructor creates
 * an AlertDialog builder with an icon and a Cancel button. showDialog lists a directory through
 * refresh and installs a click handler on that same builder. Tapping a directory or the parent
 * entry reopens the dialog on that path, so navigation is a chain of fresh dialogs sharing
 * currentPath and mFileList. Tapping a file hands it to the registered FileChooserListener, if one
 * is set.
 */
package com.zallelio.synth.superJX.android.storage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.zallelio.synth.superJX.R;
import com.zallelio.synth.superJX.android.ui.MainActivity;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileChooser {
    static final int READ_BLOCK_SIZE = 100;

    private static List<String> patchNames_;
    /**
     * Static, so every instance shares it, and each constructor call resets it to the app's
     * external files directory.
     */
    private static File defaultPath;

    private static final String TAG = "STORAGE:";
    private MainActivity pa;

    private String[] mFileList;
    /**
     * Directory whose listing mFileList holds; refresh sets it, and getChosenFile resolves tapped
     * names against it.
     */
    private File currentPath;

    private String mChosenFile;
    /**
     * Synthetic entry for going up one level; getChosenFile maps it to the parent of currentPath.
     */
    private static final String PARENT_DIR = "..";
    /**
     * When null, refresh accepts every readable file; otherwise only files whose lowercased name
     * ends with this suffix, so the suffix must be lowercase to match anything.
     */
    private String extension = null;

    private final Activity activity;
    private Context context;
    private List<String> fileList = new ArrayList<String>();
    private FileChooserListener listener_;
    private AlertDialog.Builder builder;

    public FileChooser(Activity activity, MainActivity pa) {
        this.activity = activity;
        this.pa = pa;

        context = activity.getApplicationContext();
        defaultPath = context.getExternalFilesDir(null);
        // Browsing starts in the shared default directory.
        currentPath = defaultPath;
        //setup our array of file names
        mFileList = new String[100];
        // These entries are replaced by the listing from refresh before any dialog shows items.
        mFileList[0] = "rom01.syx";
        mFileList[1] = "rom02.syx";
        mFileList[2] = "rom03.syx";

        //listener is null if no one is listening
        listener_ = null;
        // builder must exist before showDialog, which only replaces its title and items and keeps
        // the icon and Cancel button set here.
        createDialog();
    }

    public void setFileChooserListener(FileChooserListener listener) {
        listener_ = listener;
    }

    /**
     * Shows the dialog listing the directories and files of the given path.
     *
     * @param s The directory to list
     */
    public void showDialog(File s) {// try to Jump to specific path
        //Is external storage readable?

        try {
            // Readable means mounted or mounted read-only; any other state only shows a toast, and
            // the listing below still runs.
            if (!( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment .MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()))) {
                throw new IOException("External storage is not readable.");
            }
        } catch (IOException e) {
            Toast.makeText(activity,"External storage is not readable: " + e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

        // refresh also moves currentPath to s, so the title set next names the listed directory.
        mFileList = refresh(s);
        builder.setTitle(currentPath.getPath());

        //The select button was pressed and an item was chosen
        builder.setItems(mFileList, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // which indexes the array passed to setItems just above, read back through the
                // mFileList field.
                mChosenFile = mFileList[which];
                onClickHandler(mChosenFile);
            }
        });
        builder.show();
    }

    public void createDialog() {
        builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.synth5);
        builder.setTitle("Load sysex patch file");
        // Cancel only shows a toast; the listener is not called.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Loading canceled", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Builds the list: parent entry (if any), then directories, then files
    private String[] refresh(File path) {
        // Set even when path does not exist, so the title and later taps resolve against it.
        currentPath = path;
        String[] fileListT = {};

        if (path.exists()) {
            File[] dirs = path.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return (file.isDirectory() && file.canRead());
                }
            });
            File[] files = path.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (!file.isDirectory()) {
                        if (!file.canRead()) {
                            return false;
                        } else if (extension == null) {//no extension filter
                            return true;
                        } else {//do the extension filter
                            return file.getName().toLowerCase().endsWith(extension);
                        }
                    } else {
                        return false;
                    }
                }
            });
            // A directory that exists but can't be listed gives null: it is shown empty.
            if (dirs == null || files == null) {
                dirs = new File[0];
                files = new File[0];
            }

            int i = 0;
            // A root has no parent, so it gets no ".." entry. Example: a directory with a parent,
            // 2 readable subdirectories and 3 matching files gives 6 entries: ".." at index 0,
            // directories at 1 and 2, files at 3 to 5, each group in listFiles order.
            if (path.getParentFile() == null) {
                fileListT = new String[dirs.length + files.length];
            } else {
                fileListT = new String[dirs.length + files.length + 1];
                fileListT[i++] = PARENT_DIR;
            }
            for (File dir : dirs) {
                fileListT[i++] = dir.getName();
            }
            for (File file : files) {
                fileListT[i++] = file.getName();

            }
        } else {
            // fileListT stays the empty array here, so the dialog shows no items.
            Toast.makeText(activity, "ERROR: PATH DOESN`T EXIST", Toast.LENGTH_SHORT).show();
        }
        return fileListT;
    }

    private void onClickHandler(String fileChosen) {
        File sel = getChosenFile(fileChosen);
        // Directories, including the parent entry, reopen the dialog on the new path instead of
        // reporting a selection.
        if (sel.isDirectory()) {
            Log.i("CHOOSEN FILE===", sel.getPath());
            currentPath = sel;
            Log.i("CURRENT PATH===", currentPath.getAbsolutePath());
            showDialog(currentPath);
        } else {
            Toast.makeText(activity, "Loading " + mChosenFile, Toast.LENGTH_LONG).show();

            // Perform an action for the OnFileSelectedListener implementation
            if (listener_ != null){
                // With no listener set, the choice is only announced by the toast.
                listener_.onFileSelected(sel);
            }
        }
    }

    private File getChosenFile(String fileChosen) {

        if (fileChosen.equals(PARENT_DIR)) {
            return currentPath.getParentFile();
        } else {
            return new File(currentPath, fileChosen);
        }
    }
}

/*
 * Robolectric tests for loading a SysEx bank through the file chooser, which opens on a long press
 * of the top panel's fourth child, and for the back-press question. Each test writes files into
 * the app's external files folder and then drives the latest AlertDialog by item label.
 * Panel.engine reads back what reached the engine from the "synth" log. The preset names are read
 * from the presetSpinner's adapter.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SpinnerAdapter;

import com.zallelio.synth.superJX.android.widgets.spinner.PresetSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BankFileTest {
    /**
     * Replaces any earlier file, so the file's length is exactly the array's length.
     */
    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Long press on the BUY button, then the chooser's items. */
    private static List<CharSequence> openChooser(MainActivity activity) {
        // Child 3 of the top panel; a short click on it opens the products instead, as BillingTest
        // shows.
        Panel.topPanel(activity).getChildAt(3).performLongClick();
        // Reads whichever alert dialog was shown last, so this has to follow the long press
        // directly.
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    private static void choose(List<CharSequence> items, String item) {
        // Picks by the label's position in items; Panel.idle then runs the work the choice posts,
        // such as relisting a folder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(item));
        Panel.idle();
    }

    private static List<CharSequence> items() {
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void longPressListsTheFolderAndItsSubfolders() throws Exception {
        MainActivity activity = Panel.start();
        File folder = activity.getExternalFilesDir(null);
        new File(folder, "banks").mkdir();
        write(new File(folder, "a.syx"), new byte[3]);

        // The listing puts ".." first, then the subfolder, then the file.
        assertEquals(Arrays.asList("..", "banks", "a.syx"), openChooser(activity));
        choose(items(), "banks");
        // The empty subfolder lists only "..", and choosing ".." goes back to the parent listing.
        assertEquals(Arrays.asList(".."), items());
        choose(items(), "..");
        assertEquals(Arrays.asList("..", "banks", "a.syx"), items());
    }

    @Test
    public void aBankOf10234BytesIsSentAndNamesThePresets() throws Exception {
        MainActivity activity = Panel.start();
        // 10234 bytes is the size that loads; the next test shows that one byte less is refused.
        byte[] bank = new byte[10234];
        for (int i = 0; i < bank.length; i++) {
            // i % 128 keeps every filler byte within 0..127.
            bank[i] = (byte) (i % 128);
        }
        for (int i = 0; i < 64; i++) {
            // 64 names of 9 bytes at a stride of 106, e.g. "PATCH 002" at offset 106 and the last
            // at 6678, all inside the bank.
            System.arraycopy(String.format("PATCH %03d", i + 1).getBytes("ISO-8859-1"), 0, bank, i * 106, 9);
        }
        write(new File(activity.getExternalFilesDir(null), "bank.syx"), bank);

        choose(openChooser(activity), "bank.syx");
        StringBuilder hex = new StringBuilder();
        for (byte b : bank) {
            // Builds the format of one logged message: upper-case two-digit hex joined by single
            // spaces, e.g. bytes 0, 1, 2 give "00 01 02".
            hex.append(String.format(hex.length() == 0 ? "%02X" : " %02X", b));
        }
        // contains matches a whole entry, so the full bank has to arrive as a single message.
        assertTrue(Panel.engine().contains(hex.toString()));
        SpinnerAdapter presets = Panel.<PresetSpinner>part(activity, "presetSpinner").getAdapter();
        assertEquals(64, presets.getCount());
        // Labels are "[n] " with a 1-based n, followed by the name from the file.
        assertEquals("[1] PATCH 001", presets.getItem(0));
        assertEquals("[64] PATCH 064", presets.getItem(63));
    }

    @Test
    public void aFileOfAnotherSizeSendsNothingAndEmptiesTheSpinnerCancelSaysSo() throws Exception {
        MainActivity activity = Panel.start();
        // One byte short of the accepted size.
        write(new File(activity.getExternalFilesDir(null), "short.syx"), new byte[10233]);

        // Counted before choosing, so an unchanged count shows that nothing was sent.
        int sent = Panel.engine().size();
        choose(openChooser(activity), "short.syx");
        assertEquals(sent, Panel.engine().size());
        // The rejected file leaves the spinner with no entries at all, not the free presets.
        assertEquals(0, Panel.<PresetSpinner>part(activity, "presetSpinner").getAdapter().getCount());

        openChooser(activity);
        // The chooser's negative button cancels loading and shows a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Panel.idle();
        assertEquals("Loading canceled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksAndClosesOnlyOnYes() throws Exception {
        MainActivity activity = Panel.start();
        activity.onBackPressed();
        // Back press shows a support-library AlertDialog instead of finishing.
        android.support.v7.app.AlertDialog question = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());

        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Panel.idle();
        // "No" keeps the activity open; only "Yes" below finishes it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        question = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Panel.idle();
        assertTrue(activity.isFinishing());
    }
}

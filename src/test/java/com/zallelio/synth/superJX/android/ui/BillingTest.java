/*
 * Robolectric tests for the purchase path. A click on the top panel's BUY button opens the
 * AcquireFragment and its product list. A purchase recorded through BillingClient.recordPurchase
 * unlocks premium. The premium state is checked through the activity's flag, the AdView's parent,
 * which is null once the banner is removed, and the preset count, 8 free against 60.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.zallelio.synth.superJX.android.widgets.knob.KnobView;
import com.zallelio.synth.superJX.android.widgets.spinner.PresetSpinner;
import com.zallelio.synth.superJX.billingmodule.skulist.AcquireFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Test
    public void buyOpensTheProductsAndAPurchaseEndsUnpaid() throws Exception {
        MainActivity activity = Panel.start();
        // A short click on child 3; the long press on it in BankFileTest opens the file chooser
        // instead.
        Panel.topPanel(activity).getChildAt(3).performClick();
        Panel.idle();

        AcquireFragment dialog = (AcquireFragment) activity.getDialogFragment();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(activity.isAcquireFragmentShown());
        LinearLayout products = Panel.part(dialog, "mProductList");
        assertEquals(4, products.getChildCount());
        Button premium = (Button) products.getChildAt(0);
        // Labels take the form "<product>: BUY"; the premium product comes first of the four.
        assertEquals("premium: BUY", premium.getText().toString());

        premium.performClick();
        Panel.idle();
        // After this click premium stays unbought, the banner stays attached and only the 8 free
        // presets are listed.
        assertFalse(activity.isPremiumPurchased());
        assertNotNull(Panel.<AdView>part(activity, "mAdView").getParent());
        assertEquals(8, Panel.<PresetSpinner>part(activity, "presetSpinner").getAdapter().getCount());
    }

    @Test
    public void ownedPremiumShowsTheProPresetsAndDropsTheBanner() throws Exception {
        MainActivity activity = Panel.start();
        BillingClient.recordPurchase(activity, "premium", BillingClient.SkuType.INAPP);
        // Idling lets the posted purchase update reach the activity before the checks.
        Panel.idle();

        assertTrue(activity.isPremiumPurchased());
        assertNull(Panel.<AdView>part(activity, "mAdView").getParent());
        PresetSpinner spinner = Panel.part(activity, "presetSpinner");
        assertEquals(60, spinner.getAdapter().getCount());
        assertEquals("Echo Pad [SA]", spinner.getAdapter().getItem(9));

        spinner.performClick();
        // Choosing item 9 sends program change 9 on the first channel and loads that preset's knob
        // values.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
        Panel.idle();
        assertEquals("C0 09", Panel.lastMidi());
        // Echo Pad: CUTOFF 0.46, OSC MIX 0.88
        KnobView cutoff = Panel.part(activity, "filterCutoff");
        // The stored fraction 0.46 shows as a knob value of 46, and 0.88 shows as 88.
        assertEquals(46, Panel.knob(activity, "filterCutoff"), 0);
        assertEquals(88, Panel.knob(activity, "oscMix"), 0);

        ControlsTest.turnHalfUp(cutoff);
        List<float[]> proPatches = Panel.part(activity, "patchListPro");
        // With premium the edit lands in patchListPro, not patchList: cutoff slot 6 of preset 9
        // becomes 0.64, the same 64 a half turn gives in ControlsTest.
        assertEquals(0.64f, proPatches.get(9)[6], 1e-6);
    }
}

/*
 * Builds the synthesizer's whole main screen in code, sizing every widget from the display width,
 * and connects it to the inherited synth service synthesizerService_, to billing and ads, and to
 * USB MIDI keyboards. onCreate must run first: it creates the views, the preset arrays and the USB
 * permission receiver. onSynthConnected later attaches every knob, wheel, toggle and spinner
 * listener, turning user moves into MIDI controller, program change or SysEx messages, and mirrors
 * incoming MIDI back onto the widgets on the UI thread. Presets are 24-slot float arrays holding
 * fractions from 0 to 1. The spinner position picks one through patchId, populateKnobs shows it,
 * and changePatchProperty writes knob edits back into that same array, while isPremiumPurchased
 * decides whether patchList or patchListPro is indexed and whether the banner ad stays.
 */
package com.zallelio.synth.superJX.android.ui;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallelio.synth.superJX.R;
import com.zallelio.synth.superJX.android.storage.FileChooser;
import com.zallelio.synth.superJX.android.storage.FileChooserListener;
import com.zallelio.synth.superJX.android.widgets.button.BigButtonView;
import com.zallelio.synth.superJX.android.widgets.button.ButtonDirection;
import com.zallelio.synth.superJX.android.widgets.button.ButtonTogListener;
import com.zallelio.synth.superJX.android.widgets.button.ToggleButtonView;
import com.zallelio.synth.superJX.android.widgets.fader.FaderListener;
import com.zallelio.synth.superJX.android.widgets.fader.ModWheel;
import com.zallelio.synth.superJX.android.widgets.fader.PitchWheel;
import com.zallelio.synth.superJX.android.widgets.indicator.IndicatorView;
import com.zallelio.synth.superJX.android.widgets.keyboard.KeyboardView;
import com.zallelio.synth.superJX.android.widgets.knob.KnobListener;
import com.zallelio.synth.superJX.android.widgets.knob.KnobView;
import com.zallelio.synth.superJX.android.widgets.knob.KnobView2;
import com.zallelio.synth.superJX.android.widgets.led.MessageLineView;
import com.zallelio.synth.superJX.android.widgets.led.MidiLedView;
import com.zallelio.synth.superJX.android.widgets.logo.LogoView;
import com.zallelio.synth.superJX.android.widgets.space.SpaceView;
import com.zallelio.synth.superJX.android.widgets.spinner.CustomArrayAdapter;
import com.zallelio.synth.superJX.android.widgets.spinner.PresetSpinner;
import com.zallelio.synth.superJX.android.widgets.uiHelper;
import com.zallelio.synth.superJX.android.widgets.waveform.WaveformView;
import com.zallelio.synth.superJX.billingmodule.BillingController;
import com.zallelio.synth.superJX.billingmodule.billing.BillingManager;
import com.zallelio.synth.superJX.billingmodule.billing.BillingProvider;
import com.zallelio.synth.superJX.billingmodule.skulist.AcquireFragment;
import com.zallelio.synth.superJX.core.midi.MidiAdapter;
import com.zallelio.synth.superJX.core.midi.MidiListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements BillingProvider by forwarding each purchase and subscription query to
 * mBillingController and handing out mBillingManager. It also implements the shared preference
 * callback.
 */
public class MainActivity extends SynthActivity implements SharedPreferences.OnSharedPreferenceChangeListener, BillingProvider {

    /**
     * Uppercase hex digits indexed by a 4-bit value. bytesToHex looks up the high and then the low
     * nibble of each byte here, so index 10 gives 'A' and index 15 gives 'F'.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Action carried by permissionIntent_. UsbManager broadcasts it back once the user answers the
     * permission dialog, and usbReceiver_ reacts only to intents with exactly this action.
     */
    private static final String ACTION_USB_PERMISSION = "com.zallelio.synth.superJX.USB_PERSMISSION";
    private FileChooser fc;
    /**
     * Built once in setupUsbMidi during onCreate and handed to UsbManager.requestPermission in
     * onSynthConnected, so setupUsbMidi has to run before the service connects or the request
     * would get a null intent.
     */
    private PendingIntent permissionIntent_;
    /**
     * True from the moment a permission request is sent until usbReceiver_ receives the answer. It
     * is read and written only while holding the usbReceiver_ monitor, and it stops a second
     * service connection from opening another dialog on top of one that is still open.
     */
    private boolean permissionRequestPending_;
    /**
     * Holds a device that was attached before the service was bound. connectUsbMidi stores it, and
     * onSynthConnected connects it and sets this back to null, so each pending device is connected
     * once.
     */
    private UsbDevice usbDevicePending_;
    /**
     * Application context set in onCreate. The file chooser callback uses it for its error toasts.
     */
    private Context context;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Vertical box in the top bar holding a spacer and the banner. Keeping the banner in its own
     * box lets showRefreshedUi remove just the ad once premium is bought, without touching the
     * rest of the bar.
     */
    private LinearLayout addLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    // ** BILLING **
    private BillingController mBillingController;
    private BillingManager mBillingManager;
    /**
     * Created lazily on the first purchase click and reused for later clicks. It stays null until
     * then, which both onBillingManagerSetupFinished and showRefreshedUi check before forwarding
     * to it.
     */
    private AcquireFragment mAcquireFragment;
    private float density;
    private int displayWidth;
    private int displayHeight;
    /**
     * Index of the preset chosen in the spinner, starting at 0. Every synth knob listener passes
     * it to changePatchProperty, so edits always land in whichever preset is currently selected.
     */
    private int patchId;
    /**
     * Raw list of float[24] presets for premium users. Its order must match patchNamesPro, because
     * the spinner position picks the entry by index.
     */
    private List patchListPro;
    /**
     * Free preset list of float[24] entries, paired by index with patchNames. It is the only list
     * written to and read back from the saved instance state.
     */
    private List patchList;
    /**
     * Names the spinner shows to free users, one per patchList entry and in the same order.
     */
    private List<String> patchNames;
    /**
     * Names shown once premium is bought, one per patchListPro entry and in the same order.
     */
    private List<String> patchNamesPro;
    private PitchWheel pitchWheel;
    private ModWheel modWheel;
    private KnobView knobAttack;
    private KnobView knobDecay;
    private KnobView knobSustain;
    private KnobView knobRelease;
    private KnobView fxDelayTime;
    private KnobView fxDelayFeedback;
    private KnobView fxDelayMix;
    private KnobView fxReverbSize;
    private KnobView fxReverbDensity;
    private KnobView fxReverbDecay;
    private KnobView fxReverbDamp;
    private KnobView fxReverbPredelay;
    private KnobView fxReverbGain;
    private KnobView fxReverbBand;
    private KnobView fxReverbEarlyMix;
    private KnobView fxReverbMix;
    private KnobView filterCutoff;
    private KnobView filterResonance;
    private KnobView vcfAttack;
    private KnobView vcfSustain;
    private KnobView vcfRelease;
    private KnobView vcfDecay;
    private KnobView vcfEnv;
    private KnobView vcfLFO;
    private KnobView vcfVel;
    private KnobView oscRate;
    private KnobView oscBend;
    private KnobView2 oscMix;
    private KnobView2 oscTune;
    private KnobView2 oscFine;
    private KnobView knobLFO;
    private KnobView knobPWM;
    private KnobView2 knobNoise;
    private ToggleButtonView fxReverbOff;
    private ToggleButtonView fxDelayOff;
    private ToggleButtonView btnFixed;
    private ButtonDirection btnModeLeft;
    private ButtonDirection btnModeRight;
    private WaveformView waveformView;
    private KeyboardView keyboard;
    private MessageLineView messageLine;
    private MidiLedView midiView;
    private PresetSpinner presetSpinner;
    private IndicatorView polyModeIndicator;
    private IndicatorView delayIndicator;
    private int valueFilterMode;
    /**
     * Current panel page: 0 shows the filter and ADSR rows, 1 shows the two VCF rows. It is set to
     * 0 at the very start of onCreate and flipped by the MODE button.
     */
    private Integer mode;
    private ImageView mGasImageView;
    private ImageView mCarImageView;

    /**
     * Receiver for the keyboard-present broadcast. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver updateUIReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else so that the MODE click listener, which unboxes this Integer,
        // finds a value the first time it runs.
        mode = 0;
        super.onCreate(savedInstanceState);
        // Keeps the display awake while playing and hides the status bar. requestWindowFeature
        // must come before setContentView further down, because Android throws if a window feature
        // is requested after content has been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // ** BILLING **
        mBillingController = new BillingController(this);
        // Create and initialize BillingManager which talks to BillingLibrary
        mBillingManager = new BillingManager(this, mBillingController.getUpdateListener());
        // Logged right after the billing objects are built. The pro name list and the ad removal
        // are applied later in showRefreshedUi, not here.
        Log.i("SYNTH", "Pro version: " + isPremiumPurchased());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The banner is configured and its first ad is requested here. It only becomes visible
        // once it is added to addLayout in the top bar further down.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // INTERSTITIAL
        mInterstitialAd = new InterstitialAd(this);
        // Each time an interstitial is closed a fresh one is requested, in addition to the first
        // request made just below, so a new load starts after every close.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial once this one is closed
                requestNewInterstitial();
            }
        });
        // Request for Interstitial Ad
        requestNewInterstitial();

        // ------RECEIVER -------
        // shows the USB MIDI keyboard connection state
        IntentFilter filter = new IntentFilter();
        // Custom action whose broadcast carries a boolean extra named midiResult, telling whether
        // the USB MIDI keyboard is present.
        filter.addAction("com.midi.keyboard.present.action");

        updateUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Receivers registered this way are called on the main thread, so this cannot run
                // before onCreate has finished and messageLine has been assigned further down.
                if (intent.getAction().equals("com.midi.keyboard.present.action")) {

                    // getBoolean returns false when the extra is missing, and that case is then
                    // shown as a lost connection.
                    boolean midiResult = intent.getExtras().getBoolean("midiResult");
                    messageLine.setKeyboard(midiResult);

                    String warningText = "connection LOST!";
                    if (midiResult) warningText = "CONNECTED!";

                    Toast.makeText(context, "USB MIDI Keyboard " + warningText, Toast.LENGTH_SHORT).show();
                }
            }

        };

        // Paired with unregisterReceiver in onDestroy. Without that call Android reports the
        // receiver as leaked when the activity is destroyed.
        this.registerReceiver(updateUIReceiver, filter);

        // --- END RECEIVER -----

        context = getApplicationContext();
        // Root of the screen. It is a vertical stack of the top bar, the wheel and parameter row,
        // the message line and the keyboard, in the order of the addView calls below.
        LinearLayout mainView = new LinearLayout(this);
        mainView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setDividerPadding(5);
        mainView.setBackgroundColor(Color.parseColor("#454545"));
        setContentView(mainView);

        // ****************************************************
        // **********************SETUP GUI**********************
        // ****************************************************
        // SCREEN WIDTH / HEIGHT
        Resources resources = this.getResources();
        // Raw pixel sizes of the display. Everything below is scaled from displayWidth, so a
        // screen 1920 pixels wide gives 192-pixel knobs.
        density = resources.getDisplayMetrics().density;
        displayWidth = resources.getDisplayMetrics().widthPixels;
        displayHeight = resources.getDisplayMetrics().heightPixels;

        // **************** BITMAPS PREPARE ***************
        int defaultWidth = displayWidth / 10;
        int defaultHeight = defaultWidth + (defaultWidth / 5);

        float startX = 0;
        float startY = 0;
        float endX = defaultWidth;
        float endY = defaultHeight;

        // compRect spans the full cell, 192 by 230 in the example. actRect starts defaultWidth / 5
        // lower, so its height equals defaultWidth and every bitmap scaled into it comes out
        // square, 192 by 192.
        RectF compRect = new RectF();
        RectF actRect = new RectF();

        // whole component including the label
        compRect.set(startX, startY, endX, endY);

        // component area below the label
        actRect.set(startX, startY + (defaultWidth / 5), endX, endY);

        //startGlass
        BitmapFactory.Options optGlass = new BitmapFactory.Options();
        // Two-pass decode. The first call, with inJustDecodeBounds set, only fills in the image
        // size. The real decode then uses an inSampleSize of 2, which halves width and height and
        // so quarters the memory used.
        optGlass.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.glass_01, optGlass);
        optGlass.inSampleSize = 2;
        optGlass.inJustDecodeBounds = false;
        Bitmap glassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.glass_01, optGlass);
        Paint glassPaint = new Paint(); //paint of the glass (background of the label)
        glassPaint.setColor(Color.argb(200, 255, 255, 255));
        //endGlass

        //startBigButton
        BitmapFactory.Options optBig = new BitmapFactory.Options();
        optBig.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.big_button_02, optBig);
        // The sample size is derived from the bounds just read and from the full component cell,
        // so the decoded bitmap is no larger than needed before it is scaled exactly to the square
        // actRect.
        optBig.inSampleSize = uiHelper.calculateInSampleSize(optBig, (int) compRect.width(), (int) compRect.height(), "BigButton");
        optBig.inJustDecodeBounds = false;
        Bitmap bigBtnGlass = BitmapFactory.decodeResource(getResources(), R.drawable.big_button_02, optBig);
        Bitmap btnGlass = Bitmap.createScaledBitmap(bigBtnGlass, (int) actRect.width(), (int) actRect.height(), true);
        //endBigButton

        //startKnob
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.knobback134_08, options);
        // Same bounds-then-decode pattern for the knob background, with actRect as the target
        // size. The result is shared by every knob built below, both red and green.
        int sampleKnob = uiHelper.calculateInSampleSize(options, (int) actRect.width(), (int) actRect.height(), "Knob");
        options.inSampleSize = sampleKnob;
        options.inJustDecodeBounds = false;
        Bitmap bitmapBkg = BitmapFactory.decodeResource(getResources(), R.drawable.knobback134_08, options);
        Bitmap knobBackBitmap = Bitmap.createScaledBitmap(bitmapBkg, (int) actRect.width(), (int) actRect.height(), true);

        //TOP
        BitmapFactory.Options optKnobTop = new BitmapFactory.Options();
        optKnobTop.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.knob_top_02, optKnobTop);
        optKnobTop.inSampleSize = uiHelper.calculateInSampleSize(options, (int) actRect.width(), (int) actRect.height(), "KnobTop");
        optKnobTop.inJustDecodeBounds = false;
        Bitmap tempKnobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.knob_top_01);
        // Both knob tops are scaled to the same square as the background so that they can be drawn
        // over it. The first goes to the red KnobView controls, the second to the green KnobView2
        // ones.
        Bitmap knobTopBitmap1 = Bitmap.createScaledBitmap(tempKnobBitmap, (int) actRect.width(), (int) actRect.height(), true);

        Bitmap tempKnobBitmapLit = BitmapFactory.decodeResource(getResources(), R.drawable.knob_top_02);
        Bitmap knobTopBitmap2 = Bitmap.createScaledBitmap(tempKnobBitmapLit, (int) actRect.width(), (int) actRect.height(), true);

        //endKnob


        //startButtons
        BitmapFactory.Options optBtnOn = new BitmapFactory.Options();
        optBtnOn.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.button_on_cl, optBtnOn);
        optBtnOn.inSampleSize = uiHelper.calculateInSampleSize(options, (int) actRect.width(), (int) actRect.height(), "ButtonOn");
        optBtnOn.inJustDecodeBounds = false;
        Bitmap btnOnTemp = BitmapFactory.decodeResource(getResources(), R.drawable.button_on_cl, optKnobTop);
        // The on and off images share the same square size, so a toggle can swap one for the other
        // without changing its layout. Both are passed to the REVERB and DELAY toggles.
        Bitmap btnOn = Bitmap.createScaledBitmap(btnOnTemp, (int) actRect.width(), (int) actRect.height(), true);

        BitmapFactory.Options optBtnOff = new BitmapFactory.Options();
        optBtnOff.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.button_off_cl, optBtnOff);
        optBtnOff.inSampleSize = uiHelper.calculateInSampleSize(options, (int) actRect.width(), (int) actRect.height(), "ButtonOff");
        optBtnOff.inJustDecodeBounds = false;
        Bitmap btnOffTemp = BitmapFactory.decodeResource(getResources(), R.drawable.button_off_cl, optKnobTop);
        Bitmap btnOff = Bitmap.createScaledBitmap(btnOffTemp, (int) actRect.width(), (int) actRect.height(), true);

        Bitmap btnRightTemp = BitmapFactory.decodeResource(getResources(), R.drawable.button_right, optBtnOn);
        Bitmap btnRight = Bitmap.createScaledBitmap(btnRightTemp, (int) actRect.width(), (int) actRect.height(), true);

        Bitmap btnLeftTemp = BitmapFactory.decodeResource(getResources(), R.drawable.button_left, optBtnOn);
        Bitmap btnLeft = Bitmap.createScaledBitmap(btnLeftTemp, (int) actRect.width(), (int) actRect.height(), true);
        //endButtons

        //startFader: two squares high plus the label
        float startXFader = 15;
        float widthFader = displayWidth / 10;
        float heightFader = widthFader;
        float labelOffsetFader = heightFader / 5;
        heightFader = heightFader * 2 + labelOffsetFader;

        startY = startY + (defaultWidth / 5);
        endX = widthFader - startXFader;

        RectF faderRect = new RectF();
        faderRect.set(startXFader, startY, endX, heightFader);

        BitmapFactory.Options optFader = new BitmapFactory.Options();
        optFader.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.fader_cap_01, optFader);
        // The cap is sized to the rectangle's width and a sixth of its height. The int cast is
        // applied before the division, so a height of 384.4 becomes 384 and the cap is 64 pixels
        // high and 162 wide.
        optFader.inSampleSize = uiHelper.calculateInSampleSize(options, (int) faderRect.width(), (int) faderRect.height() / 6, "Fader");
        optFader.inJustDecodeBounds = false;
        Bitmap faderCap = BitmapFactory.decodeResource(getResources(), R.drawable.fader_cap_01, optFader);
        Bitmap faderCapOut = Bitmap.createScaledBitmap(faderCap, (int) faderRect.width(), (int) faderRect.height() / 6, true);

        //endFader

        //startFont1
        Typeface typefaceValue = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");

        // Digital-style font for the numeric value readouts that the knobs draw, in red and
        // centered on the x position they are given.
        Paint indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.RED);
        indicatorPaint.setTypeface(typefaceValue);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setDither(true);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setSubpixelText(true);
        //endFont1

        //startFont2
        Typeface typefaceLabel = Typeface.createFromAsset(getAssets(), "fonts/Miriam.ttf");

        // White, centered label paint shared by every knob and by the preset spinner.
        Paint labelPaint = new Paint();
        labelPaint.setTypeface(typefaceLabel);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setSubpixelText(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);

        // The red pair of arc paints goes to every KnobView and the green pair to every KnobView2.
        // The two knob families therefore differ only in these paints and in their top bitmap.
        Paint arcPaint1 = new Paint(); //ARC FOR TOP RED
        arcPaint1.setColor(Color.parseColor("#FF2222"));// RED
        arcPaint1.setStyle(Paint.Style.STROKE);
        //endFont2

        Paint arcPaint2 = new Paint(); //ARC FOR TOP GREEN
        arcPaint2.setColor(Color.parseColor("#00FF00"));// GREEN
        arcPaint2.setStyle(Paint.Style.STROKE);

        Paint arcPaintDark1 = new Paint(); //ARC FOR BACKGROUND not active potentiometer
        arcPaintDark1.setColor(Color.parseColor("#520000")); // DARK RED
        arcPaintDark1.setStyle(Paint.Style.STROKE);

        Paint arcPaintDark2 = new Paint(); //ARC FOR GREEN BACKGROUND not active potentiometer
        arcPaintDark2.setColor(Color.parseColor("#004400")); // DARK GREEN
        arcPaintDark2.setStyle(Paint.Style.STROKE);

        // Top bar, a horizontal LinearLayout by default: from left to right the logo, the MIDI
        // activity light, the MODE and BUY buttons, a spacer and the ad box, in addView order.
        LinearLayout panelMenu = new LinearLayout(this);
        panelMenu.setBackgroundResource(R.drawable.panel_top_01);
        mainView.addView(panelMenu);


        LogoView logoView = new LogoView(this);
        panelMenu.addView(logoView);


        midiView = new MidiLedView(this);
        panelMenu.addView(midiView);

        // MODE switches the page shown inside verticalSplit. Its click listener is attached in the
        // events section below.
        BigButtonView buttonMode = new BigButtonView(this, btnGlass);
        buttonMode.setColor("#FF0000");
        buttonMode.setLabelText("MODE");
        panelMenu.addView(buttonMode);

        // Labelled BUY. A tap opens the purchase dialog and a long press opens the SysEx bank
        // chooser; both are wired in the events section.
        BigButtonView buttonLoad = new BigButtonView(this, btnGlass);
        buttonLoad.setColor("#FF9900");
        buttonLoad.setLabelText("BUY");
        panelMenu.addView(buttonLoad);

        SpaceView space4 = new SpaceView(this, 2, 1, false);
        panelMenu.addView(space4);

        // The 25-pixel spacer above the banner pushes the ad down within the top bar. Because the
        // spacer and the banner share their own box, showRefreshedUi can drop just the banner.
        addLayout = new LinearLayout(this);
        addLayout.setOrientation(LinearLayout.VERTICAL);

        // SPACER TOP
        LinearLayout spaceTop = new LinearLayout(this);
        spaceTop.setMinimumHeight(25);
        addLayout.addView(spaceTop);

        addLayout.addView(mAdView);

        panelMenu.addView(addLayout);

        // Second row: the two wheels on the left, and verticalSplit on the right, which stacks all
        // parameter rows. Only rows inside verticalSplit change visibility when the page changes.
        LinearLayout rowWheel = new LinearLayout(this);
        mainView.addView(rowWheel);

        SpaceView space3 = new SpaceView(this, 10, 1, false);
        rowWheel.addView(space3);

        // Both wheels run from 0 to 127, the 7-bit MIDI range, so their values go out without
        // rescaling, except pitch, which is multiplied by 128 in onSynthConnected.
        pitchWheel = new PitchWheel(this);
        pitchWheel.setLabelText("PITCH");
        pitchWheel.setMax(127);
        pitchWheel.setMin(0);
        rowWheel.addView(pitchWheel);

        modWheel = new ModWheel(this);
        modWheel.setLabelText("MOD");
        modWheel.setMax(127);
        modWheel.setMin(0);
        rowWheel.addView(modWheel);

        SpaceView spacePitch = new SpaceView(this, 10, 1, false);
        rowWheel.addView(spacePitch);

        LinearLayout verticalSplit = new LinearLayout(this);
        verticalSplit.setOrientation(LinearLayout.VERTICAL);
        rowWheel.addView(verticalSplit);

        // The two effect rows are built and filled here but start hidden by the visibility
        // settings at the end of onCreate. Their knob listeners are still attached in
        // onSynthConnected.
        LinearLayout rowVisibleEffects = new LinearLayout(this);
        LinearLayout rowEffects = new LinearLayout(this);

        LinearLayout spaceEffects = new LinearLayout(this);
        spaceEffects.setMinimumHeight(10);

        // Effect knobs run from 0 to 100, and their integer value goes straight into a SysEx data
        // byte, which stays below 128 as MIDI requires.
        fxReverbOff = new ToggleButtonView(this, btnOn, btnOff);
        fxReverbOff.setLabelText("REVERB");
        rowVisibleEffects.addView(fxReverbOff);

        fxReverbSize = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbSize.setLabelText("SIZE");
        fxReverbSize.setMin(0);
        fxReverbSize.setMax(100);
        rowVisibleEffects.addView(fxReverbSize);

        fxReverbDensity = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbDensity.setLabelText("DENSITY");
        fxReverbDensity.setMin(0);
        fxReverbDensity.setMax(100);
        rowVisibleEffects.addView(fxReverbDensity);

        fxReverbDecay = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbDecay.setLabelText("DECAY");
        fxReverbDecay.setMin(0);
        fxReverbDecay.setMax(100);
        rowVisibleEffects.addView(fxReverbDecay);

        fxReverbDamp = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbDamp.setLabelText("DAMP");
        fxReverbDamp.setMin(0);
        fxReverbDamp.setMax(100);
        rowVisibleEffects.addView(fxReverbDamp);

        // created but not placed in any row
        fxReverbPredelay = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbPredelay.setLabelText("PREDELAY");
        fxReverbPredelay.setMin(0);
        fxReverbPredelay.setMax(100);

        // created but not placed in any row
        fxReverbEarlyMix = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbEarlyMix.setLabelText("EARLY MIX");
        fxReverbEarlyMix.setMin(0);
        fxReverbEarlyMix.setMax(100);

        fxReverbMix = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxReverbMix.setLabelText("MIX");
        fxReverbMix.setMin(0);
        fxReverbMix.setMax(100);
        rowVisibleEffects.addView(fxReverbMix);

        verticalSplit.addView(rowVisibleEffects);


        fxDelayOff = new ToggleButtonView(this, btnOn, btnOff);
        fxDelayOff.setLabelText("DELAY");
        rowEffects.addView(fxDelayOff);

        fxDelayTime = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxDelayTime.setLabelText("DELAY TIME");
        fxDelayTime.setMin(0);
        fxDelayTime.setMax(100);
        rowEffects.addView(fxDelayTime);

        //INDICATOR time milliseconds
        delayIndicator = new IndicatorView(this);
        // Shows ten times the DELAY TIME knob value, set from that knob's listener, so a knob at
        // 35 reads 350.
        delayIndicator.setLabelText("DELAY TIME MILLISECONDS");
        rowEffects.addView(delayIndicator);


        fxDelayFeedback = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxDelayFeedback.setLabelText("FEEDBACK");
        fxDelayFeedback.setMin(0);
        fxDelayFeedback.setMax(100);
        rowEffects.addView(fxDelayFeedback);

        fxDelayMix = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        fxDelayMix.setLabelText("DELAY MIX");
        fxDelayMix.setMin(0);
        fxDelayMix.setMax(100);
        rowEffects.addView(fxDelayMix);

        verticalSplit.addView(rowEffects);

        LinearLayout rowFilter = new LinearLayout(this);

        // Cutoff alone runs from 0 to 127, like a MIDI controller; every other synth knob runs
        // from 0 to 100.
        filterCutoff = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        filterCutoff.setLabelText("CUTOFF");
        filterCutoff.setMin(0);
        filterCutoff.setMax(127);
        rowFilter.addView(filterCutoff);

        filterResonance = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        filterResonance.setLabelText("RESONANSE");
        filterResonance.setMin(0);
        filterResonance.setMax(100);
        rowFilter.addView(filterResonance);

        // PATCH NAME SPINNER
        presetSpinner = new PresetSpinner(this, 0, glassBitmap, glassPaint, labelPaint);
        // The spinner starts without an adapter. onSynthConnected installs the free names only if
        // none is set yet, while the file chooser and showRefreshedUi replace whatever adapter is
        // there.
        presetSpinner.setBackgroundColor(Color.parseColor("#1D74DD"));
        rowFilter.addView(presetSpinner);

        oscRate = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        oscRate.setLabelText("OSC RATE");
        oscRate.setMin(0);
        oscRate.setMax(100);
        rowFilter.addView(oscRate);

        oscBend = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        oscBend.setLabelText("OSC BEND");
        oscBend.setMin(0);
        oscBend.setMax(100);
        rowFilter.addView(oscBend);

        //INDICATOR
        polyModeIndicator = new IndicatorView(this);
        // Shows the mode number that populateKnobs derives from preset slot 3, rather than a knob
        // value.
        polyModeIndicator.setLabelText("POLY / MONO");
        rowFilter.addView(polyModeIndicator);


        verticalSplit.addView(rowFilter);

        LinearLayout rowADSR = new LinearLayout(this);

        knobAttack = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobAttack.setLabelText("ATTACK");
        knobAttack.setMin(0);
        knobAttack.setMax(100);
        rowADSR.addView(knobAttack);

        knobDecay = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobDecay.setLabelText("DECAY");
        knobDecay.setMin(0);
        knobDecay.setMax(100);
        rowADSR.addView(knobDecay);

        knobSustain = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobSustain.setLabelText("SUSTAIN");
        knobSustain.setMin(0);
        knobSustain.setMax(100);
        rowADSR.addView(knobSustain);

        knobRelease = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobRelease.setLabelText("RELEASE");
        knobRelease.setMin(0);
        knobRelease.setMax(100);
        rowADSR.addView(knobRelease);

        // GREEN KNOBS
        oscMix = new KnobView2(this, knobBackBitmap, knobTopBitmap2, labelPaint, indicatorPaint, arcPaint2, arcPaintDark2);
        // The green KnobView2 controls cover the oscillator and noise slots of a preset: mix,
        // tune, fine and noise are slots 0, 1, 2 and 21.
        oscMix.setLabelText("OSC MIX");
        oscMix.setMin(0);
        oscMix.setMax(100);
        rowADSR.addView(oscMix);

        oscTune = new KnobView2(this, knobBackBitmap, knobTopBitmap2, labelPaint, indicatorPaint, arcPaint2, arcPaintDark2);
        oscTune.setLabelText("OSC TUNE");
        oscTune.setMin(0);
        oscTune.setMax(100);
        rowADSR.addView(oscTune);

        oscFine = new KnobView2(this, knobBackBitmap, knobTopBitmap2, labelPaint, indicatorPaint, arcPaint2, arcPaintDark2);
        oscFine.setLabelText("OSC FINE");
        oscFine.setMin(0);
        oscFine.setMax(100);
        rowADSR.addView(oscFine);

        knobNoise = new KnobView2(this, knobBackBitmap, knobTopBitmap2, labelPaint, indicatorPaint, arcPaint2, arcPaintDark2);
        knobNoise.setLabelText("NOISE");
        knobNoise.setMin(0);
        knobNoise.setMax(100);
        rowADSR.addView(knobNoise);

        verticalSplit.addView(rowADSR);


        //ROW VCF ENV & LFO
        LinearLayout rowVCF1 = new LinearLayout(this);
        LinearLayout rowVCF2 = new LinearLayout(this);

        // VCF page: the envelope knobs fill rowVCF1, and the amount, LFO and PWM knobs fill
        // rowVCF2. Both rows start hidden and appear when MODE switches to page 1.
        vcfAttack = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfAttack.setLabelText("VCF ATTACK");
        vcfAttack.setMin(0);
        vcfAttack.setMax(100);
        rowVCF1.addView(vcfAttack);

        vcfDecay = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfDecay.setLabelText("VCF DECAY");
        vcfDecay.setMin(0);
        vcfDecay.setMax(100);
        rowVCF1.addView(vcfDecay);

        vcfSustain = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfSustain.setLabelText("VCF SUSTAIN");
        vcfSustain.setMin(0);
        vcfSustain.setMax(100);
        rowVCF1.addView(vcfSustain);

        vcfRelease = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfRelease.setLabelText("VCF RELEASE");
        vcfRelease.setMin(0);
        vcfRelease.setMax(100);
        rowVCF1.addView(vcfRelease);


        //NEW ROW
        vcfEnv = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfEnv.setLabelText("VCF ENV");
        vcfEnv.setMin(0);
        vcfEnv.setMax(100);
        rowVCF2.addView(vcfEnv);

        vcfLFO = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfLFO.setLabelText("VCF LFO");
        vcfLFO.setMin(0);
        vcfLFO.setMax(100);
        rowVCF2.addView(vcfLFO);

        vcfVel = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        vcfVel.setLabelText("VCF VEL");
        vcfVel.setMin(0);
        vcfVel.setMax(100);
        rowVCF2.addView(vcfVel);

        knobLFO = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobLFO.setLabelText("LFO");
        knobLFO.setMin(0);
        knobLFO.setMax(100);
        rowVCF2.addView(knobLFO);

        knobPWM = new KnobView(this, knobBackBitmap, knobTopBitmap1, labelPaint, indicatorPaint, arcPaint1, arcPaintDark1);
        knobPWM.setLabelText("PWM");
        knobPWM.setMin(0);
        knobPWM.setMax(100);
        rowVCF2.addView(knobPWM);

        //ADD TO
        verticalSplit.addView(rowVCF1);
        verticalSplit.addView(rowVCF2);

        //ROW
        messageLine = new MessageLineView(this);
        // Status line fed by the incoming MIDI listener, the USB code and the keyboard-present
        // receiver. It must exist before setupUsbMidi runs below, because that method writes to
        // it.
        mainView.addView(messageLine);


        // On-screen keyboard. It receives the synth's MidiListener in onSynthConnected and shows
        // incoming notes through onNote.
        keyboard = new KeyboardView(this);
        mainView.addView(keyboard);

        // Chooser dialog whose selection is handled by the listener set further down.
        fc = new FileChooser(this, this);

        // Registers the USB permission receiver and, when the activity was started by a device
        // being attached, connects that device. It must come after messageLine is created, which
        // it updates.
        setupUsbMidi(getIntent());

        //GONE / VISIBLE
        rowWheel.setVisibility(View.VISIBLE);

        // Initial page 0: wheels, filter and ADSR rows visible, VCF and effect rows hidden,
        // matching the mode value of 0 set at the top.
        rowFilter.setVisibility(View.VISIBLE);

        rowADSR.setVisibility(View.VISIBLE);

        // Hide "rowVCF1"
        rowVCF1.setVisibility(View.GONE);

        // Hide "rowVCF2"
        rowVCF2.setVisibility(View.GONE);

        // Hide "rowVisibleEffects"
        rowVisibleEffects.setVisibility(View.GONE);

        // Hide "rowEffects"
        rowEffects.setVisibility(View.GONE);

        keyboard.setVisibility(View.VISIBLE);

        // ****************************************************
        // ***********************EVENTS***********************
        // ****************************************************
        buttonMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle between the filter/ADSR rows and the VCF rows
                mode = (mode == 1) ? 0 : 1;
                // mode has just flipped between 0 and 1. The code below shows either the filter
                // and ADSR rows or the two VCF rows; the wheels and the keyboard stay visible on
                // both pages.
                rowWheel.setVisibility(View.VISIBLE);
                if (mode == 0) {
                    rowFilter.setVisibility(View.VISIBLE);
                    rowADSR.setVisibility(View.VISIBLE);
                    rowVCF1.setVisibility(View.GONE);
                    rowVCF2.setVisibility(View.GONE);
                } else {
                    rowFilter.setVisibility(View.GONE);
                    rowADSR.setVisibility(View.GONE);
                    rowVCF1.setVisibility(View.VISIBLE);
                    rowVCF2.setVisibility(View.VISIBLE);
                }
                keyboard.setVisibility(View.VISIBLE);
                Log.i("MODE", "BTN buttonMode");
            }
        });

        buttonLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchase dialog through onPurchaseButtonClicked.
                onPurchaseButtonClicked();
            }
        });
        // A long press opens the SysEx bank chooser at the app's external files folder.
        buttonLoad.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click, and therefore no
                // purchase dialog, follows it.
                fc.showDialog(getExternalFilesDir(null));
                return true;
            }
        });
        // ****************************************************
        fc.setFileChooserListener(new FileChooserListener() {
            @Override
            public void onFileSelected(File path) {

                // Local list that shadows the field of the same name. Loading a bank changes only
                // what the spinner shows: patchList and patchListPro stay as they are, and the
                // spinner position still indexes them.
                List<String> patchNames = new ArrayList<>();
                Log.i("PATCH", "path=" + path.getAbsolutePath());
                // try-with-resources closes the stream on every path, including both error paths
                // below.
                try (FileInputStream fis = new FileInputStream(path)) {

                    long fileSize = path.length();

                    // Only a file of exactly 10234 bytes is read. For any other size nothing is
                    // sent, and the spinner below receives an empty list.
                    if (fileSize == 10234) {
                        // The whole file goes into one buffer and is sent to the synth service as
                        // a single raw MIDI message before its names are read.
                        byte[] bytes = new byte[10234];
                        fis.read(bytes);

                        // send the bulk dump
                        synthesizerService_.sendRawMidi(bytes);

                        // Names sit every 106 bytes and are 9 bytes long, decoded as ISO-8859-1 so
                        // that each byte becomes one character. The third entry, i = 2, starts at
                        // byte 212 and is listed as "[3] " followed by that name.
                        for (int i = 0; i < 64; i++) {
                            // 9-character name at the start of each 106-byte patch record
                            String patchName = new String(bytes, i * 106, 9, "ISO-8859-1");
                            patchNames.add("[" + (i + 1) + "] " + patchName);

                            Log.i("LOAD", "NAME=" + patchName);
                        }
                        // Logs the whole buffer as 20468 hex characters, two per byte.
                        String hexString = bytesToHex(bytes);
                        Log.i("LOAD", "HEX: " + hexString);

                    }

                } catch (FileNotFoundException e) {
                    Toast.makeText(context, "Error: file not found" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Log.e("BAD...", "loading patches failed");
                    Toast.makeText(context, "Error: loading patches failed" + e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

                // Runs after a successful read and after either error, so a failed load leaves the
                // spinner with whatever names were collected before it, possibly none.
                CustomArrayAdapter customAdapter = new CustomArrayAdapter(MainActivity.this, android.R.layout.simple_spinner_item, patchNames);
                presetSpinner.setAdapter(customAdapter);
            }

        });

        // patch layout (index): 0 OSC MIX, 1 OSC TUNE, 2 OSC FINE, 3 POLY/MONO MODE, 4 OSC RATE, 5 OSC BEND,
        // 6 CUTOFF, 7 RESONANCE, 8 VCF ENV, 9 VCF LFO, 10 VCF VELOCITY,
        // 11 VCF ATTACK, 12 VCF DECAY, 13 VCF SUSTAIN, 14 VCF RELEASE,
        // 15 ENV ATTACK, 16 ENV DECAY, 17 ENV SUSTAIN, 18 ENV RELEASE,
        // 19 LFO RATE, 20 PWM, 21 NOISE, 22-23 not mapped to knobs (24 fields total)
        float defaultPatch[] = {
                1.0f, 0.37f, 0.25f, 0.30f, 0.32f,
                0.50f, 0.90f, 0.60f, 0.12f, 0.0f,
                0.50f, 0.90f, 0.89f, 0.90f, 0.73f,
                0.0f, 0.50f, 1.0f, 0.40f, 0.81f,
                0.65f, 0.0f, 0.5f, 0.5f
        };

        // Each preset is a separate float[24] array created on every onCreate. The lists below
        // hold references to these arrays, so knob edits made through changePatchProperty change
        // them in place.
        float echoPad[] = {
                0.88f, 0.51f, 0.50f, 0.0f, 0.49f,
                0.50f, 0.46f, 0.76f, 0.69f, 0.10f,
                0.69f, 1.0f, 0.86f, 0.76f, 0.57f,
                0.3f, 0.8f, 0.68f, 0.66f, 0.79f,
                0.13f, 0.25f, 0.45f, 0.5f
        };

        float spaceChimes[] = {
                0.88f, 0.51f, 0.50f, 0.16f, 0.49f,
                0.50f, 0.49f, 0.82f, 0.66f, 0.08f,
                0.89f, 0.85f, 0.69f, 0.76f, 0.47f,
                0.12f, 0.22f, 0.55f, 0.66f, 0.89f,
                0.34f, 0.0f, 1.0f, 0.5f
        };

        float solidBacking[] = {
                1.0f, 0.26f, 0.14f, 0.0f, 0.35f,
                0.50f, 0.30f, 0.25f, 0.70f, 0.0f,
                0.63f, 0.0f, 0.35f, 0.0f, 0.25f,
                0.0f, 0.50f, 1.0f, 0.30f, 0.81f,
                0.5f, 0.5f, 0.5f, 0.5f
        };

        float velocityBacking[] = {
                0.41f, 0.50f, 0.79f, 0.00f, 0.08f,
                0.32f, 0.49f, 0.01f, 0.34f, 0.0f,
                0.93f, 0.61f, 0.87f, 1.0f, 0.93f,
                0.11f, 0.48f, 0.98f, 0.32f, 0.81f,
                0.5f, 0.0f, 0.5f, 0.5f
        };


        float rubberBacking[] = {
                0.29f, 0.76f, 0.26f, 0.00f, 0.18f,
                0.76f, 0.35f, 0.15f, 0.77f, 0.14f,
                0.54f, 0.0f, 0.42f, 0.13f, 0.21f,
                0.0f, 0.56f, 0.0f, 0.32f, 0.20f,
                0.58f, 0.22f, 0.53f, 0.50f
        };

        float lead808State[] = {
                1.0f, 0.65f, 0.24f, 0.40f, 0.34f,
                0.85f, 0.65f, 0.63f, 0.75f, 0.16f,
                0.50f, 0.0f, 0.30f, 0.0f, 0.25f,
                0.17f, 0.50f, 1.0f, 0.03f, 0.81f,
                0.5f, 0.0f, 0.68f, 0.5f
        };

        // PORTA
        float monoGlide[] = {
                0.00f, 0.25f, 0.50f, 1.00f, 0.46f,
                0.50f, 0.51f, 0.00f, 0.50f, 0.0f,
                0.00f, 0.0f, 0.30f, 0.00f, 0.25f,
                0.37f, 0.50f, 1.0f, 0.38f, 0.81f,
                0.62f, 0.0f, 0.5f, 0.5f
        };

        float detunedTechnoLead[] = {
                0.84f, 0.51f, 0.15f, 0.45f, 0.41f,
                0.42f, 0.54f, 0.01f, 0.58f, 0.21f,
                0.67f, 0.00f, 0.09f, 1.00f, 0.25f,
                0.20f, 0.85f, 1.00f, 0.30f, 0.83f,
                0.09f, 0.4f, 0.49f, 0.5f
        };

        float hardLead[] = {
                0.71f, 0.75f, 0.53f, 0.18f, 0.24f,
                1.00f, 0.56f, 0.52f, 0.69f, 0.19f,
                0.70f, 1.00f, 0.14f, 0.65f, 0.95f,
                0.07f, 0.91f, 1.00f, 0.15f, 0.84f,
                0.33f, 0.0f, 0.49f, 0.5f
        };

        float bubble[] = {
                0.0f, 0.25f, 0.43f, 0.0f, 0.71f,
                0.48f, 0.23f, 0.77f, 0.8f, 0.32f,
                0.63f, 0.40f, 0.18f, 0.66f, 0.14f,
                0.00f, 0.38f, 0.65f, 0.16f, 0.48f,
                0.5f, 0.0f, 0.67f, 0.5f
        };

        // Slot 3 is shown as a mode: populateKnobs multiplies it by 7.9 and truncates, so 0.79
        // here gives 6.241 and therefore mode 6.
        float monosynth[] = {
                0.62f, 0.26f, 0.51f, 0.79f, 0.35f,
                0.54f, 0.64f, 0.39f, 0.51f, 0.65f,
                0.00f, 0.07f, 0.52f, 0.24f, 0.84f,
                0.13f, 0.30f, 0.76f, 0.21f, 0.58f,
                0.3f, 0.0f, 0.36f, 0.5f
        };

        float moogcuryLite[] = {
                0.81f, 1.00f, 0.21f, 0.78f, 0.15f,
                0.35f, 0.39f, 0.17f, 0.69f, 0.40f,
                0.62f, 0.00f, 0.47f, 0.19f, 0.37f,
                0.00f, 0.50f, 0.20f, 0.33f, 0.38f,
                0.53f, 0.0f, 0.12f, 0.5f
        };

        //Gangsta Whine
        float GangstaWhine[] = {
                0.00f, 0.51f, 0.52f, 0.96f, 0.44f,
                0.50f, 0.41f, 0.46f, 0.50f, 0.00f,
                0.00f, 0.00f, 0.00f, 1.00f, 0.25f,
                0.15f, 0.50f, 1.0f, 0.32f, 0.81f,
                0.49f, 0.0f, 0.83f, 0.5f
        };

        //HigherSynth
        float HigherSynth[] = {
                0.48f, 0.51f, 0.22f, 0.00f, 0.00f,
                0.50f, 0.50f, 0.47f, 0.73f, 0.30f,
                0.8f, 0.00f, 0.1f, 0.00f, 0.07f,
                0.0f, 0.42f, 0.0f, 0.22f, 0.21f,
                0.59f, 0.16f, 0.98f, 0.5f
        };

        //303_SAWBASS
        float Bass303Saw[] = {
                0.00f, 0.51f, 0.50f, 0.83f, 0.49f,
                0.50f, 0.55f, 0.75f, 0.69f, 0.35f,
                0.5f, 0.00f, 0.56f, 0.00f, 0.56f,
                0.0f, 0.80f, 1.00f, 0.24f, 0.26f,
                0.49f, 0.0f, 0.07f, 0.5f
        };

        //Bass303Square
        float Bass303Sqr[] = {
                0.75f, 0.51f, 0.50f, 0.83f, 0.49f,
                0.50f, 0.55f, 0.75f, 0.69f, 0.35f,
                0.50f, 0.14f, 0.49f, 0.00f, 0.39f,
                0.0f, 0.80f, 1.00f, 0.24f, 0.26f,
                0.49f, 0.0f, 0.07f, 0.5f
        };

        //Analog Bass
        float AnalogBass[] = {
                1.00f, 0.25f, 0.20f, 0.81f, 0.19f,
                0.50f, 0.30f, 0.51f, 0.85f, 0.09f,
                0.0f, 0.00f, 0.88f, 0.00f, 0.21f,
                0.0f, 0.50f, 1.00f, 0.46f, 0.81f,
                0.5f, 0.0f, 0.27f, 0.5f
        };

        //Analog Bass 2
        float AnalogBass2[] = {
                1.00f, 0.25f, 0.20f, 0.72f, 0.19f,
                0.86f, 0.48f, 0.43f, 0.94f, 0.0f,
                0.80f, 0.00f, 0.00f, 0.00f, 0.0f,
                0.0f, 0.61f, 1.00f, 0.32f, 0.81f,
                0.5f, 0.0f, 0.27f, 0.5f
        };

        //LowPulses
        float LowPulses[] = {
                0.97f, 0.26f, 0.30f, 0.00f, 0.35f,
                0.50f, 0.80f, 0.40f, 0.52f, 0.00f,
                0.50f, 0.00f, 0.77f, 0.00f, 0.25f,
                0.0f, 0.50f, 1.0f, 0.30f, 0.81f,
                0.16f, 0.0f, 0.0f, 0.5f
        };

        //SineInfraBass
        float SineInfraBass[] = {
                0.00f, 0.25f, 0.50f, 0.65f, 0.35f,
                0.50f, 0.33f, 0.76f, 0.53f, 0.00f,
                0.50f, 0.00f, 0.30f, 0.00f, 0.25f,
                0.0f, 0.55f, 0.25f, 0.3f, 0.81f,
                0.52f, 0.0f, 0.14f, 0.5f
        };

        //Wobble Bass
        float WobbleBass[] = {
                1.0f, 0.26f, 0.22f, 0.64f, 0.82f,
                0.59f, 0.72f, 0.47f, 0.34f, 0.34f,
                0.82f, 0.2f, 0.69f, 1.0f, 0.15f,
                0.09f, 0.50f, 1.0f, 0.07f, 0.81f,
                0.46f, 0.0f, 0.24f, 0.5f
        };

        //Squelch Bass
        float SquelchBass[] = {
                1.0f, 0.26f, 0.22f, 0.71f, 0.35f,
                0.50f, 0.67f, 0.70f, 0.26f, 0.00f,
                0.50f, 0.48f, 0.69f, 1.00f, 0.15f,
                0.00f, 0.50f, 1.00f, 0.07f, 0.81f,
                0.46f, 0.0f, 0.24f, 0.50f
        };

        //Rubber Bass
        float RubberBass[] = {
                0.49f, 0.25f, 0.66f, 0.81f, 0.35f,
                0.50f, 0.36f, 0.15f, 0.75f, 0.20f,
                0.50f, 0.0f, 0.38f, 0.00f, 0.25f,
                0.00f, 0.60f, 1.0f, 0.22f, 0.19f,
                0.50f, 0.0f, 0.17f, 0.50f
        };

        //Soft Pick Bass
        float SoftPickBass[] = {
                0.37f, 0.51f, 0.77f, 0.71f, 0.22f,
                0.50f, 0.33f, 0.47f, 0.71f, 0.16f,
                0.59f, 0.00f, 0.00f, 0.00f, 0.25f,
                0.04f, 0.58f, 0.00f, 0.22f, 0.15f,
                0.44f, 0.33f, 0.15f, 0.50f
        };

        //Fretless Bass
        float FretlessBass[] = {
                0.50f, 0.51f, 0.17f, 0.80f, 0.34f,
                0.50f, 0.51f, 0.00f, 0.58f, 0.0f,
                0.67f, 0.00f, 0.09f, 0.00f, 0.25f,
                0.20f, 0.85f, 0.00f, 0.30f, 0.81f,
                0.70f, 0.0f, 0.0f, 0.50f
        };

        //Whistler
        float Whistler[] = {
                0.23f, 0.51f, 0.38f, 0.00f, 0.35f,
                0.50f, 0.33f, 1.00f, 0.50f, 0.00f,
                0.5f, 0.00f, 0.29f, 0.00f, 0.25f,
                0.68f, 0.39f, 0.58f, 0.36f, 0.81f,
                0.64f, 0.38f, 0.92f, 0.50f
        };

        //Very Soft Pad
        float SoftPad[] = {
                0.39f, 0.51f, 0.27f, 0.38f, 0.12f,
                0.50f, 0.35f, 0.78f, 0.50f, 0.00f,
                0.50f, 0.00f, 0.30f, 0.00f, 0.25f,
                0.35f, 0.50f, 0.8f, 0.7f, 0.81f,
                0.50f, 0.00f, 0.50f, 0.50f
        };

        //Pizzicato
        float Pizzicato[] = {
                0.00f, 0.25f, 0.50f, 0.0f, 0.35f,
                0.50f, 0.23f, 0.20f, 0.75f, 0.00f,
                0.50f, 0.00f, 0.22f, 0.00f, 0.25f,
                0.00f, 0.47f, 0.00f, 0.30f, 0.81f,
                0.50f, 0.8f, 0.50f, 0.50f
        };

        //SynthStrings
        float SynthStrings[] = {
                1.0f, 0.51f, 0.24f, 0.0f, 0.0f,
                0.35f, 0.42f, 0.26f, 0.75f, 0.14f,
                0.69f, 0.00f, 0.67f, 0.55f, 0.97f,
                0.42f, 0.70f, 1.0f, 0.42f, 0.84f,
                0.67f, 0.1f, 0.47f, 0.50f
        };

        //SynthStrings2
        float SynthStrings2[] = {
                0.75f, 0.51f, 0.29f, 0.00f, 0.49f,
                0.50f, 0.55f, 0.16f, 0.69f, 0.08f,
                0.20f, 0.76f, 0.29f, 0.76f, 1.00f,
                0.46f, 0.80f, 1.00f, 0.39f, 0.79f,
                0.27f, 0.0f, 0.68f, 0.50f
        };

        //LeslieOrgan
        float LeslieOrgan[] = {
                0.00f, 0.50f, 0.53f, 0.00f, 0.13f,
                0.39f, 0.38f, 0.74f, 0.54f, 0.20f,
                0.0f, 0.0f, 0.55f, 0.52f, 0.31f,
                0.0f, 0.17f, 0.73f, 0.28f, 0.87f,
                0.24f, 0.0f, 0.29f, 0.50f
        };

        //ClickOrgan
        float ClickOrgan[] = {
                0.50f, 0.77f, 0.52f, 0.0f, 0.35f,
                0.50f, 0.44f, 0.50f, 0.65f, 0.16f,
                0.00f, 0.00f, 0.0f, 0.18f, 0.0f,
                0.00f, 0.75f, 0.80f, 0.00f, 0.81f,
                0.49f, 0.0f, 0.44f, 0.50f
        };

        //HardOrgan
        float HardOrgan[] = {
                0.89f, 0.91f, 0.37f, 0.0f, 0.35f,
                0.50f, 0.51f, 0.62f, 0.54f, 0.00f,
                0.00f, 0.00f, 0.37f, 0.00f, 1.00f,
                0.04f, 0.08f, 0.72f, 0.04f, 0.77f,
                0.49f, 0.0f, 0.58f, 0.50f
        };

        float BassClarinet[] = {
                1.0f, 0.51f, 0.51f, 0.37f, 0.0f,
                0.50f, 0.51f, 0.10f, 0.50f, 0.11f,
                0.50f, 0.00f, 0.00f, 0.00f, 0.25f,
                0.35f, 0.65f, 0.65f, 0.32f, 0.79f,
                0.49f, 0.20f, 0.35f, 0.50f
        };

        float Trumpet[] = {
                0.00f, 0.51f, 0.51f, 0.82f, 0.06f,
                0.50f, 0.57f, 0.00f, 0.32f, 0.15f,
                0.50f, 0.21f, 0.15f, 0.00f, 0.25f,
                0.24f, 0.60f, 0.80f, 0.10f, 0.75f,
                0.55f, 0.25f, 0.69f, 0.50f
        };

        float SoftHorn[] = {
                0.12f, 0.90f, 0.67f, 0.0f, 0.35f,
                0.50f, 0.50f, 0.21f, 0.29f, 0.12f,
                0.60f, 0.00f, 0.35f, 0.36f, 0.25f,
                0.08f, 0.50f, 1.0f, 0.27f, 0.83f,
                0.51f, 0.10f, 0.25f, 0.50f
        };

        float BrassSection[] = {
                0.43f, 0.76f, 0.23f, 0.0f, 0.28f,
                0.36f, 0.50f, 0.00f, 0.59f, 0.00f,
                0.50f, 0.24f, 0.16f, 0.91f, 0.08f,
                0.17f, 0.50f, 0.8f, 0.45f, 0.81f,
                0.5f, 0.0f, 0.58f, 0.50f
        };

        //SynthBrass
        float SynthBrass[] = {
                0.40f, 0.51f, 0.25f, 0.0f, 0.30f,
                0.28f, 0.39f, 0.15f, 0.75f, 0.0f,
                0.5f, 0.39f, 0.30f, 0.82f, 0.25f,
                0.33f, 0.74f, 0.76f, 0.41f, 0.81f,
                0.47f, 0.23f, 0.50f, 0.50f
        };


        //Power PWM
        float PowerPWM[] = {
                1.00f, 0.27f, 0.22f, 0.00f, 0.35f,
                0.50f, 0.82f, 0.13f, 0.75f, 0.00f,
                0.00f, 0.24f, 0.30f, 0.88f, 0.34f,
                0.0f, 0.50f, 1.0f, 0.48f, 0.71f,
                0.37f, 0.0f, 0.35f, 0.50f
        };

        //Detuned Synth Brass
        float DetSynthBrass[] = {
                0.68f, 0.50f, 0.93f, 0.0f, 0.31f,
                0.62f, 0.26f, 0.07f, 0.85f, 0.0f,
                0.66f, 0.00f, 0.83f, 0.00f, 0.05f,
                0.0f, 0.75f, 0.54f, 0.32f, 0.76f,
                0.37f, 0.29f, 0.56f, 0.50f
        };

        //Water Velocity
        float WaterVelocity[] = {
                0.76f, 0.51f, 0.35f, 0.00f, 0.49f,
                0.50f, 0.87f, 0.67f, 1.00f, 0.32f,
                0.09f, 0.95f, 0.56f, 0.72f, 1.00f,
                0.04f, 0.76f, 0.11f, 0.46f, 0.88f,
                0.72f, 0.0f, 0.38f, 0.50f
        };

        float Ghost[] = {
                0.75f, 0.51f, 0.24f, 0.45f, 0.16f,
                0.48f, 0.38f, 0.58f, 0.75f, 0.16f,
                0.81f, 0.00f, 0.30f, 0.40f, 0.31f,
                0.37f, 0.50f, 1.0f, 0.54f, 0.85f,
                0.83f, 0.43f, 0.46f, 0.50f
        };

        float SoftEPiano[] = {
                0.31f, 0.51f, 0.43f, 0.00f, 0.35f,
                0.50f, 0.34f, 0.26f, 0.53f, 0.00f,
                0.63f, 0.00f, 0.22f, 0.00f, 0.39f,
                0.00f, 0.80f, 0.00f, 0.44f, 0.81f,
                0.51f, 0.0f, 0.50f, 0.50f
        };


        float ThumbPiano[] = {
                0.72f, 0.82f, 1.0f, 0.0f, 0.35f,
                0.5f, 0.37f, 0.47f, 0.54f, 0.0f,
                0.50f, 0.0f, 0.45f, 0.0f, 0.39f,
                0.0f, 0.39f, 0.0f, 0.48f, 0.81f,
                0.6f, 0.0f, 0.71f, 0.50f
        };

        float SteelDrums[] = {
                0.81f, 0.76f, 0.19f, 0.0f, 0.18f,
                0.70f, 0.40f, 0.30f, 0.54f, 0.17f,
                0.40f, 0.00f, 0.42f, 0.23f, 0.47f,
                0.12f, 0.48f, 0.0f, 0.49f, 0.53f,
                0.36f, 0.34f, 0.56f, 0.50f
        };

        float CarHorn[] = {
                0.57f, 0.49f, 0.31f, 0.0f, 0.35f,
                0.50f, 0.46f, 0.00f, 0.68f, 0.00f,
                0.50f, 0.46f, 0.30f, 1.00f, 0.23f,
                0.30f, 0.50f, 1.00f, 0.31f, 1.00f,
                0.38f, 0.0f, 0.50f, 0.50f
        };

        float Helicopter[] = {
                0.00f, 0.25f, 0.50f, 0.0f, 0.35f,
                0.50f, 0.08f, 0.36f, 0.69f, 1.00f,
                0.50f, 1.00f, 1.00f, 0.0f, 1.00f,
                0.96f, 0.50f, 1.00f, 0.92f, 0.97f,
                0.50f, 1.00f, 0.00f, 0.50f
        };

        float ArcticWind[] = {
                0.00f, 0.25f, 0.50f, 0.0f, 0.35f,
                0.50f, 0.16f, 0.85f, 0.50f, 0.28f,
                0.50f, 0.37f, 0.3f, 0.00f, 0.25f,
                0.89f, 0.50f, 1.0f, 0.89f, 0.24f,
                0.50f, 1.0f, 1.0f, 0.50f
        };

        float Thip[] = {
                1.00f, 0.37f, 0.51f, 0.0f, 0.35f,
                0.50f, 0.00f, 1.00f, 0.97f, 0.00f,
                0.50f, 0.02f, 0.20f, 0.00f, 0.20f,
                0.00f, 0.46f, 0.00f, 0.30f, 0.81f,
                0.50f, 0.78f, 0.48f, 0.50f
        };

        float SynthTom[] = {
                0.0f, 0.25f, 0.50f, 0.0f, 0.76f,
                0.94f, 0.30f, 0.33f, 0.76f, 0.00f,
                0.68f, 0.00f, 0.59f, 0.00f, 0.59f,
                0.10f, 0.50f, 0.0f, 0.50f, 0.81f,
                0.50f, 0.70f, 0.0f, 0.50f
        };

        float SquelchyFrog[] = {
                0.50f, 0.41f, 0.23f, 0.45f, 0.77f,
                0.00f, 0.40f, 0.65f, 0.95f, 0.00f,
                0.50f, 0.33f, 0.50f, 0.00f, 0.25f,
                0.0f, 0.70f, 0.65f, 0.18f, 0.32f,
                1.00f, 0.0f, 0.06f, 0.5f
        };

        // The first eight entries repeat the free list, so a buyer finds the same presets at
        // positions 0 to 7 as before; the full set follows from position 8.
        patchListPro = new ArrayList<>();
        patchListPro.add(defaultPatch);
        patchListPro.add(rubberBacking);
        patchListPro.add(monosynth);
        patchListPro.add(Bass303Sqr);
        patchListPro.add(Bass303Saw);
        patchListPro.add(AnalogBass);
        patchListPro.add(bubble);
        patchListPro.add(SynthStrings);

        // defaultPatch and several others sit at more than one position, and in both lists, as the
        // same array object. An edit made at pro position 0 therefore also shows at pro position 8
        // and at free position 0.
        patchListPro.add(defaultPatch);
        patchListPro.add(echoPad);
        patchListPro.add(spaceChimes);
        patchListPro.add(solidBacking);
        patchListPro.add(velocityBacking);
        patchListPro.add(rubberBacking);
        patchListPro.add(lead808State);
        patchListPro.add(monoGlide);
        patchListPro.add(detunedTechnoLead);
        patchListPro.add(hardLead);
        patchListPro.add(bubble);
        patchListPro.add(monosynth);
        patchListPro.add(moogcuryLite);
        patchListPro.add(GangstaWhine);
        patchListPro.add(HigherSynth);
        patchListPro.add(Bass303Saw);
        patchListPro.add(Bass303Sqr);
        patchListPro.add(AnalogBass);
        patchListPro.add(AnalogBass2);
        patchListPro.add(LowPulses);
        patchListPro.add(SineInfraBass);
        patchListPro.add(WobbleBass);
        patchListPro.add(SquelchBass);
        patchListPro.add(RubberBass);
        patchListPro.add(SoftPickBass);
        patchListPro.add(FretlessBass);
        patchListPro.add(Whistler);
        patchListPro.add(SoftPad);
        patchListPro.add(Pizzicato);
        patchListPro.add(SynthStrings);
        patchListPro.add(SynthStrings2);
        patchListPro.add(LeslieOrgan);
        patchListPro.add(ClickOrgan);
        patchListPro.add(HardOrgan);
        patchListPro.add(BassClarinet);
        patchListPro.add(Trumpet);
        patchListPro.add(SoftHorn);
        patchListPro.add(BrassSection);
        patchListPro.add(SynthBrass);
        patchListPro.add(DetSynthBrass);
        patchListPro.add(PowerPWM);
        patchListPro.add(WaterVelocity);
        patchListPro.add(Ghost);
        patchListPro.add(SoftEPiano);
        patchListPro.add(ThumbPiano);
        patchListPro.add(SteelDrums);
        patchListPro.add(CarHorn);
        patchListPro.add(Helicopter);
        patchListPro.add(ArcticWind);
        patchListPro.add(Thip);
        patchListPro.add(SynthTom);
        patchListPro.add(SquelchyFrog);

        patchNamesPro = new ArrayList<>();


        // Names pair with patchListPro by index: eight here plus 52 from the second "ANALOG FIFTH"
        // onward, 60 in all, so that position 9, "Echo Pad [SA]", names echoPad.
        patchNamesPro.add("ANALOG FIFTH");
        patchNamesPro.add("RUBBER MAN");
        patchNamesPro.add("MONOSYNTH");
        patchNamesPro.add("JX SQUARE BASS");
        patchNamesPro.add("JX SAW BASS");
        patchNamesPro.add("ANALOG BASS");
        patchNamesPro.add("FUNKY BLOB");
        patchNamesPro.add("SYNTH STRINGS");

        patchNamesPro.add("ANALOG FIFTH");
        patchNamesPro.add("Echo Pad [SA]");
        patchNamesPro.add("Space Chimes [SA]");
        patchNamesPro.add("Solid Backing");
        patchNamesPro.add("Velocity Backing [SA]");
        patchNamesPro.add("Rubber Backing [ZF]");
        patchNamesPro.add("808 State Lead");
        patchNamesPro.add("Mono Glide");
        patchNamesPro.add("Detuned Techno Lead");
        patchNamesPro.add("Hard Lead [SA]");
        patchNamesPro.add("Bubble");
        patchNamesPro.add("Monosynth");
        patchNamesPro.add("Moogcury Lite");
        patchNamesPro.add("Gangsta Whine");
        patchNamesPro.add("Higher Synth [ZF]");

        patchNamesPro.add("303 Saw Bass");
        patchNamesPro.add("303 Square Bass");
        patchNamesPro.add("Analog Bass");
        patchNamesPro.add("Analog Bass 2");
        patchNamesPro.add("Low Pulses");
        patchNamesPro.add("Sine Infra-Bass");
        patchNamesPro.add("Wobble Bass [SA]");
        patchNamesPro.add("Squelch Bass");
        patchNamesPro.add("Rubber Bass [ZF]");
        patchNamesPro.add("Soft Pick Bass");
        patchNamesPro.add("Fretless Bass");
        patchNamesPro.add("Whistler");

        patchNamesPro.add("Very Soft Pad");
        patchNamesPro.add("Pizzicato");
        patchNamesPro.add("Synth Strings");

        patchNamesPro.add("Synth Strings 2");
        patchNamesPro.add("Leslie Organ");
        patchNamesPro.add("Click Organ");

        patchNamesPro.add("Hard Organ");
        patchNamesPro.add("Bass Clarinet");
        patchNamesPro.add("Trumpet");
        patchNamesPro.add("Soft Horn");
        patchNamesPro.add("Brass Section");
        patchNamesPro.add("Synth Brass");
        patchNamesPro.add("Detuned Syn Brass [ZF]");

        patchNamesPro.add("Power PWM");
        patchNamesPro.add("Water Velocity [SA]");
        patchNamesPro.add("Ghost [SA]");
        patchNamesPro.add("Soft E.Piano");
        patchNamesPro.add("Thumb Piano");
        patchNamesPro.add("Steel Drums [ZF]");
        patchNamesPro.add("Car Horn");
        patchNamesPro.add("Helicopter");
        patchNamesPro.add("Arctic Wind");
        patchNamesPro.add("Thip");
        patchNamesPro.add("Synth Tom");
        patchNamesPro.add("Squelchy Frog");


        // PATCH MAP
        patchList = new ArrayList<>();
        // The same eight arrays as the first eight pro entries, so free and premium users share
        // these objects and each other's edits.
        patchList.add(defaultPatch);
        patchList.add(rubberBacking);
        patchList.add(monosynth);
        patchList.add(Bass303Sqr);
        patchList.add(Bass303Saw);
        patchList.add(AnalogBass);
        patchList.add(bubble);
        patchList.add(SynthStrings);

        patchListPro.add(defaultPatch);
        patchListPro.add(rubberBacking);
        patchListPro.add(monosynth);
        patchListPro.add(Bass303Sqr);
        patchListPro.add(Bass303Saw);
        patchListPro.add(AnalogBass);
        patchListPro.add(bubble);
        patchListPro.add(SynthStrings);

        patchNames = new ArrayList<>();


        // Eight names for the eight patchList entries, matching the first eight pro names.
        patchNames.add("ANALOG FIFTH");
        patchNames.add("RUBBER MAN");
        patchNames.add("MONOSYNTH");
        patchNames.add("JX SQUARE BASS");
        patchNames.add("JX SAW BASS");
        patchNames.add("ANALOG BASS");
        patchNames.add("FUNKY BLOB");
        patchNames.add("SYNTH STRINGS");

        // Shows the default preset on the controls before the service connects; no knob listener
        // has been attached at this point.
        populateKnobs(defaultPatch);

    } //END CREATE

    // store a knob change (0-100) into the selected patch as 0.0-1.0
    private void changePatchProperty(int patchId, int property, float valueFloat) {
        // With premium the spinner shows patchNamesPro, so patchId indexes patchListPro. A patchId
        // at or beyond the end of the list is ignored silently.
        List patches = isPremiumPurchased() ? patchListPro : patchList;
        if (patches.size() > patchId) {
            float[] patchOne = (float[]) patches.get(patchId);
            // Stores the 0-100 knob value as a fraction, in place. A knob at 73 for property 15
            // writes 0.73 into slot 15 of the shared array, so every list position holding that
            // array sees the change.
            patchOne[property] = valueFloat / 100;
            Log.i("SYNTH", "patch " + Arrays.toString(patchOne) + " id: " + patchId + " property:" + property + " value=" + valueFloat);
        }
    }

    /**
     * Centers the pitch wheel at 64, the midpoint of its 0-127 range, once the service connects.
     */
    private void initKnobLevels(MidiListener synthMidi) {
        // pitch wheel to center
        pitchWheel.setValue(64);
    }

    /**
     * Builds a default ad request and starts loading the interstitial. It is called once from
     * onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestInter = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequestInter);
    }

    /**
     * Queries the package manager for the low-latency and pro audio features. Only the low-latency
     * flag is returned; the pro audio flag is just logged.
     */
    private boolean checkForLowLatency() {

        final PackageManager packageManager = getPackageManager();
        boolean lowLatencySupported = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        boolean proAudioSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);

        Log.i("LATENCY", "LOW LATENCY support: " + lowLatencySupported + " AUDIO PRO suppert: " + proAudioSupported);

        return lowLatencySupported;
    }

    /**
     * Unregisters the receiver registered in setupUsbMidi and the one registered in onCreate,
     * before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        Log.d("cosmo", "activity onDestroy");
        unregisterReceiver(usbReceiver_);
        unregisterReceiver(updateUIReceiver);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        if (key.equals("keyboard_type")) {
            String unicon = prefs.getString(key, "2row");
        } else if (key.equals("vel_sens") || key.equals("vel_avg")) {
            float sens = prefs.getFloat("vel_sens", 0.5f);
            float avg = prefs.getFloat("vel_avg", 64);
        }
    }

    // save the patch values so they survive the activity being recreated
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Each patchList array is stored under its index as a string key, "0" to "7" for the free
        // list, and numPatches tells the restore how many keys to read. patchListPro is not part
        // of the saved state.
        super.onSaveInstanceState(savedInstanceState);
        Log.i("SYNTH-SAVE", "onSaveInstanceState");
        savedInstanceState.putString("MyString", "RESTORE INSTANCE!");

        for (int i = 0; i < patchList.size(); i++) {
            float[] patchOne = (float[]) patchList.get(i);
            savedInstanceState.putFloatArray("" + i, patchOne);
        }
        savedInstanceState.putInt("numPatches", patchList.size());
    }

    // Called only when there is a state previously saved by onSaveInstanceState().
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, so onCreate has already filled patchList with the built-in presets.
        // Those entries are cleared and replaced, in order, by the saved arrays.
        super.onRestoreInstanceState(savedInstanceState);
        String myString = savedInstanceState.getString("MyString");

        int numPatches = savedInstanceState.getInt("numPatches");
        patchList.clear();
        for (int i = 0; i < numPatches; i++) {
            float[] patchOne = savedInstanceState.getFloatArray("" + i);
            patchList.add(patchOne);
        }

        Log.i("SYNTH-RESTORE", "msg=" + myString);
    }

    // **********************
    // ***   U S B   I/O  ***
    // **********************

    @Override
    protected void onNewIntent(Intent intent) {
        // Only an attach intent connects a device; for any other new intent nothing is shown and
        // the message line keeps its state.
        boolean midiResult = connectUsbFromIntent(intent);
        if (midiResult) {
            Toast.makeText(getApplicationContext(), "USB OTG MIDI Keyboard CONNECTED!", Toast.LENGTH_SHORT).show();

            //redraw display
            messageLine.setKeyboard(midiResult);
        }
    }

    /**
     * Returns true without knowing the outcome when the service is not bound yet. The real result
     * is shown as a toast by onSynthConnected when it connects the stored device.
     */
    boolean connectUsbMidi(UsbDevice device) {
        boolean connectUsbMidi;

        if (synthesizerService_ != null) {
            connectUsbMidi = synthesizerService_.connectUsbMidi(device);
        } else {
            // service not bound yet: connect in onSynthConnected()
            usbDevicePending_ = device;
            connectUsbMidi = true;
        }

        return connectUsbMidi;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    boolean connectUsbFromIntent(Intent intent) {
        boolean connectUsbMidi;

        // Any other action, such as a normal launch from the home screen, yields false, which
        // setupUsbMidi shows as no keyboard.
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            connectUsbMidi = connectUsbMidi(device);
        } else {
            connectUsbMidi = false;
        }

        return connectUsbMidi;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    void setupUsbMidi(Intent intent) {
        // Request code 0 and flags 0. The receiver registered just below must be in place before
        // the permission request sent from onSynthConnected can be answered.
        permissionIntent_ = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        registerReceiver(usbReceiver_, filter);

        // When the activity was launched by attaching a device, that device is connected here, or
        // stored as pending if the service is not bound yet.
        boolean midiResult = connectUsbFromIntent(intent);

        messageLine.setKeyboard(midiResult);
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, so setupUsbMidi can
     * register it. Inside onReceive, this refers to the receiver itself, the same monitor that
     * onSynthConnected locks through usbReceiver_.
     */
    BroadcastReceiver usbReceiver_ = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The granted flag defaults to false when absent, which is treated as a
                    // refusal. Either way the pending flag is cleared afterwards, so a later
                    // service connection can ask again.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        boolean midiResult = connectUsbMidi(device);
                        Toast.makeText(getApplicationContext(), "MIDI Keyboard! " + midiResult, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Give permission to your MIDI Keyboard!", Toast.LENGTH_SHORT).show();
                    }
                    permissionRequestPending_ = false;
                }
            }
        }
    };

    /**
     * Maps number 1 to 6 onto operator 5 down to 0, that is six minus number; any other number
     * leaves the operator at 0.
     */
    private void sendVolumeMidi(int number, int value) {
        int operator = 0;
        switch (number) {
            case 1:
                operator = 5;
                break;
            case 2:
                operator = 4;
                break;
            case 3:
                operator = 3;
                break;
            case 4:
                operator = 2;
                break;
            case 5:
                operator = 1;
                break;
            case 6:
                operator = 0;
                break;
        }
        // SysEx: F0 43 10 00 xx yy F7, xx = parameter address, yy = value
        int controller = 0;
        // The address is 21 times the operator plus 16: number 2 gives operator 4 and address 4 *
        // 21 + 16 = 100, and number 6 gives 16.
        int address = 21 * operator;
        address = address + 16;
        // MIDI data bytes must be below 128, so callers pass values within 0 to 127 for the value
        // byte.
        byte[] sysex = {(byte) 0xf0, (byte) 0x43, (byte) 0x10, (byte) controller, (byte) address, (byte) value, (byte) 0xf7};
        synthesizerService_.sendRawMidi(sysex);
    }

    /**
     * The group byte is fixed at 2 and the effect parameter number goes in the address byte, so
     * reverb size at 40 sends F0 43 10 02 01 28 F7.
     */
    private void sendFXMidi(int number, int value) {
        // SysEx: F0 43 10 02 address value F7
        int parameter = 2;
        byte[] sysex = {(byte) 0xf0, (byte) 0x43, (byte) 0x10, (byte) parameter, (byte) number, (byte) value, (byte) 0xf7};
        // Needs a bound service; every caller is a listener attached in onSynthConnected.
        synthesizerService_.sendRawMidi(sysex);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onSynthConnected() {

        // The service's MidiListener is the path into the synth for the on-screen keyboard and for
        // every control wired below.
        final MidiListener synthMidi = synthesizerService_.getMidiListener();
        keyboard.setMidiListener(synthMidi);
        initKnobLevels(synthMidi);
        pitchWheel.setFaderListener(new FaderListener() {
            @Override
            public void onFaderChanged(double newValue) {
                // A wheel at 64 sends 8192, the center of the 0-16383 bend range, and 127 sends
                // 16256. The incoming handler further down divides by 128 to move the wheel back.
                int value = (int) Math.round(newValue);

                Log.i("PB:", " value=" + value);

                // 7-bit wheel value scaled to the 14-bit pitch bend range
                synthMidi.onPitchBend(0, value * 128);
            }
        });

        modWheel.setFaderListener(new FaderListener() {
            @Override
            public void onFaderChanged(double newValue) {
                int value = (int) Math.round(newValue);
                // Controller 1, the standard MIDI modulation wheel, sent on channel 0.
                synthMidi.onController(0, 1, value);
            }
        });

        // RESONANCE
        filterResonance.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("RESONANSE", " value=" + newValue);
                // Rounded to the nearest integer, so a knob at 49.6 sends 50; the effect knobs
                // further down truncate instead.
                int value = (int) Math.round(newValue);
                // Each synth knob sends its own controller on channel 0 and stores the same value
                // in a preset slot: resonance CC 71 to slot 7, release 72 to 18, attack 73 to 15,
                // cutoff 74 to 6, decay 75 to 16, sustain 76 to 17, VCF attack 77 to 11, VCF
                // sustain 78 to 13, VCF release 79 to 14, VCF decay 80 to 12, VCF env 81 to 8, VCF
                // LFO 82 to 9 and VCF velocity 83 to 10.
                synthMidi.onController(0, 71, value);
                changePatchProperty(patchId, 7, value);
            }
        });

        // RELEASE
        knobRelease.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("RELEASE", " value=" + newValue);
                int value = (int) Math.round(newValue);
                synthMidi.onController(0, 72, value);
                changePatchProperty(patchId, 18, value);
            }
        });

        // ATTACK
        knobAttack.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("ATTACK", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 73, value);
                changePatchProperty(patchId, 15, value);
            }
        });

        // CUTOFF
        filterCutoff.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("CUTOFF", " value=" + newValue);
                int value = (int) Math.round(newValue);
                synthMidi.onController(0, 74, value);
                changePatchProperty(patchId, 6, value);
            }
        });

        // DECAY
        knobDecay.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("DECAY", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 75, value);
                changePatchProperty(patchId, 16, value);
            }
        });

        // SUSTAIN
        knobSustain.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("SUSTAIN", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 76, value);
                changePatchProperty(patchId, 17, value);
            }
        });

        // VCF ATTACK
        vcfAttack.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF ATTACK", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 77, value);
                changePatchProperty(patchId, 11, value);
            }
        });

        // VCF SUSTAIN
        vcfSustain.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF SUSTAIN", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 78, value);
                changePatchProperty(patchId, 13, value);
            }
        });

        // VCF RELEASE
        vcfRelease.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF RELEASE", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 79, value);
                changePatchProperty(patchId, 14, value);
            }
        });

        // VCF DECAY
        vcfDecay.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF DECAY", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 80, value);
                changePatchProperty(patchId, 12, value);
            }
        });

        // VCF ENV
        vcfEnv.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF ENVELOPE", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 81, value);
                changePatchProperty(patchId, 8, value);
            }
        });

        // VCF LFO
        vcfLFO.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF LFO", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 82, value);
                changePatchProperty(patchId, 9, value);
            }
        });

        // VCF VEL
        vcfVel.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("VCF Velocity", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 83, value);
                changePatchProperty(patchId, 10, value);
            }
        });

        // OSC MIX
        oscMix.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("OSC MIX", " value=" + newValue);
                int value = (int) Math.round(newValue);
                //CUSTOM CONTROLLER
                synthMidi.onController(0, 84, value);
                // The oscillator and modulation knobs continue the series: mix CC 84 to slot 0,
                // tune 85 to 1, fine 86 to 2, LFO 87 to 19, PWM 88 to 20 and noise 89 to 21.
                changePatchProperty(patchId, 0, value);
            }
        });

        // OSC TUNE
        oscTune.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("OSC TUNE", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 85, value);
                changePatchProperty(patchId, 1, value);
            }
        });

        // OSC FINE
        oscFine.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("OSC FINE", " value=" + newValue);
                int value = (int) Math.round(newValue);

                synthMidi.onController(0, 86, value);
                changePatchProperty(patchId, 2, value);
            }
        });

        // LFO
        knobLFO.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("LFO RATE", " value=" + newValue);
                int value = (int) Math.round(newValue);
                synthMidi.onController(0, 87, value);
                changePatchProperty(patchId, 19, value);
            }
        });

        // PWM
        knobPWM.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("PWM", " value=" + newValue);
                int value = (int) Math.round(newValue);
                synthMidi.onController(0, 88, value);
                changePatchProperty(patchId, 20, value);
            }
        });

        // NOISE
        knobNoise.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                Log.i("NOISE", " value=" + newValue);
                int value = (int) Math.round(newValue);
                synthMidi.onController(0, 89, value);
                changePatchProperty(patchId, 21, value);
            }
        });


        // ********************
        // -- SPINNER PATCH --
        // ********************
        if (presetSpinner.getAdapter() == null) {
            // The free names are installed only if nothing has set an adapter already; a premium
            // refresh or a loaded bank may have installed another list first.
            Log.i("PATCH", "fillout");
            CustomArrayAdapter customAdapter = new CustomArrayAdapter(this, android.R.layout.simple_spinner_item, patchNames);
            presetSpinner.setAdapter(customAdapter);
        }

        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                Log.i("SYNTH", "SPINNER item selected position=" + position);
                // The spinner position becomes both the patch index and the program number. With
                // premium the pro name list is shown, and its positions index patchListPro.
                patchId = position;
                // The position doubles as the program number on channel 0, so the fourth entry
                // sends program 3.
                synthMidi.onProgramChange(0, position);

                List patches = isPremiumPurchased() ? patchListPro : patchList;
                // A position past the end of the chosen list only sends the program change and
                // leaves the knobs as they are, which happens with a loaded bank longer than that
                // list.
                if (patches.size() > patchId) {
                    float[] patchOne = (float[]) patches.get(patchId);
                    populateKnobs(patchOne);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        }); // END SPINNER

        // **************
        // -- REVERB --
        // **************
        // on / off (inverted)
        fxReverbOff.setButtonListener(new ButtonTogListener() {
            @Override
            public void onValueChanged(int value) {
                // Inverted: a toggle value of 1 sends 0, and any other value sends 1.
                value = value == 1 ? 0 : 1;
                sendFXMidi(0, value);
            }
        });
        fxReverbSize.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                // Truncated rather than rounded, so 49.9 sends 49; the knob's 0 to 100 range keeps
                // it a valid data byte.
                int value = (int) newValue;
                sendFXMidi(1, value);
            }
        });
        fxReverbDensity.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(2, value);
            }
        });
        fxReverbDecay.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(4, value);
            }
        });
        fxReverbDamp.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(5, value);
            }
        });
        // Effect parameter numbers in use: reverb on 0, size 1, density 2, decay 4, damp 5,
        // predelay 6, mix 7 and early mix 8; delay on 10, time 11, feedback 12 and mix 14.
        fxReverbPredelay.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(6, value);
            }
        });
        fxReverbMix.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(7, value);
            }
        });
        fxReverbEarlyMix.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(8, value);
            }
        });

        // ****************
        // -- DELAY --
        // ****************
        fxDelayOff.setButtonListener(new ButtonTogListener() {
            @Override
            public void onValueChanged(int value) {
                // Sent as is, unlike the reverb toggle.
                sendFXMidi(10, value);
            }
        });
        fxDelayTime.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                // Only the display is scaled: a knob at 35 shows 350 on the indicator but sends
                // 35.
                Double dValue = Double.valueOf(value) * 10;
                delayIndicator.setValue(dValue);
                sendFXMidi(11, value);
            }
        });

        fxDelayFeedback.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(12, value);
            }
        });
        fxDelayMix.setKnobListener(new KnobListener() {
            @Override
            public void onKnobChanged(double newValue) {
                int value = (int) newValue;
                sendFXMidi(14, value);
            }
        });
        // **********************
        // **   SYNTH EVENTS   **
        // **********************
        synthesizerService_.setMidiListener(new MidiAdapter() {
            @Override
            public void onNoteOn(int channel, final int note, final int velocity) {
                // Incoming MIDI from the service is mirrored onto the widgets. Each callback posts
                // its work to the UI thread, because views may only be changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        keyboard.onNote(note, velocity);
                        midiView.setLight(true);
                        messageLine.setNoteOn(note, velocity);
                    }
                });
            }

            @Override
            public void onNoteOff(int channel, final int note, final int velocity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Note off clears the key by passing velocity 0 to the keyboard and turns
                        // the MIDI light off.
                        keyboard.onNote(note, 0);
                        midiView.setLight(false);
                        messageLine.setNoteOff(note, velocity);
                    }
                });
            }

            @Override
            public void onController(int channel, final int cc, final int value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the mod wheel and controllers 71 to 76 move widgets. Any other
                        // controller number, including 77 to 89 sent by the other knobs, changes
                        // nothing on screen.
                        if (cc == 1) {
                            modWheel.setValue(value);
                            messageLine.setModWheel(value);
                        } else if (cc == 70) {
                            // not handled
                        } else if (cc == 71) {
                            filterResonance.setValue(value);
                        } else if (cc == 72) {
                            knobRelease.setValue(value);
                        } else if (cc == 73) {
                            knobAttack.setValue(value);
                        } else if (cc == 74) {
                            filterCutoff.setValue(value);
                        } else if (cc == 75) {
                            knobDecay.setValue(value);
                        } else if (cc == 76) {
                            knobSustain.setValue(value);
                        } else if (cc == 77) {
                            // not handled
                        } else if (cc == 78) {
                            // not handled
                        }
                    }
                });
            }

            @Override
            public void onProgramChange(int channel, final int program) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageLine.setProgramChange(program);

                    }
                });
            }

            @Override
            public void onPitchBend(int channel, final int value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageLine.setPitchBend(value);
                        // Reverses the outgoing scaling: 8192 gives 64, and 16383 gives 127
                        // through integer division.
                        int result = value / 128;
                        pitchWheel.setValue(result);
                    }
                });
            }
        });
        // A device stored by connectUsbMidi before the service was bound is connected now, its
        // result is shown, and the slot is cleared.
        if (usbDevicePending_ != null) {
            // A device arrived before the service was bound: connect it now.
            boolean midiResult = synthesizerService_.connectUsbMidi(usbDevicePending_);
            Toast.makeText(getApplicationContext(), "MIDI Keyboard " + midiResult, Toast.LENGTH_SHORT).show();
            usbDevicePending_ = null;
        } else {
            // Check if there is a device that needs permission to be accessed
            UsbDevice usbDevicePermission = synthesizerService_.usbDeviceNeedsPermission();
            // With no pending device, the service reports a device it cannot open without
            // permission. The flag, checked and set under the usbReceiver_ lock, lets only one
            // request be open until the receiver clears it.
            if (usbDevicePermission != null) {
                synchronized (usbReceiver_) {
                    if (!permissionRequestPending_) {
                        permissionRequestPending_ = true;
                        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
                        usbManager.requestPermission(usbDevicePermission, permissionIntent_);
                    }
                }
            }
        }
    }

    /**
     * Applies a preset to the controls: slot 3 sets the mode indicator, slots 0 to 2 and 4 to 21
     * set one knob each, and slots past 21 fall through the switch without effect.
     */
    public void populateKnobs(float[] patch) {
        for (int p = 0; p < patch.length; p++) {
            float valueFloat = patch[p];
            // Fraction to knob scale, rounded: 0.37 gives 37, 0.73 gives 73.
            int value = Math.round(valueFloat * 100);
            // index 3 is shown as a mode number (0-7) instead of a knob value
            int valueMode = (int) (patch[p] * 7.9f);
            Log.i("SYNTH", "PARAM: " + p + " VALUE: " + value);
            switch (p) {
                case 0:
                    oscMix.setValue(value);
                    break;
                case 1:
                    oscTune.setValue(value);
                    break;
                case 2:
                    oscFine.setValue(value);
                    break;
                case 3:
                    // 0.30 times 7.9 is 2.37, which truncates to mode 2; 1.0 gives 7, the highest
                    // mode, and 0 gives 0.
                    polyModeIndicator.setMode(valueMode);
                    break;
                case 4:
                    oscRate.setValue(value);
                    break;
                case 5:
                    oscBend.setValue(value);
                    break;
                case 6:
                    filterCutoff.setValue(value);
                    break;
                case 7:
                    filterResonance.setValue(value);
                    break;
                case 8:
                    vcfEnv.setValue(value);
                    break;
                case 9:
                    vcfLFO.setValue(value);
                    break;
                case 10:
                    vcfVel.setValue(value);
                    break;
                case 11:
                    vcfAttack.setValue(value);
                    break;
                case 12:
                    vcfDecay.setValue(value);
                    break;
                case 13:
                    vcfSustain.setValue(value);
                    break;
                case 14:
                    vcfRelease.setValue(value);
                    break;
                case 15:
                    knobAttack.setValue(value);
                    break;
                case 16:
                    knobDecay.setValue(value);
                    break;
                case 17:
                    knobSustain.setValue(value);
                    break;
                case 18:
                    knobRelease.setValue(value);
                    break;
                case 19:
                    knobLFO.setValue(value);
                    break;
                case 20:
                    knobPWM.setValue(value);
                    break;
                case 21:
                    knobNoise.setValue(value);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Asks before closing. Yes calls finish, while No passes a null listener, so the dialog
        // just closes and the activity stays open.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Synth Super JX")
                .setMessage("Are you sure you want to close Synth SuperJX?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick (DialogInterface dialog,int which){
                        finish();

                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    // OPTION
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // no menu is shown
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSynthDisconnected() {
        // Detaches the incoming MIDI listener, so the service no longer posts updates to this
        // activity's views.
        synthesizerService_.setMidiListener(null);
    }

    /**
     * Two hex digits per byte, high nibble first. The byte 0xF0, stored as -16, is masked to 240
     * and becomes "F0"; the output is twice as long as the input.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xff;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0xf];
        }
        return new String(hexChars);
    }

    // ****************************
    // * BILLING WRAPPERS *
    // ****************************
    @Override
    public BillingManager getBillingManager() {
        // The manager created in onCreate with the controller's update listener.
        return mBillingManager;
    }

    @Override
    public boolean isPremiumPurchased() {
        // Delegates to BillingController. The answer decides which preset list the knob and
        // spinner listeners index, which names the spinner shows and whether the banner stays.
        return mBillingController.isPremiumPurchased();
    }

    @Override
    public boolean isGoldMonthlySubscribed() {
        return mBillingController.isGoldMonthlySubscribed();
    }

    @Override
    public boolean isGoldYearlySubscribed() {
        return mBillingController.isGoldYearlySubscribed();
    }

    @Override
    public boolean isTankFull() {
        return mBillingController.isTankFull();
    }

    /**
     * Updates UI to reflect model
     */
    public void showRefreshedUi() {
        // Update the fragment if it is showing
        if (mAcquireFragment != null) {
            mAcquireFragment.refreshUI();
        }

        // Pro version: full preset list and no banner ad
        Log.i("PURCHASE:", "Pro version:" + isPremiumPurchased());

        // On premium the spinner gets the 60 pro names and the banner is removed from its box;
        // nothing changes for free users.
        if (isPremiumPurchased()) {
            CustomArrayAdapter customAdapter = new CustomArrayAdapter(this, android.R.layout.simple_spinner_item, patchNamesPro);
            presetSpinner.setAdapter(customAdapter);
            addLayout.removeView(mAdView);
        }
    }

    /**
     * Passes readiness to the purchase dialog only once it has been created; otherwise
     * onPurchaseButtonClicked checks the response code itself when the dialog is first shown.
     */
    public void onBillingManagerSetupFinished() {
        if (mAcquireFragment != null) {
            mAcquireFragment.onManagerReady(this);
        }
    }

    public void onPurchaseButtonClicked() {
        Log.d("BILLING", "Purchase button clicked.");

        // The dialog is created once and reused, and is shown only when it is not already visible.
        if (mAcquireFragment == null) {
            mAcquireFragment = new AcquireFragment();
        }
        if (!isAcquireFragmentShown()) {
            // Show the fragment
            mAcquireFragment.show(getSupportFragmentManager(), "dialog");
            // UI will be updated by onManagerReady() once the BillingClient connects.
            if (mBillingManager != null
                    && mBillingManager.getBillingClientResponseCode() > -1) {
                // A response code above -1 is taken as a finished setup, so the dialog is told
                // right away instead of waiting for onBillingManagerSetupFinished.
                mAcquireFragment.onManagerReady(this);
            }
        }
    }


    // Returns whether the AcquireFragment is currently visible.
    public boolean isAcquireFragmentShown() {
        // False before the first purchase click, since the fragment is still null then.
        return mAcquireFragment != null && mAcquireFragment.isVisible();
    }

    /**
     * Returns null until the first purchase click creates the fragment.
     */
    public DialogFragment getDialogFragment() {
        return mAcquireFragment;
    }

}

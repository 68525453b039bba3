/*
 * Robolectric tests for USB MIDI input. Devices are built with one interface and a bulk IN
 * endpoint and registered with the shadow UsbManager, with or without permission. Attach intents,
 * permission replies and detach broadcasts then drive the activity and SynthesizerService.
 * Incoming bytes go into the service's usbConnection_ through its shadow. A separate thread reads
 * them, so each check first waits in Panel.awaitMidi before looking at the screen, knobs or LED.
 */
package com.zallelio.synth.superJX.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.widget.TextView;

import com.zallelio.synth.superJX.Host;
import com.zallelio.synth.superJX.android.widgets.fader.ModWheel;
import com.zallelio.synth.superJX.android.widgets.fader.PitchWheel;
import com.zallelio.synth.superJX.android.widgets.keyboard.KeyboardView;
import com.zallelio.synth.superJX.android.widgets.knob.KnobView;
import com.zallelio.synth.superJX.android.widgets.led.MidiLedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UsbMidiTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);

    /** A USB device with one interface of the given class and subclass, and a bulk IN endpoint. */
    private static UsbDevice device(String name, int interfaceClass, int interfaceSubclass) {
        // Interface id 1, alternate setting 0, the given class and subclass, and protocol 0.
        UsbInterface usbInterface = new UsbInterface(1, 0, "interface", interfaceClass, interfaceSubclass, 0);
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 4, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "configuration", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        return new UsbDevice.Builder(name, 0x1234, 0x5678, 0, 0, 0, "maker", name, "1.0",
                new UsbConfiguration[] {configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
    }

    private static UsbDevice keyboard() {
        // Audio class with subclass 3, which the USB audio class defines as MIDI Streaming.
        return device("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_AUDIO, 3);
    }

    private static Intent attached(UsbDevice device) {
        return new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
    }

    /**
     * Packets follow the USB-MIDI event layout: a code index byte for cable 0 (0x09 note on, 0x0B
     * control change, 0x0C program change, 0x0E pitch bend), then the MIDI bytes.
     */
    private static void play(int... packet) throws InterruptedException {
        byte[] bytes = new byte[packet.length];
        for (int i = 0; i < packet.length; i++) {
            bytes[i] = (byte) packet[i];
        }
        // Takes the connection of the service from the latest launch, so a device has to be
        // connected first.
        UsbDeviceConnection connection = Panel.part(Host.service, "usbConnection_");
        shadowOf(connection).writeIncomingData(bytes);
    }

    @Test
    public void anAttachedKeyboardConnectsAndItsMessagesReachTheEngineAndTheScreen() throws Exception {
        ActivityController<?> controller = Host.launch(null);
        MainActivity activity = (MainActivity) controller.get();
        // Registered with permission before the attach intent arrives through newIntent.
        shadowOf(usbManager).addOrUpdateUsbDevice(keyboard(), true);
        controller.newIntent(attached(keyboard()));
        Panel.idle();
        TextView messageLine = Panel.part(activity, "messageLine");
        assertTrue(ShadowToast.showedToast("USB OTG MIDI Keyboard CONNECTED!"));
        // A connection is reported both by a toast and on the message line.
        assertEquals("USB MIDI KEYBOARD: CONNECTED", messageLine.getText().toString());

        KeyboardView keyboard = Panel.part(activity, "keyboard");
        MidiLedView led = Panel.part(activity, "midiView");
        float x = keyboard.getWidth() / 44f;
        float y = keyboard.getHeight() * 0.8f;
        play(0x09, 0x90, 0x30, 0x64);
        Panel.awaitMidi("90 30 64");
        // The note from USB also draws the key in the pressed colour and lights the LED, as a
        // touch on the screen does.
        assertEquals(0xFFFF9900, Panel.pixel(keyboard, x, y));
        assertTrue(Panel.<Boolean>part(led, "light"));
        assertEquals("NOTE ON 48 VELOCITY 100", messageLine.getText().toString());

        // a note on with velocity 0 is a note off
        play(0x09, 0x90, 0x30, 0x00);
        // The engine receives it as a note off with the same note and velocity 0.
        Panel.awaitMidi("80 30 00");
        assertEquals(0xFFFFFFFF, Panel.pixel(keyboard, x, y));
        assertFalse(Panel.<Boolean>part(led, "light"));
        assertEquals("NOTE OFF 48 VELOCITY 0", messageLine.getText().toString());

        play(0x0B, 0xB0, 0x4A, 0x33);
        Panel.awaitMidi("B0 4A 33");
        // CC 74 with value 0x33 sets the cutoff knob to 51.
        assertEquals(51, Panel.knob(activity, "filterCutoff"), 0);

        play(0x0B, 0xB0, 0x01, 0x20);
        Panel.awaitMidi("B0 01 20");
        // Controller 1 with 0x20 moves the mod wheel to 32.
        assertEquals(32, Panel.<ModWheel>part(activity, "modWheel").getValue(), 0);
        assertEquals("MOD WHEEL 32", messageLine.getText().toString());

        // A program change has one data byte, so the last packet byte is padding.
        play(0x0C, 0xC0, 0x05, 0x00);
        Panel.awaitMidi("C0 05");
        assertEquals("PROGRAM CHANGE 5", messageLine.getText().toString());

        play(0x0E, 0xE0, 0x00, 0x60);
        Panel.awaitMidi("E0 00 60");
        assertEquals(96, Panel.<PitchWheel>part(activity, "pitchWheel").getValue(), 0);
        // Pitch bend with LSB 0 and MSB 0x60: 96 × 128 + 0 = 12288; the wheel shows the MSB, 96.
        assertEquals("PITCH BEND 12288", messageLine.getText().toString());
    }

    @Test
    public void aKeyboardWithoutPermissionIsAskedForItOnce() throws Exception {
        // Registered without permission before launch, so startup asks for it and sets the pending
        // flag.
        shadowOf(usbManager).addOrUpdateUsbDevice(keyboard(), false);
        MainActivity activity = (MainActivity) Host.launch(null).get();
        assertTrue(Panel.<Boolean>part(activity, "permissionRequestPending_"));
        PendingIntent permission = Panel.part(activity, "permissionIntent_");

        // Delivers the kind of reply the system sends, with the device and the grant flag as
        // extras.
        permission.send(app, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, keyboard()).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        Panel.idle();
        assertTrue(ShadowToast.showedToast("Give permission to your MIDI Keyboard!"));
        // A denial clears the pending flag, so a later request can be made.
        assertFalse(Panel.<Boolean>part(activity, "permissionRequestPending_"));

        shadowOf(usbManager).addOrUpdateUsbDevice(keyboard(), true);
        permission.send(app, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, keyboard()).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // After a grant the keyboard connects and two toasts report it.
        Panel.idle();
        assertTrue(ShadowToast.showedToast("MIDI Keyboard! true"));
        assertTrue(ShadowToast.showedToast("USB MIDI Keyboard CONNECTED!"));
    }

    @Test
    public void aDeviceWithoutMidiIsNotConnectedAndADetachedKeyboardIsLost() throws Exception {
        UsbDevice mouse = device("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_HID, 1);
        shadowOf(usbManager).addOrUpdateUsbDevice(mouse, true);
        // A HID device with no MIDI interface, delivered through the launch intent.
        MainActivity activity = (MainActivity) Host.launch(attached(mouse)).get();
        assertTrue(ShadowToast.showedToast("MIDI Keyboard false"));
        // The service opens no connection for it.
        assertEquals(null, Panel.part(Host.service, "usbConnection_"));

        shadowOf(usbManager).addOrUpdateUsbDevice(keyboard(), true);
        // Connecting directly returns true for the MIDI keyboard, so the detach below has a
        // connection to drop.
        assertTrue(Host.service.connectUsbMidi(keyboard()));
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, keyboard()));
        Panel.idle();
        // The detach clears the connection, shows a toast and resets the message line.
        assertEquals(null, Panel.part(Host.service, "usbConnection_"));
        assertTrue(ShadowToast.showedToast("USB MIDI Keyboard connection LOST!"));
        assertEquals("USB MIDI KEYBOARD: NOT CONNECTED", Panel.<TextView>part(activity, "messageLine").getText().toString());
    }
}

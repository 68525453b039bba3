package com.zallelio.synth.superJX.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zallelio.synth.superJX.android.AndroidGlue;
import com.zallelio.synth.superJX.core.midi.MidiListener;

import java.nio.ByteBuffer;

/**
 * Runs the native synth engine through AndroidGlue, and reads an attached USB MIDI keyboard on its
 * own thread, handing each message to the engine and to the screen's listener.
 */
public class SynthesizerService extends Service {

	/** Audio class subclass of a MIDI streaming interface. */
	private static final int USB_SUBCLASS_MIDISTREAMING = 3;

	/** The broadcast that tells whether a USB MIDI keyboard is connected. */
	private static final String ACTION_KEYBOARD_PRESENT = "com.midi.keyboard.present.action";

	public class LocalBinder extends Binder {
		public SynthesizerService getService() {
			return SynthesizerService.this;
		}
	}

	private final IBinder binder_ = new LocalBinder();
	private AndroidGlue androidGlue_;
	private volatile MidiListener midiListener_;

	private UsbDevice usbDevice_;
	private UsbDeviceConnection usbConnection_;
	private UsbInterface usbInterface_;
	private UsbRequest usbRequest_;

	private final BroadcastReceiver usbDetachReceiver_ = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (usbDevice_ != null && usbDevice_.equals(device)) {
				disconnectUsbMidi();
				sendBroadcast(new Intent(ACTION_KEYBOARD_PRESENT).putExtra("midiResult", false));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		String sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
		String framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
		androidGlue_ = new AndroidGlue();
		androidGlue_.start(sampleRate == null ? 44100 : Integer.parseInt(sampleRate),
				framesPerBuffer == null ? 256 : Integer.parseInt(framesPerBuffer));
		registerReceiver(usbDetachReceiver_, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder_;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(usbDetachReceiver_);
		disconnectUsbMidi();
		androidGlue_.shutdown();
		super.onDestroy();
	}

	public MidiListener getMidiListener() {
		return androidGlue_;
	}

	public void sendRawMidi(byte[] data) {
		androidGlue_.sendMidi(data);
	}

	/**
	 * The listener gets the MIDI that comes in from a USB keyboard, on the reading thread.
	 */
	public void setMidiListener(MidiListener listener) {
		midiListener_ = listener;
	}

	/**
	 * Opens the device's MIDI streaming interface and starts reading it. Returns false for a
	 * device without such an interface, or without permission.
	 */
	public boolean connectUsbMidi(UsbDevice device) {
		UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
		UsbInterface usbInterface = device == null ? null : midiInterface(device);
		if (usbInterface == null || !usbManager.hasPermission(device)) {
			return false;
		}
		final UsbDeviceConnection connection = usbManager.openDevice(device);
		if (connection == null || !connection.claimInterface(usbInterface, true)) {
			return false;
		}
		disconnectUsbMidi();
		final UsbEndpoint endpoint = bulkIn(usbInterface);
		final UsbRequest request = new UsbRequest();
		request.initialize(connection, endpoint);
		usbDevice_ = device;
		usbConnection_ = connection;
		usbInterface_ = usbInterface;
		usbRequest_ = request;
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readUsbMidi(connection, endpoint, request);
			}
		}, "usb-midi");
		reader.setDaemon(true);
		reader.start();
		Log.i("USB", "MIDI keyboard connected: " + device.getDeviceName());
		sendBroadcast(new Intent(ACTION_KEYBOARD_PRESENT).putExtra("midiResult", true));
		return true;
	}

	/**
	 * An attached USB MIDI device that the app has no permission for yet, else null.
	 */
	public UsbDevice usbDeviceNeedsPermission() {
		UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			if (midiInterface(device) != null && !usbManager.hasPermission(device)) {
				return device;
			}
		}
		return null;
	}

	private void disconnectUsbMidi() {
		if (usbConnection_ != null) {
			// closing the request ends the reading thread
			usbRequest_.close();
			usbConnection_.releaseInterface(usbInterface_);
			usbConnection_.close();
			usbDevice_ = null;
			usbConnection_ = null;
		}
	}

	/**
	 * Each USB-MIDI event packet is 4 bytes: cable number and code index number, then the MIDI
	 * message.
	 */
	private void readUsbMidi(UsbDeviceConnection connection, UsbEndpoint endpoint, UsbRequest request) {
		ByteBuffer buffer = ByteBuffer.allocate(endpoint.getMaxPacketSize());
		while (request.queue(buffer, buffer.capacity()) && connection.requestWait() == request) {
			for (int i = 0; i + 4 <= buffer.position(); i += 4) {
				MidiListener listener = midiListener_;
				if (listener != null) {
					dispatch(listener, buffer.array(), i);
				}
				dispatch(androidGlue_, buffer.array(), i);
			}
			buffer.clear();
		}
	}

	private static void dispatch(MidiListener listener, byte[] packet, int offset) {
		int channel = packet[offset + 1] & 0x0F;
		int data1 = packet[offset + 2] & 0x7F;
		int data2 = packet[offset + 3] & 0x7F;
		switch (packet[offset] & 0x0F) {
			case 0x9:
				if (data2 > 0) {
					listener.onNoteOn(channel, data1, data2);
					break;
				}
				// a note on with velocity 0 is a note off
			case 0x8:
				listener.onNoteOff(channel, data1, data2);
				break;
			case 0xB:
				listener.onController(channel, data1, data2);
				break;
			case 0xC:
				listener.onProgramChange(channel, data1);
				break;
			case 0xE:
				listener.onPitchBend(channel, data1 | (data2 << 7));
				break;
		}
	}

	private static UsbInterface midiInterface(UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface usbInterface = device.getInterface(i);
			if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO
					&& usbInterface.getInterfaceSubclass() == USB_SUBCLASS_MIDISTREAMING
					&& bulkIn(usbInterface) != null) {
				return usbInterface;
			}
		}
		return null;
	}

	private static UsbEndpoint bulkIn(UsbInterface usbInterface) {
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint endpoint = usbInterface.getEndpoint(i);
			if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
					&& endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
				return endpoint;
			}
		}
		return null;
	}
}

/*
 * Ties a bound SynthesizerService to the activity's lifetime: onCreate binds with auto-create, the
 * connection callbacks set and clear the protected field around the subclass hooks, and onDestroy
 * unbinds.
 */
package com.zallelio.synth.superJX.android.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.zallelio.synth.superJX.android.service.SynthesizerService;

/**
 * Binds the synth service for as long as the activity lives. onSynthConnected runs once the
 * service is bound, onSynthDisconnected when the binding drops.
 */
public abstract class SynthActivity extends AppCompatActivity {

	/**
	 * Null until the connection callback arrives and null again after the binding drops, so
	 * subclasses must check it before use.
	 */
	protected SynthesizerService synthesizerService_;

	private final ServiceConnection synthConnection_ = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast holds because the service's onBind returns its LocalBinder.
			synthesizerService_ = ((SynthesizerService.LocalBinder) binder).getService();
			onSynthConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The hook runs before the field is cleared, so a subclass can still reach the service
			// while tearing down.
			onSynthDisconnected();
			synthesizerService_ = null;
		}
	};

	protected abstract void onSynthConnected();

	protected abstract void onSynthDisconnected();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindService(new Intent(this, SynthesizerService.class), synthConnection_, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(synthConnection_);
		super.onDestroy();
	}
}

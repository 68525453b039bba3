package com.zallelio.synth.superJX.android.widgets.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.zallelio.synth.superJX.core.midi.MidiListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Piano keys across the display width, three octaves from C3. Touching a key sends a note on,
 * lifting it a note off, on channel 0; a key lights while it is held or while a note from outside
 * plays it.
 */
public class KeyboardView extends View {

	private static final int LOWEST_NOTE = 48;
	private static final int OCTAVES = 3;
	private static final int VELOCITY = 100;
	/** Which of the twelve notes of an octave are white keys. */
	private static final boolean[] WHITE = {true, false, true, false, true, true, false, true, false, true, false, true};

	private final int width;
	private final int height;
	// black keys come last, so they are drawn over the white ones and hit first
	private final List<KeySpec> keys = new ArrayList<KeySpec>();
	private final boolean[] lit = new boolean[128];
	/** The note each touching pointer plays. */
	private final SparseIntArray pointerNotes = new SparseIntArray();
	private final Paint keyPaint = new Paint();
	private final Paint litPaint = new Paint();
	private final Paint edgePaint = new Paint();

	private MidiListener listener;

	public KeyboardView(Context context) {
		super(context);

		Resources r = getResources();
		width = r.getDisplayMetrics().widthPixels;
		height = width / 8;

		float whiteWidth = (float) width / (OCTAVES * 7 + 1);
		int white = 0;
		List<KeySpec> blackKeys = new ArrayList<KeySpec>();
		for (int note = LOWEST_NOTE; note <= LOWEST_NOTE + OCTAVES * 12; note++) {
			KeySpec key = new KeySpec();
			key.id = String.valueOf(note);
			if (WHITE[note % 12]) {
				key.rect = new RectF(white * whiteWidth, 0, (white + 1) * whiteWidth, height);
				key.color = Color.WHITE;
				keys.add(key);
				white++;
			} else {
				key.rect = new RectF(white * whiteWidth - whiteWidth / 3, 0, white * whiteWidth + whiteWidth / 3, height * 0.6f);
				key.color = Color.BLACK;
				blackKeys.add(key);
			}
		}
		keys.addAll(blackKeys);

		litPaint.setColor(Color.parseColor("#FF9900"));
		edgePaint.setColor(Color.DKGRAY);
		edgePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (KeySpec key : keys) {
			keyPaint.setColor(key.color);
			canvas.drawRect(key.rect, lit[Integer.parseInt(key.id)] ? litPaint : keyPaint);
			canvas.drawRect(key.rect, edgePaint);
		}
	}

	private int noteAt(float x, float y) {
		for (int i = keys.size() - 1; i >= 0; i--) {
			if (keys.get(i).rect.contains(x, y)) {
				return Integer.parseInt(keys.get(i).id);
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int pointerId = event.getPointerId(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			int note = noteAt(event.getX(index), event.getY(index));
			if (note >= 0) {
				pointerNotes.put(pointerId, note);
				lit[note] = true;
				if (listener != null) {
					listener.onNoteOn(0, note, VELOCITY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			release(pointerId);
			break;
		case MotionEvent.ACTION_CANCEL:
			while (pointerNotes.size() > 0) {
				release(pointerNotes.keyAt(0));
			}
			break;
		}
		invalidate();
		return true;
	}

	private void release(int pointerId) {
		int note = pointerNotes.get(pointerId, -1);
		if (note >= 0) {
			pointerNotes.delete(pointerId);
			lit[note] = false;
			if (listener != null) {
				listener.onNoteOff(0, note, 0);
			}
		}
	}

	/**
	 * Lights the key of a note played from outside; velocity 0 clears it.
	 */
	public void onNote(int note, int velocity) {
		lit[note] = velocity > 0;
		invalidate();
	}

	public void setMidiListener(MidiListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixed size from the constructor, whatever the parent's specs ask.
		setMeasuredDimension(width, height);
	}
}

/*
 * Reacts to touches on a custom view: the time of the first finger going down is recorded, and
 * when a second finger goes down a static flag is set and W3GSplash is started from the view's
 * context. Every event is consumed, so the whole gesture keeps arriving here.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultitouchView extends View {
	private static final long MULTITOUCH_DELAY = 500; // milliseconds
	private static final int SWIPE_MIN_LENGHT = 100;
	private long mTouchStart;
	private boolean isMultiTouch =false;
	public static boolean multiTouched =false;

	public MultitouchView(Context context) {
		super(context);
	}

	public MultitouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultitouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		final int action = event.getAction();
		// Masking strips the pointer-index bits, so a second finger matches ACTION_POINTER_DOWN
		// whatever its index.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			Log.d("MultitouchExample", "Action Down");
			mTouchStart = System.currentTimeMillis();
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			Log.d("MultitouchExample", "Pointer Down");
			isMultiTouch = true;
			// Static, so it is shared by every instance, and nothing in this view sets it back to
			// false.
			multiTouched=true;
			
			Log.e("Multitouch", "Action pointer down");
			
			isMultiTouch = (mTouchStart - System.currentTimeMillis() < MULTITOUCH_DELAY) 
						? true : false;
			
			// The cast on the next line needs the view to be inflated with an Activity context;
			// any other context throws ClassCastException.
			Intent intent = new Intent(getContext(),W3GSplash.class);
			((Activity) getContext()).startActivity(intent); // change view
			
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Log.d("MultitouchExample", "Action Move");
			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.d("Multitouch", "Action up");
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			Log.d("MultitouchExample", "Pointer up");
			isMultiTouch=false;
			break;
		}
		}
		// Returning true for every action keeps the later MOVE, POINTER_DOWN and UP events coming
		// to this view after ACTION_DOWN.
		return true;
	}

}

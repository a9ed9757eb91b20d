/*
 * Countdown timer that records the remaining time as whole seconds on each tick. onFinish does
 * nothing, so the stored value stays at the last tick's seconds.
 */
package braravo.tools;

import android.os.CountDownTimer;
import android.util.Log;

public class MyCountDownTimer extends CountDownTimer {
	final String TAG = MyCountDownTimer.class.getSimpleName(); 
	
	/**
	 * Despite its name, this holds seconds. It is null until the first tick.
	 */
	Long millisUntilFinished = null;
	 public MyCountDownTimer(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
     }
	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 2500 ms remaining gives 2 seconds.
		Long sec = millisUntilFinished / 1000;
		Log.d( TAG, " millisecond : "+millisUntilFinished +" second  : "+millisUntilFinished / 1000+" minutes : "+millisUntilFinished / 60000 );
		setMillisUntilFinished(sec);
		
	}
	/**
	 * Returns the seconds left at the last tick, or null before any tick.
	 */
	public Long getMillisUntilFinished() {
		return millisUntilFinished;
	}
	public void setMillisUntilFinished(Long millisUntilFinished) {
		this.millisUntilFinished = millisUntilFinished;
	}

}

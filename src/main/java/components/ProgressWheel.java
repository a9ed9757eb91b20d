/*
 * Draws a round gauge: a blue arc that grows by one degree per incrementProgress call, over a grey
 * full circle. Calls may come from any thread. Each one is synchronized and asks for a redraw with
 * postInvalidate, and onDraw takes the same lock, so it always reads a settled count.
 */
package components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge : a grey rim and a blue arc of one degree for each of its 360 steps.
 * incrementProgress may be called from worker threads.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	/**
	 * Sweep of the blue arc in degrees, one per step.
	 */
	private int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
	}

	/**
	 * Empties the wheel
	 */
	public synchronized void resetCount() {
		progress = 0;
		postInvalidate();
	}

	/**
	 * Adds one step of the 360
	 */
	public synchronized void incrementProgress() {
		progress++;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke width is a tenth of the smaller side, so a 200 by 300 view draws a 20 px
		// ring.
		float barWidth = Math.min(getWidth(), getHeight()) / 10f;
		rimPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeWidth(barWidth);
		// Insets the oval by the stroke width on every side, so the ring, which is drawn centred
		// on the oval, stays inside the view.
		circleBounds.set(barWidth, barWidth, getWidth() - barWidth, getHeight() - barWidth);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		// Starts at -90 degrees, which is the top, and sweeps clockwise by progress degrees.
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
	}
}

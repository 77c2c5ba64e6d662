package com.belrivio.zenercards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a light gray disc with a white disc on top whose radius is 5 dp smaller, leaving a thin
 * gray ring around the view's own center; the radii used for drawing are set in onSizeChanged.
 */
public class CircleMenuView extends View {

	private static final String TAG = "CircleMenuView";
	
	// radius of center circle in pixels
	private int radius;
	private int innerRadius;

	// x, y coordinates of circle
	private float centerX, centerY;

	final float scale = getContext().getResources()
			.getDisplayMetrics().density;

	private Paint whitePaint, grayPaint;

	public CircleMenuView(Context context) {
		super(context);
		init();
	}
	
	public CircleMenuView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){

		grayPaint = new Paint();
		grayPaint.setColor(Color.LTGRAY);
		grayPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStrokeWidth(50);
		whitePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		int height = getHeight();
		int width = getWidth();

		if(height < width)
			radius = height;
		else 
			radius = width;

		float x = getX();
		float y = getY();

		centerX = width / 2 + x;
		centerY = height / 2 + y;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    
	    int height = getHeight();
		int width = getWidth();
		
		if(height < width)
			radius = height / 2;
		else 
			radius = width / 2;

		float x = getX();
		float y = getY();

		// Includes getX()/getY(), so the center is in the parent's coordinates; MenuActivity
		// places its buttons from these values.
		centerX = width / 2 + x;
		centerY = height / 2 + y;
		
		// convert 5 dp to px 
		int px = (int) (5 * scale + 0.5f);
		// The +0.5f rounds to the nearest pixel: at density 2.0, px = (int) 10.5 = 10, so a radius
		// of 300 gives an inner radius of 290.
		innerRadius = radius - px;
				
		invalidate();
	}

 
	@Override
	protected void onDraw (Canvas canvas){

		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, grayPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, whitePaint);

	}

	public float getCenterX(){
		return centerX;
	}

	public float getCenterY(){
		return centerY;
	}
	
	/**
	 * Returns the inner (white) radius; getOuterradius returns the gray one.
	 */
	public float getRadius(){
		return innerRadius;
	}
	
	public float getOuterradius(){
		return radius;
	}

	
	/**
	 * Diameter of the outer circle.
	 */
	public float getFullWidth(){
		return radius * 2;
	}
}

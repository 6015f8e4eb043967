/*
 * Stand-in for the AR library's PaintScreen: the canvas of the current frame with the painting
 * the markers and the radar need, and the tip view shown while a marker is looked at.
 */
package com.zennodex.artool.camview.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class PaintScreen {
	private final View ivTip;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Canvas canvas;
	private int width, height;

	public PaintScreen(View ivTip) {
		this.ivTip = ivTip;
		paint.setTextSize(16);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void paintBitmap(Bitmap bitmap, float left, float top) {
		canvas.drawBitmap(bitmap, left, top, null);
	}

	public void paintText(float x, float y, String text) {
		canvas.drawText(text, x, y, paint);
	}

	public float getTextWidth(String text) {
		return paint.measureText(text);
	}

	public float getTextSize() {
		return paint.getTextSize();
	}

	public void paintCircle(float x, float y, float radius) {
		canvas.drawCircle(x, y, radius, paint);
	}

	/** Paints the radar at (x, y), turned by rotation degrees about its centre and scaled. */
	public void paintObj(Radar obj, float x, float y, float rotation, float scale) {
		float half = obj.getWidth() / 2f;
		canvas.save();
		canvas.translate(x + half, y + half);
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		canvas.translate(-half, -half);
		obj.paint(this);
		canvas.restore();
	}

	public void setIvTipVisible(boolean visible) {
		ivTip.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}

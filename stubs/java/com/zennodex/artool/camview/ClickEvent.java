/*
 * Stand-in for the AR library's ClickEvent: a tap at (x, y) on the camera view.
 */
package com.zennodex.artool.camview;

public class ClickEvent extends Event {
	public float x, y;

	public ClickEvent(float x, float y) {
		type = 0;
		this.x = x;
		this.y = y;
	}
}

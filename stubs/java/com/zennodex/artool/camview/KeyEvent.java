/*
 * Stand-in for the AR library's KeyEvent: a key pressed on the camera view.
 */
package com.zennodex.artool.camview;

public class KeyEvent extends Event {
	public int keyCode;

	public KeyEvent(int keyCode) {
		type = 1;
		this.keyCode = keyCode;
	}
}

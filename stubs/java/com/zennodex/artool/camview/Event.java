/*
 * Stand-in for the AR library's Event: an input event queued for DataView; type 0 is a click,
 * type 1 a key.
 */
package com.zennodex.artool.camview;

public class Event {
	public int type;
}

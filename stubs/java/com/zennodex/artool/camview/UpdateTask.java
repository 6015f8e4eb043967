/*
 * Stand-in for the AR library's UpdateTask, the Runnable MixContext starts on its own thread:
 * it gives the context its Updater and starts it.
 */
package com.zennodex.artool.camview;

public class UpdateTask implements Runnable {
	private final MixContext ctx;

	public UpdateTask(MixContext ctx) {
		this.ctx = ctx;
	}

	public void run() {
		Updater updater = new Updater(ctx);
		ctx.updater = updater;
		updater.start();
	}
}

/*
 * Context wrapper that holds the shared device state the AR view reads. The rotation matrix starts
 * as identity, and the constructor starts an update thread.
 */
package com.zennodex.artool.camview;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;

import com.zennodex.artool.camview.render.Matrix;

public class MixContext extends ContextWrapper {
	Context appContext;
	
	public Updater updater;
	
	Location locationAtLastDownload;
	public Location curLoc;
	public Matrix rotationM;
	
	public float declination;
	

	public MixContext(Context context) {
		super(context);
		rotationM=new Matrix();
		declination=0;
		appContext = context.getApplicationContext();
		rotationM.toIdentity();		
		
		startThread();
		
		
	}
	
	
	private void startThread() {
		new Thread(new UpdateTask(this)).start();
	}
	
	public Location getCurrentLocation() {
		// Locks the Location object itself, not the field.
		synchronized (curLoc) {
			return curLoc;
		}
	}
	
	

	public Location getLocationAtLastDownload()
	{
			return locationAtLastDownload;
	}

	/**
	 * Copies the rotation into dest while holding the lock on rotationM, so callers work on their
	 * own copy.
	 */
	public void getRM(Matrix dest){
		synchronized (rotationM) {
			dest.set(rotationM);
		}
	}

	public void setLocationAtLastDownload(Location locationAtLastDownload) {
		this.locationAtLastDownload = locationAtLastDownload;
	}

}

package com.sydedex.mapapi.map;

import java.util.Hashtable;

/**
 * Holds the set of pending tile keys and runs a delayed reload loop. Every 50 ms, while loadCount
 * is above zero and more than 300 ms have passed since the last touch(), it reloads the bitmap
 * tiles of the map view's current level, and it repeats this on each pass until a touch arrives or
 * loadCount drops to zero. The constructor calls touch, so the first reload comes at least 300 ms
 * after creation.
 */
class TileRefreshThread
  extends Thread
{
  /**
   * Used as a set: only the keys matter. Access goes through the synchronized methods below.
   */
  private Hashtable<String, String> pendingKeys = new Hashtable<String, String>();
  int loadCount = 0;
  volatile boolean running = true;
  Thread workerThread;
  long lastTouchTime;
  MapView mapView;
  
  public TileRefreshThread(MapView mapView)
  {
    this.mapView = mapView;
    touch();
  }
  
  public synchronized void removeKey(String key)
  {
    this.pendingKeys.remove(key);
  }
  
  public synchronized boolean containsKey(String key)
  {
    return this.pendingKeys.get(key) != null;
  }
  
  public synchronized void addKey(String key)
  {
    // Hashtable does not accept null values, so an empty string marks presence, and containsKey
    // tests for a non-null value.
    this.pendingKeys.put(key, "");
  }
  
  public synchronized void clearKeys()
  {
    this.pendingKeys.clear();
  }
  
  public void touch()
  {
    this.lastTouchTime = System.currentTimeMillis();
  }
  
  public void stopThread()
  {
    this.running = false;
    if (this.workerThread != null) {
      this.workerThread.interrupt();
    }
  }
  
  @Override
  public void run()
  {
    this.workerThread = Thread.currentThread();
    while (this.running)
    {
      // Reload tiles once 300 ms have passed since the last touch
      if ((this.loadCount > 0) && (System.currentTimeMillis() - this.lastTouchTime > 300L)) {
        this.mapView.loadBitmapTiles(this.mapView.getCurrentLevel(), true);
      }
      try
      {
        sleep(50L);
      }
      catch (Exception e)
      {
        // The interrupt flag is set again; the loop ends only when running is false.
        Thread.currentThread().interrupt();
      }
    }
  }
}

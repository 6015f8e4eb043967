package com.sydedex.mapapi.map;

import java.util.Hashtable;

/**
 * Polls every 50 ms and reloads tiles after touches go idle. It also keeps a set of pending keys.
 */
class TileRefreshThread
  extends Thread
{
  /**
   * Used as a set; only key presence matters.
   */
  private Hashtable pendingKeys = new Hashtable();
  int loadCount = 0;
  volatile boolean running = true;
  Thread workerThread;
  long lastTouchTime;
  MapView mapView;
  
  public TileRefreshThread(MapView paramMapView)
  {
    this.mapView = paramMapView;
    // The idle clock starts at construction, so the first reload waits at least 300 ms.
    touch();
  }
  
  public synchronized void removeKey(String paramString)
  {
    this.pendingKeys.remove(paramString);
  }
  
  public synchronized boolean containsKey(String paramString)
  {
    return this.pendingKeys.get(paramString) != null;
  }
  
  public synchronized void addKey(String paramString)
  {
    this.pendingKeys.put(paramString, "");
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
        // This repeats on every poll while loadCount stays positive and the idle time holds.
        this.mapView.loadBMtilesData2(this.mapView.getCurrentLevel(), true);
      }
      try
      {
        sleep(50L);
      }
      catch (Exception localException)
      {
        // stopThread clears running before it interrupts, so the loop exits after this.
        Thread.currentThread().interrupt();
      }
    }
  }
}

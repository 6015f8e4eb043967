package com.sydedex.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Polling render loop: every 50 ms it removes the oldest pending TileRenderTask, renders it with
 * the map view's engine if the view reports that tile ready, and then asks the view to redraw from
 * this thread. Other threads add tasks with enqueue and query them with contains, so the list is
 * synchronized. stopThread clears running and interrupts the loop's sleep.
 */
class TileDrawThread
  extends Thread
{
  Thread runnerThread;
  volatile boolean running = true;
  /**
   * Tasks are kept in arrival order; index 0 is rendered next.
   */
  List<TileRenderTask> pending = Collections.synchronizedList(new ArrayList<TileRenderTask>());
  MapView mapView;
  
  public TileDrawThread(MapView mapView)
  {
    this.mapView = mapView;
  }
  
  public void stopThread()
  {
    this.running = false;
    if (this.runnerThread != null) {
      this.runnerThread.interrupt();
    }
  }
  
  @Override
  public void run()
  {
    while (this.running)
    {
      this.runnerThread = Thread.currentThread();
      if (this.pending.size() > 0)
      {
        TileRenderTask task = this.pending.get(0);
        this.pending.remove(0);
        if (!this.mapView.isTileReady(task.quadKey)) {
          // A task whose tile is not ready is dropped, not re-queued, and continue skips the sleep
          // so the next task is checked at once.
          continue;
        }
        task.render(this.mapView.mapEngine);
        this.mapView.postInvalidate();
      }
      try
      {
        sleep(50L);
      }
      catch (Exception e)
      {
        // The interrupt flag is set again and the loop goes on; only running being false ends it.
        Thread.currentThread().interrupt();
      }
    }
  }
  
  public void enqueue(TileRenderTask taskRender)
  {
    this.pending.add(taskRender);
  }
  
  public boolean contains(String quadKey)
  {
    // Holding the list's own lock keeps other threads from changing it while the loop walks it; a
    // synchronizedList needs this for iteration.
    synchronized (this.pending)
    {
      try
      {
        for (int i = 0; i < this.pending.size(); i++) {
          if (this.pending.get(i).quadKey.equals(quadKey)) {
            return true;
          }
        }
      }
      catch (Exception e) {}
    }
    return false;
  }
}

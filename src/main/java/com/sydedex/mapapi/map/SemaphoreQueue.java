package com.sydedex.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Blocking work queue: producers add items with setItems, and consumer threads block in take until
 * a permit is available, then remove up to takeCount items. notifyIfReady releases a permit
 * whenever the queue is active and not empty, so each successful take passes the wake-up on to
 * another waiting thread while items remain. stop clears active and releases 100 permits, so up to
 * 100 blocked takers wake up and return null.
 */
class SemaphoreQueue<T>
{
  protected LinkedList<T> items;
  protected final Semaphore semaphore;
  protected boolean active;
  
  SemaphoreQueue()
  {
    this.items = new LinkedList<T>();
    this.semaphore = new Semaphore(0, false);
    this.active = true;
  }
  
  public void stop()
  {
    this.active = false;
    // The released permits let blocked take calls return; they see active false and return null.
    this.semaphore.release(100);
  }
  
  /**
   * replace true replaces the contents and false appends. A null list adds nothing.
   */
  public synchronized void setItems(List<T> newItems, boolean replace)
  {
    if (this.items != null)
    {
      if (replace) {
        this.items.clear();
      }
      if (newItems != null) {
        this.items.addAll(newItems);
      }
      // A call that leaves the queue empty, such as replacing with an empty list, releases no
      // permit.
      notifyIfReady();
    }
  }
  
  protected void notifyIfReady()
  {
    if ((this.items != null) && (this.active) && (this.items.size() != 0)) {
      this.semaphore.release();
    }
  }
  
  public synchronized void clear()
  {
    if (this.items != null) {
      this.items.clear();
    }
  }
  
  public ArrayList<T> take(int takeCount, boolean firstPriority)
  {
    ArrayList<T> taken = null;
    if (this.items != null)
    {
      try
      {
        // An interrupt during acquire is ignored, and the call goes on to take items if the queue
        // is still active.
        this.semaphore.acquire();
      }
      catch (InterruptedException e) {}
      if (this.active)
      {
        taken = takeItems(takeCount, firstPriority);
      }
    }
    return taken;
  }
  
  /**
   * takeCount is capped at the queue size, so asking for 5 with 3 queued gives 3; if clear emptied
   * the queue after the permit was released, an empty list comes back.
   */
  protected synchronized ArrayList<T> takeItems(int takeCount, boolean firstPriority)
  {
    if (this.items != null)
    {
      int itemCount = this.items.size();
      if (takeCount > itemCount) {
        takeCount = itemCount;
      }
      ArrayList<T> taken = new ArrayList<T>(takeCount);
      for (int counter = 0; counter < takeCount; counter++)
      {
        taken.add(this.items.get(0));
        this.items.removeFirst();
      }
      // Passes a permit on if items remain, so another waiting taker can continue.
      notifyIfReady();
      return taken;
    }
    return null;
  }
}

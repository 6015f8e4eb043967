package com.sydedex.mapapi.map;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Blocking queue. A change that leaves items releases one permit, and take waits for a permit
 * before removing items.
 */
class SemaphoreQueue<T>
{
  protected LinkedList<T> items;
  protected final Semaphore semaphore;
  protected boolean active;
  
  SemaphoreQueue()
  {
    this.items = new LinkedList();
    this.semaphore = new Semaphore(0, false);
    this.active = true;
  }
  
  public void stop()
  {
    this.active = false;
    // 100 permits wake blocked takers. Because active is false, they return null.
    this.semaphore.release(100);
  }
  
  /**
   * paramBoolean true replaces the contents and false appends. A null list adds nothing.
   */
  public synchronized void setItems(List<T> paramList, boolean paramBoolean)
  {
    if (this.items != null)
    {
      if (paramBoolean) {
        this.items.clear();
      }
      if (paramList != null) {
        this.items.addAll(paramList);
      }
      notifyIfReady();
    }
  }
  
  protected void notifyIfReady()
  {
    if ((this.items != null) && (this.active) && (this.items.size() != 0)) {
      this.semaphore.release();
    }
  }
  
  /**
   * Permits are not drained, so a later take can wake and get an empty list.
   */
  public synchronized void clear()
  {
    if (this.items != null) {
      this.items.clear();
    }
  }
  
  public ArrayList<T> take(int paramInt, boolean paramBoolean)
  {
    ArrayList localArrayList1 = null;
    if (this.items != null)
    {
      try
      {
        // An interrupt continues without a permit, and any items present are still taken.
        this.semaphore.acquire();
      }
      catch (InterruptedException localInterruptedException) {}
      if (this.active)
      {
        ArrayList localArrayList2 = takeItems(paramInt, paramBoolean);
        localArrayList1 = localArrayList2;
      }
    }
    return localArrayList1;
  }
  
  /**
   * Removes up to takeCount items from the head; firstPriority is ignored here. If items remain, a
   * permit is released for the next taker. Example: with 5 queued, taking 3 leaves 2 and releases
   * one permit.
   */
  protected synchronized ArrayList<T> takeItems(int takeCount, boolean firstPriority)
  {
    if (this.items != null)
    {
      int itemCount = this.items.size();
      if (takeCount > itemCount) {
        takeCount = itemCount;
      }
      ArrayList localArrayList = new ArrayList(takeCount);
      for (int counter = 0; counter < takeCount; counter++)
      {
        localArrayList.add(this.items.get(0));
        this.items.removeFirst();
      }
      notifyIfReady();
      return localArrayList;
    }
    return null;
  }
}

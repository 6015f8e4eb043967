package com.sydedex.mapapi.map;

/**
 * Fixed set of threads built from two Runnables, started together as daemon threads, then joined
 * or interrupted. joinAll waits without limit for thread 0 when there is more than one thread,
 * then up to 300 ms for each other thread, so a one-thread pool is not joined at all. interruptAll
 * leaves the array null, so startAll and joinAll must not be called after it.
 */
class WorkerThreadPool
{
  private Thread[] threads;
  
  /**
   * With more than one thread, thread 0 runs firstRunnable and the rest run runnable. A
   * single thread runs runnable.
   */
  public WorkerThreadPool(int threadCount, Runnable firstRunnable, Runnable runnable)
  {
    this.threads = new Thread[threadCount];
    for (int i = 0; i < threadCount; i++) {
      if ((i == 0) && (threadCount > 1)) {
        this.threads[i] = new Thread(firstRunnable);
      } else {
        this.threads[i] = new Thread(runnable);
      }
    }
  }
  
  public void startAll()
  {
    for (Thread thread : this.threads)
    {
      // As daemons, these threads do not keep the process alive on their own.
      thread.setDaemon(true);
      thread.start();
    }
  }
  
  public void joinAll()
  {
    int arrayLength = this.threads.length;
    if (arrayLength > 1) {
      try
      {
        this.threads[0].join();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    for (int i = 1; i < arrayLength; i++) {
      try
      {
        this.threads[i].join(300L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void interruptAll()
  {
    if (this.threads != null)
    {
      int arrayLength = this.threads.length;
      for (int i = 0; i < arrayLength; i++)
      {
        this.threads[i].interrupt();
        // Slots are cleared and the array is dropped, so a second interruptAll call does nothing.
        this.threads[i] = null;
      }
      this.threads = null;
    }
  }
}

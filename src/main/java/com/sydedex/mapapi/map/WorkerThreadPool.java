package com.sydedex.mapapi.map;

class WorkerThreadPool
{
  private Thread[] threads;
  
  /**
   * With more than one thread, thread 0 runs paramRunnable1 and the rest run paramRunnable2. A
   * single thread runs paramRunnable2.
   */
  public WorkerThreadPool(int paramInt, Runnable paramRunnable1, Runnable paramRunnable2)
  {
    this.threads = new Thread[paramInt];
    for (int i = 0; i < paramInt; i++) {
      if ((i == 0) && (paramInt > 1)) {
        this.threads[i] = new Thread(paramRunnable1);
      } else {
        this.threads[i] = new Thread(paramRunnable2);
      }
    }
  }
  
  public void startAll()
  {
    for (Thread localThread : this.threads)
    {
      // Daemon threads do not keep the process alive.
      localThread.setDaemon(true);
      localThread.start();
    }
  }
  
  /**
   * Waits without limit for thread 0, but only when there are several threads; the others get up
   * to 300 ms each. A lone thread is not joined at all.
   */
  public void joinAll()
  {
    int arrayLength = this.threads.length;
    if (arrayLength > 1) {
      try
      {
        this.threads[0].join();
      }
      catch (InterruptedException localInterruptedException1)
      {
        localInterruptedException1.printStackTrace();
      }
    }
    for (int i = 1; i < arrayLength; i++) {
      try
      {
        this.threads[i].join(300L);
      }
      catch (InterruptedException localInterruptedException2)
      {
        localInterruptedException2.printStackTrace();
      }
    }
  }
  
  /**
   * The array is set to null, so startAll and joinAll must not follow this.
   */
  public void interruptAll()
  {
    if (this.threads != null)
    {
      int arrayLength = this.threads.length;
      for (int i = 0; i < arrayLength; i++)
      {
        this.threads[i].interrupt();
        this.threads[i] = null;
      }
      this.threads = null;
    }
  }
}

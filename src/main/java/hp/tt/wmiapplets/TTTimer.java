package hp.tt.wmiapplets;

//******************************************************************************
// TTTimer - repeatedly wakes its client after the delay the client returns
//******************************************************************************
public class TTTimer implements Runnable
{
   ITimerClient curCustomer;
   long delay;

   Thread myThread = null;

   /**
    * Clearing myThread ends the run loop at its next check; the interrupt cuts its sleep short,
    * and a running wakeupCall finishes first.
    */
   public void stop()
   {
      Thread t = myThread;

      myThread = null;
      if (t != null)
      {
         t.interrupt();
      }
   }

   public TTTimer(ITimerClient cc, long delay)
   {
      this.curCustomer = cc;
      start(delay);
   }

   public void start(long delay)
   {
      // Ignored while a thread is running or when delay is not positive.
      if ((myThread == null) && (delay > 0))
      {
         this.delay = delay;

         System.out.println("New Timer created with a trigger of " + this.delay +
                            " millis");

         myThread = new Thread(this, "TTTimer");
         myThread.start();
      }
   }

   /**
    * The timer's lock is held for the whole loop.
    */
   public synchronized void run()
   {
      while ((myThread == Thread.currentThread()) && (this.delay > 0))
      {
         try
         {
            Thread.sleep(delay);
         }
         catch (InterruptedException e)
         {
         }

         // The client sets the next delay. Returning 0 or less ends the loop, and start() can run
         // the timer again.
         if (myThread == Thread.currentThread())
         {
            delay = curCustomer.wakeupCall();
         }
      }

      if (myThread == Thread.currentThread())
      {
         myThread = null;
      }
   }
}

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
    * Clearing myThread also ends the run loop at its next check.
    */
   public void stop()
   {
      if (myThread != null)
      {
         myThread.stop();
      }

      myThread = null;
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
      while ((myThread != null) && (this.delay > 0))
      {
         try
         {
            Thread.sleep(delay);
         }
         catch (InterruptedException e)
         {
         }

         // The client sets the next delay. Returning 0 stops the thread, and a negative value ends
         // the loop.
         delay = curCustomer.wakeupCall();

         if (delay == 0)
         {
            myThread.stop();
         }
      }
   }
}

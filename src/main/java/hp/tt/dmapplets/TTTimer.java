package hp.tt.dmapplets;

/** Calls the client's wakeupCall() repeatedly on a background thread. The value
 * returned is the next delay in millis; 0 ends the timer.
**/
public class TTTimer implements Runnable
{
	ITimerClient curCustomer;
	long delay;

	public void stop()
	{
		Thread t = myThread;
		myThread = null;
		if (t != null)
			t.interrupt();
	}

	public TTTimer(ITimerClient client, long triggerDelay)
	{
		curCustomer = client;
		start(triggerDelay);
	}

  	public void start(long triggerDelay)
  	{
	    // Only one thread runs at a time, and a delay of zero or less starts nothing.
	    if (myThread == null && triggerDelay > 0)
    	{
			delay = triggerDelay;
			System.out.println("New Timer created with a trigger of " + delay + " millis");
			myThread = new Thread(this, "TTTimer");
			myThread.start();
	    }
	}

	Thread myThread = null;

	/**
	 * The loop ends when stop() clears myThread, which interrupts the sleep but lets a running
	 * wakeupCall finish, or when the client returns a delay of zero or less; start() can then run
	 * the timer again.
	 */
	public synchronized void run()
	{
		while (myThread == Thread.currentThread() && delay > 0)
		{
			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
			}
			if (myThread == Thread.currentThread())
				delay = curCustomer.wakeupCall();
		}
		if (myThread == Thread.currentThread())
			myThread = null;
	}
}

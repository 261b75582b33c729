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
		if (myThread != null)
			myThread.stop();
		myThread = null;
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
	 * The loop ends when stop() clears myThread or the client returns a delay of zero or less. An
	 * interrupt only shortens the sleep.
	 */
	public synchronized void run()
	{
		while (myThread != null && delay > 0)
		{
			try
			{
				Thread.sleep(delay);
			}
			catch (InterruptedException e)
			{
			}
			delay = curCustomer.wakeupCall();
			if (delay == 0)
				myThread.stop();
		}
	}
}

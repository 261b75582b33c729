/*
 * Declares one wake-up callback that returns a long.
 */
package hp.tt.wmiapplets;

public interface ITimerClient
{
    long wakeupCall();
}

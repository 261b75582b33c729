/*
 * Single-method callback that a timer calls, returning a long each time.
 */
package hp.tt.dmapplets;

public interface ITimerClient {
    long wakeupCall();
}

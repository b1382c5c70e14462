/*
 * A one-shot signal between threads: doWait blocks until doNotify has set the flag, then clears
 * it, so each wait consumes one signal.
 */
package com.prirolia.robot.util;

import android.util.Log;

public class MonitorLock
{
    protected Object mMonitorVar = new Object();//同步头
    protected boolean mIsSignal = false;

    public void doWait()
    {
        synchronized (mMonitorVar)
        {
            // The loop re-checks the flag after each wakeup. An interrupt is only logged before
            // waiting again.
            while (!mIsSignal)
            {
                try
                {
                    Log.i("MonitorLock", "MonitorLock enter wait");
                    mMonitorVar.wait();
                    Log.i("MonitorLock", "====>>MonitorLock exit wait");
                } catch (InterruptedException ie)
                {
                    Log.i("MonitorLock", "MonitorLock catch InterruptedException.");
                }
            }
            mIsSignal = false;
        }
    }

    public void doNotify()
    {
        synchronized (mMonitorVar)
        {
            // If no thread is waiting, the flag stays set and the next doWait returns at once.
            // Repeated notifies before a wait count as one.
            mIsSignal = true;
            Log.i("MonitorLock", "MonitorLock enter notify");
            mMonitorVar.notify();
            Log.i("MonitorLock", "====>>MonitorLock exit notify");
        }
    }
}

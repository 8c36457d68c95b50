/*
 * Runs callbacks after a delay on the main looper. Init must create the handler before
 * addEventListener posts anything. Each timer gets a short id and its Runnable is kept in a sparse
 * map, so removeEventListener can cancel it. A one-shot timer drops its own entry when it fires; a
 * repeating one stays until it is removed.
 */
package com.h.a.z.u.u;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

/**
 * Timers on the main thread. Type 1 fires once after the delay, type 2 fires every delay until it
 * is removed.
 */
public final class TimerManager
{
    /**
     * Null until Init. addEventListener and removeEventListener use it without a check.
     */
    private static Handler handler;
    /**
     * Holds only timers that can still fire. An id missing from it means the timer has already
     * fired once or was removed.
     */
    private static final SparseArray<Runnable> timers = new SparseArray<Runnable>();
    private static short nextId = 0;

    public static void Init(Context context)
    {
        if (handler == null)
            handler = new Handler(context.getMainLooper());
    }

    public static short addEventListener(final ITimerCallback callback, final int delay, final byte type,
                                         final int count, final Object data)
    {
        final short id = nextId;
        // The mask keeps ids in 0 to 32767: after 32767, (32768 & 32767) gives 0. An id is
        // therefore never negative, and the 32768th later timer gets an id again, replacing that
        // map entry if the old timer still runs.
        nextId = (short) ((nextId + 1) & Short.MAX_VALUE);
        Runnable timer = new Runnable()
        {
            @Override
            public void run()
            {
                // A repeating timer is posted again before the callback runs, so a callback that
                // removes its own id also cancels the run just posted.
                if (type == 2)
                    handler.postDelayed(this, delay);
                else
                    timers.remove(id);
                // The same count and data are passed on every firing. Nothing here lowers count.
                callback.onTimesUp(id, data, count);
            }
        };
        timers.put(id, timer);
        handler.postDelayed(timer, delay);
        return id;
    }

    /**
     * -1 and ids that are not running are ignored.
     */
    public static void removeEventListener(short... ids)
    {
        // An empty call does nothing, and each id is handled on its own.
        for (short id : ids)
        {
            Runnable timer = timers.get(id);
            if (timer != null)
            {
                handler.removeCallbacks(timer);
                timers.remove(id);
            }
        }
    }
}

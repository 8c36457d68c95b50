package com.h.a.z.u.u;

public interface ITimerCallback
{
    /**
     * Gets back the id that addEventListener returned and the data and count given to it.
     */
    void onTimesUp(short timerId, Object data, int count);
}

// Stand-in for the Tapjoy SDK: an action that event content asks the game to take.
package com.tapjoy;

public class TJEventRequest {
    public interface Callback {
        void completed();
    }

    public int type;
    public String identifier;
    public int quantity;
    public Callback callback;
}

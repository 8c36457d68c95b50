// Stand-in for the Tapjoy SDK: a callback that the plug-in implements.
package com.tapjoy;

public interface TJEventCallback {
    void contentDidDisappear(TJEvent event);

    void contentDidShow(TJEvent event);

    void didRequestAction(TJEvent event, TJEventRequest request);

    void sendEventCompleted(TJEvent event, boolean contentAvailable);

    void sendEventFail(TJEvent event, TJError error);
}

// Stand-in for the AdMob SDK: a banner that shows as a solid block of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements AdRequest.Loadable {
    private AdSize size = AdSize.BANNER;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFB, 0xC0, 0x2D));
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, this);
    }

    /**
     * Only the listener is dropped, so an answer still pending reports nothing; AdMob's destroy
     * also releases the ad itself.
     */
    public void destroy() {
        listener = null;
    }

    @Override
    public AdListener listener() {
        return listener;
    }

    @Override
    public void loaded() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.widthDp * density), (int) (size.heightDp * density));
    }
}

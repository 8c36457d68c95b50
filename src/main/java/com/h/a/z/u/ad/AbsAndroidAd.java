/*
 * Base ad adapter that keeps the activity, JSON settings and listener passed to load, and clears
 * all three in destroy. Subclasses call super.load first so these fields are set before their own
 * setup. show(boolean) forwards to the three-argument show with a null listener, and the base
 * version stores that null over the current listener.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbsAndroidAd implements IAndroidAD
{
    protected Activity context;
    protected JSONObject props;
    protected IAdListener  listener;
    /**
     * Set by subclasses once an ad is ready; the base getter only returns it.
     */
    public boolean isLoaded = false;
    
    @Override
    public void destroy()
    {
        context  = null;
        props    = null;
        listener = null;
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public boolean isLoaded()
    {
        return isLoaded;
    }

    @Override
    public void load(Activity context, JSONObject props, IAdListener listener)
    {
        this.context  = context;
        this.props    = props;
        this.listener = listener;
    }

    @Override
    public void setListener(IAdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void show(boolean isShow)
    {
        show(isShow, null);
    }

    @Override
    public void show(boolean isShow, IAdListener listener, Object... args)
    {
        this.listener = listener;
    }

}

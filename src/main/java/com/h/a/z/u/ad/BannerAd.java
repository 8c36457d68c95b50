/*
 * Banner adapter that puts an AdView and an optional close button in a FrameLayout inside a
 * RelativeLayout layer added over the activity's content. load creates the view and layouts and
 * requests an ad. On receipt, onRecvAd marks the banner loaded and, after a 500 ms one-shot timer,
 * shows it when the banner setting is positive. show attaches the layers through bringToFront and,
 * once loaded, starts a repeating timer that shows the banner again at the interval from props.
 * close hides the banner and removes that timer. A failed load calls load again.
 */
package com.h.a.z.u.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.ITimerCallback;
import com.h.a.z.u.u.PluginUtils;
import com.h.a.z.u.u.TimerManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BannerAd extends AbsAndroidAd
{
    // ======================================================
    // Constants
    // ======================================================

    private static final String KEY_ADMOB_ID       = "admob_id";
    /**
     * Non-zero means the close button is shown; 0 or missing means it is hidden.
     */
    private static final String KEY_ADMOB_CLOSE    = "admob_close";
    /**
     * Interval in milliseconds for the repeating timer; 60000 when missing.
     */
    private static final String KEY_ADMOB_INTERVAL = "admob_interval";

    // ========== Variable ==================================

    AdView               view;
    RelativeLayout       rl;
    /**
     * Placement of the frame inside rl, rebuilt by every setPosition call and applied on the next
     * bringToFront.
     */
    RelativeLayout.LayoutParams rllp;
    WindowManager.LayoutParams wl;
    FrameLayout          frame;
    FrameLayout.LayoutParams closeRllp;
    ImageButton          close;
    /**
     * Starts at LEFT_TOP; load clears it and passes it back through setPosition so it is both
     * stored and laid out.
     */
    IAd.AD_POS           position = IAd.AD_POS.LEFT_TOP;
    /**
     * Id of the repeating show timer from TimerManager; -1 means none is registered.
     */
    short                timerid  = -1;

    public BannerAd()
    {
    }

    /**
     * Adds rl to the window only once, then removes and re-adds the frame, AdView and close
     * button. Android will not add a view that already has a parent, so the removal comes first,
     * and re-adding the frame picks up a new rllp after a position change. Any exception is
     * printed and the banner stays as it was.
     */
    private void bringToFront()
    {
        if (null != context)
        {
            try
            {
                if (rl.getParent() == null)
                {
                    context.getWindow().addContentView(rl, wl);
                }
                if (frame.getParent() != null)
                    rl.removeView(frame);
                rl.addView(frame, rllp);
                if (view.getParent() != null)
                    frame.removeView(view);
                frame.addView(view);
                if (close.getParent() != null)
                    frame.removeView(close);
                frame.addView(close, closeRllp);
                showCloseBtn();
                
                rl.bringToFront();
                rl.bringChildToFront(frame);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reuses an existing button and loads its image from the app's assets. On IOException the
     * trace is printed, and closeRllp and the click handler keep whatever they held before.
     */
    @SuppressLint("NewApi")
	private void initCloseBtn()
    {
        if (close == null)
        {
            close = new ImageButton(context);
        }

        try
        {
            InputStream in = context.getAssets().open("raw/a_r_adclose.png");
            BitmapDrawable b=new BitmapDrawable(context.getResources(),in);
            in.close();
            close.setBackgroundDrawable(b);
            closeRllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            closeRllp.gravity = Gravity.RIGHT;
            close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    context.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Passes the stored listener, so a tap hides the banner without
                            // clearing that listener, unlike close().
                            show(false, listener);
                        }
                    });
                }
            });
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Always reports true to callers; internal checks read the isLoaded field instead.
     */
    @Override
    public final boolean isLoaded()
    {
        return true;
    }

    @Override
    public void destroy()
    {
        // close stops the repeating timer; the AdView and the window layer go with the banner.
        close();
        if (view != null)
            view.destroy();
        if (rl != null && rl.getParent() != null)
            ((ViewGroup) rl.getParent()).removeView(rl);
        super.destroy();
    }
    
    /**
     * Stores the arguments first, then returns without building anything if an ad was already
     * received or there is no network. Otherwise it replaces any earlier AdView and creates fresh
     * layers, so rl stays null until a load gets past both checks.
     */
    @Override
    public void load(Activity context, JSONObject props, IAdListener listener)
    {
        super.load(context, props, listener);
        if (isLoaded)
            return;
        if(!PluginUtils.isNetworkAvailable(context)){
            return;
        }

        // Sets up the timer helper before initializeBanner or onRecvAd register timers.
        TimerManager.Init(context);
		
        if (view != null)
        {
            view.destroy();
        }
        view = new AdView(context);
        view.setAdSize(AdSize.BANNER);
        // Falls back to a fixed placeholder id when props has no admob_id.
        view.setAdUnitId(props.optString(KEY_ADMOB_ID, "YOUR_ADMOB_BANNER_ID"));
        view.loadAd(new AdRequest.Builder().build());
        view.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                Object obj = new Object();
                if (listener != null)
                    listener.onAdFailed(obj);
                PluginUtils.println("Admob Banner load failed !!! == " + obj.toString());
                // Retries at once. isLoaded is still false, so this rebuilds the AdView and
                // layers; the retry stops when load finds no network.
                BannerAd.this.load(context, props, listener);
            }

            @Override
            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
                if (listener != null)
                    listener.onAdHide(new Object());
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                onRecvAd();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
            }
        });

        // rl uses the application context, while frame and the AdView use the activity.
        rl = new RelativeLayout(context.getApplicationContext());
        wl  = new  WindowManager.LayoutParams();
        frame = new FrameLayout(context);
        // Clearing position first makes setPosition store pos. For example, with LEFT_TOP, cPos is
        // LEFT_TOP, position is set back to LEFT_TOP, and the LEFT_TOP rules are built.
        IAd.AD_POS pos = this.position;
        this.position = null;
        setPosition(pos);
        initCloseBtn();
    }

    /**
     * Returns early when load never built the layers. The listener parameter shadows the field and
     * is stored by super.show, so a null argument clears the stored listener. The banner is shown
     * only when isShow is true and an ad has been received; every other case hides it and reports
     * onAdHide.
     */
    @Override
    public void show(boolean isShow, IAdListener listener, Object... args)
    {
        if (rl == null)
            return;
        super.show(isShow, listener);
        // Starts the repeating timer on the first show after an ad is received; later calls return
        // at once.
        initializeBanner();

        PluginUtils.println("Show Banner Ad = " + isShow + " , isLoaded = " + isLoaded);
        if (isShow  && isLoaded)
        {
            bringToFront();
            rl.setVisibility(View.VISIBLE);
            if (listener != null)
            {
                listener.onAdShow();
            }
        }
        else
        {
            rl.setVisibility(View.INVISIBLE);
            if (listener != null)
            {
                listener.onAdHide();
            }
        }
    }

    /**
     * Java picks this overload over the varargs one for an AD_POS argument. The new layout rules
     * take effect when bringToFront re-adds the frame.
     */
    public void show(boolean isShow, IAdListener listener, IAd.AD_POS pos)
    {
        this.setPosition(pos);
        this.show(isShow, listener);
    }

    public void close()
    {
        // Goes through show(false, null), so it also clears the stored listener.
        show(false);
        if (timerid >= 0)
        {
            TimerManager.removeEventListener(new short[] { timerid });
        }
        timerid = -1;
    }

    /**
     * Re-shows at the current position with the stored listener; if that listener is null, no show
     * event is sent.
     */
    public void onResume(){
        show(true , listener , position);
    }

    private void initializeBanner()
    {
        // Runs only once an ad has been received and while no repeating timer exists.
        if (!isLoaded || timerid >= 0)
            return;

        if (rllp == null)
        {
            // When no layout exists yet, the position comes from the BANNER setting.
            this.setPosition(IAd.AD_POS.valueOf(PluginConfig.getSetting(PluginConfig.SETTING_IDX.BANNER)));
        }
        if (timerid >= 0)
            TimerManager.removeEventListener(new short[] { timerid });
        // repeating timer that re-shows the banner at the configured interval
        timerid = TimerManager.addEventListener(new ITimerCallback()
        {
            @Override
            public void onTimesUp(short timerId, Object data, int count)
            {
                // View changes must run on the UI thread, so the timer callback posts the show
                // there.
                context.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        show(true, listener, position);
                    }
                });

            }
        }, props.optInt(KEY_ADMOB_INTERVAL, 60000), (byte) 2, 1, null);
    }

    private void setPosition(IAd.AD_POS pos)
    {
        // A null pos, or one equal to the current position, yields MIDDLE_TOP. That result is
        // stored only when position is null, and a null pos is laid out there.
        IAd.AD_POS cPos = pos != null && pos != position ? pos : IAd.AD_POS.MIDDLE_TOP;
        if (position == null)
            position = cPos;

        // Fresh params on each call, so rules from the previous position do not add up.
        rllp = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.WRAP_CONTENT, 
									        	RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (pos != null ? pos : cPos)
        {
        case MIDDLE_TOP:
            rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        case LEFT_TOP:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        case LEFT_BOTTOM:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            break;
        case MIDDLE_MIDDLE:
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            break;
        case RIGHT_MIDDLE:
            rllp.addRule(RelativeLayout.CENTER_VERTICAL);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            break;
        case MIDDLE_BOTTOM:
            rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            break;
        case RIGHT_BOTTOM:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            break;
        case LEFT_MIDDLE:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rllp.addRule(RelativeLayout.CENTER_VERTICAL);
            break;
        case RIGHT_TOP:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        // Any value not matched above is laid out like LEFT_TOP.
        default:
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            break;
        }
    }

    /**
     * Returns when the banner is already loaded and the repeating timer is running, so later ad
     * refreshes on the same AdView schedule nothing. Otherwise it clears any timer, marks the
     * banner loaded and resets timerid to -1. The next show then starts a new repeating timer. The
     * one-shot timer's id is not kept.
     */
    private void onRecvAd()
    {
        if (isLoaded && timerid >= 0)
            return;
        if (timerid >= 0)
            TimerManager.removeEventListener(new short[] { timerid });
        // one-shot timer that shows the banner shortly after it was received
        TimerManager.addEventListener(new ITimerCallback()
        {
            @Override
            public void onTimesUp(short timerId, Object data, int count)
            {
                if (props.optInt(KEY_ADMOB_CLOSE, 0) != 0)
                {
                    // Shown only when admob_close in props is non-zero.
                    close.setVisibility(View.VISIBLE);
                }
                int viewSet = PluginConfig.getSetting(PluginConfig.SETTING_IDX.BANNER);
                // The BANNER setting doubles as a position code; values of 0 or below leave the
                // banner hidden until show is called.
                if (viewSet > 0)
                {
                    show(true, listener, IAd.AD_POS.valueOf(viewSet));
                }
            }
        }, 500, (byte) 1, 0, null);
        isLoaded = true;
        timerid = -1;
    }

    private void showCloseBtn()
    {
        if (close == null || !isLoaded)
            return;
        // For example, admob_close=1 gives VISIBLE, while a missing key reads as 0 and gives GONE,
        // so the button takes no space.
        close.setVisibility(props.optInt(KEY_ADMOB_CLOSE, 0) != 0 ? View.VISIBLE : View.GONE);
    }
}

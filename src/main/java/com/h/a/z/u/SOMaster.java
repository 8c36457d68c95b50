package com.h.a.z.u;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Runs the own-ad module's methods by name. prepare below is the plain form of that module: it
 * shows the game's own layout as it is.
 */
public final class SOMaster
{
    /**
     * Calls the static method of that name, or gives null when it is missing or throws.
     */
    public static Object execute(Context context, String method, Class<?>[] types, Object[] args)
    {
        try
        {
            return SOMaster.class.getMethod(method, types).invoke(null, args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null when the layout has no view with imageId. Otherwise the layout goes over the activity's
     * content and the RelativeLayout that holds the image is returned.
     */
    public static RelativeLayout prepare(Context context, FrameLayout layout, int imageId, int pos,
                                         int orientation, Class<?> facade)
    {
        View image = layout.findViewById(imageId);
        if (image == null)
            return null;
        ((Activity) context).addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return (RelativeLayout) image.getParent();
    }
}

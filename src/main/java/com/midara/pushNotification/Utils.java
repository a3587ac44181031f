package com.midara.pushNotification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Helpers of the push plugin. The notification layouts ("notification_remote",
 * "notification_local") and their views are looked up by name in the app package.
 */
public class Utils
{
    public static void log(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static String getApplicationName(Context context)
    {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The app icon drawn into a bitmap of its own size.
     */
    public static Bitmap getPackageIcon(Context context)
    {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * The notification view of the given variant with its title, message and icon; the package
     * icon stands in when no icon is given.
     */
    public static RemoteViews createRemoteView(Context context, String variant, String title, String message, Bitmap icon)
    {
        String pkg = context.getPackageName();
        int layoutId = context.getResources().getIdentifier("notification_" + variant, "layout", pkg);

        RemoteViews remoteView = new RemoteViews(pkg, layoutId);
        remoteView.setTextViewText(context.getResources().getIdentifier("notification_title", "id", pkg), title);
        remoteView.setTextViewText(context.getResources().getIdentifier("notification_message", "id", pkg), message);
        remoteView.setImageViewBitmap(context.getResources().getIdentifier("notification_icon", "id", pkg), icon != null ? icon : getPackageIcon(context));
        return remoteView;
    }
}

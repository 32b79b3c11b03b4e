package au.com.soldatra.m.ozrainradar;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue for the whole app, made from the application context so that it
 * outlives any activity.
 */
public class JSONQueueSingleton {

    private static JSONQueueSingleton theirInstance;
    private final RequestQueue itsRequestQueue;

    private JSONQueueSingleton(Context context)
    {
        itsRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized JSONQueueSingleton getInstance(Context context)
    {
        if (theirInstance == null) {
            theirInstance = new JSONQueueSingleton(context);
        }
        return theirInstance;
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        itsRequestQueue.add(request);
    }
}

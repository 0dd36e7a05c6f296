/*
 * Keeps the most recently constructed BaseApp in a static reference so any code can reach its
 * context, handler or the instance itself through static getters.
 */
package cz.jalmevel;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicReference;

public class BaseApp {

    protected static AtomicReference<BaseApp> instance = new AtomicReference<BaseApp>();
    protected final Context context;
    protected final Handler handler;

    public BaseApp(Context context) {

        this.context = context;
        // A Handler created this way binds to the Looper of the constructing thread, so posted
        // work runs there.
        this.handler = new Handler();
        instance.set(this);
    }

    public static Context getContext() {

        // Throws NullPointerException if no BaseApp has been constructed yet.
        return instance.get().context;
    }

    public static Handler getHandler() {

        return instance.get().handler;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseApp> T getInstance() {

        return (T) instance.get();
    }
}

package screen;

import android.content.Context;

/**
 * Part of the OMID stand-in (stubs/com/iab/omid): the holder that webview.omid.WebViewUtils names
 * under a shortened package (not in the tree, not served); it keeps the application context the OM
 * SDK was activated with.
 */
public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();
    private volatile Context context;

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}

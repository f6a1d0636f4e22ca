package screen;

import android.net.Uri;

/**
 * Part of the OMID stand-in (stubs/com/iab/omid): the handler that webview.omid.WebViewUtils names
 * under a shortened package (not in the tree, not served) for the page's omid-native messages. No
 * measurement service runs on the host, so a message is taken off the page and goes no further.
 */
public final class OmidNativeHandler {
    private OmidNativeHandler() {
    }

    public static void handle(Uri uri) {
    }
}

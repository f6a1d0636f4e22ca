/*
 * Adds nothing to ContextAdapter; it only passes the given Context to its constructor.
 */
package app.login.adapter;

import android.content.Context;

import base.ContextAdapter;

public final class SimpleIdBaseAdapter extends ContextAdapter {

    public SimpleIdBaseAdapter(Context context) {
        super(context);
    }

}

/*
 * Provides the data-binding attribute nClick, which sends a named click through NclickSender and
 * then performs the view's click when a touch ends.
 */
package com.nhn.android.naverdic.wordbookplayer.utils;

import androidx.databinding.BindingAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.naverdic.baselibrary.util.NclickSender;

public class ViewBindingAdapter {

    @BindingAdapter("nClick")
    public static void setNClick(View view, final String clickName) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true on ACTION_DOWN keeps later events of the gesture coming here;
                // ACTION_UP sends clickName before performClick, while cancel and other actions
                // return false and send nothing.
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        NclickSender.getInstance().send(clickName);
                        view.performClick();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

}

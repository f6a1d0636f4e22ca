/*
 * Runnable that, when run, hands the stored activity and the string "pause" to a static
 * ActivityBase helper.
 */
package activity;

import com.naver.login.core.activity.ActivityBase;

public final class PauseTask implements Runnable {

    public final ActivityBase activity;

    public PauseTask(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityBase.a0(activity, "pause");
    }
}

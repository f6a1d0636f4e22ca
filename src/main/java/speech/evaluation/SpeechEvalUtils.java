package speech.evaluation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

/** Small helpers of the speech evaluation screen. */
public final class SpeechEvalUtils {
    private SpeechEvalUtils() {
    }

    public static int dpToPixels(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Offers the text to the apps that take plain text. */
    public static void shareText(Activity activity, String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}

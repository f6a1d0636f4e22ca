/*
 * Runtime checks for whether a Hilt entry point was actually injected. Each typed helper forwards
 * unchanged to isOptionallyInjected. That method demands a non-null instance of InjectedByHilt and
 * then defers to that object's own answer.
 */
package app.injection;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import dagger.hilt.internal.Preconditions;

import androidx.annotation.NonNull;

public final class OptionalInjectChecks {
  /**
   * The argument must be non-null and an InjectedByHilt. The result is whatever its wasInjectedByHilt() returns. Despite
   * the parameter name, any entry point instance is passed here.
   */
  public static boolean isOptionallyInjected(@NonNull Object applicationContext) {
    Preconditions.checkNotNull(applicationContext);
    // An object lacking the InjectedByHilt interface fails here, with its class substituted for %s
    // in the message so the misconfigured type is named.
    Preconditions.checkArgument(
        applicationContext instanceof dagger.hilt.android.internal.migration.InjectedByHilt,
        "'%s' is not an optionally injected android entry point. Check that you have annotated the"
            + " class with both @AndroidEntryPoint and @OptionalInject.",
        applicationContext.getClass());
    // The cast cannot fail here because the argument check above has already passed.
    return ((dagger.hilt.android.internal.migration.InjectedByHilt) applicationContext).wasInjectedByHilt();
  }

  /**
   * The typed overloads add no logic; they only restrict the accepted type at compile time.
   */
  public static boolean isServiceOptionallyInjected(@NonNull Service service) {
    return isOptionallyInjected(service);
  }

  public static boolean isReceiverOptionallyInjected(@NonNull BroadcastReceiver receiver) {
    return isOptionallyInjected(receiver);
  }

  public static boolean isViewOptionallyInjected(@NonNull View view) {
    return isOptionallyInjected(view);
  }

  public static boolean isActivityOptionallyInjected(@NonNull ComponentActivity activity) {
    return isOptionallyInjected(activity);
  }

  public static boolean isFragmentOptionallyInjected(@NonNull Fragment fragment) {
    return isOptionallyInjected(fragment);
  }
}

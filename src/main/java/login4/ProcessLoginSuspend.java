/*
 * Resume record for LoginHandler.processLogin. invokeSuspend stores the resumed value, flags label
 * with the high bit, and re-enters processLogin with placeholder arguments and this continuation.
 */
package login4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessLoginSuspend extends ContinuationImpl {
  public Object result;

  public int label;

  public final LoginHandler owner;

  public ProcessLoginSuspend(LoginHandler owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object param1Object) {
    this.result = param1Object;
    this.label |= 0x80000000;
    return this.owner.processLogin(null, null, null, null, null, null, false, false, null, this);
  }
}

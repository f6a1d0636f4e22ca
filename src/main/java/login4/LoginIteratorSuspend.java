/*
 * Keeps the resume state of UpdateAccountStatus.updateStatus across suspensions, including an
 * Iterator and the current NidIdStatusData, so a loop over status items can continue where it
 * stopped. invokeSuspend stores the result, flags label with the high bit, and re-enters
 * updateStatus with this object.
 */
package login4;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import nid.login.NidIdStatusData;

public final class LoginIteratorSuspend extends ContinuationImpl {
  public Object result;

  public int label;

  public Iterator iterator;

  public NidIdStatusData item;

  /**
   * The non-final owner is saved state that may be written while the method runs; owner2 is the
   * fixed instance that invokeSuspend calls.
   */
  public UpdateAccountStatus owner;

  public final UpdateAccountStatus owner2;

  public LoginIteratorSuspend(UpdateAccountStatus owner, Continuation completion) {
    super(completion);
    this.owner2 = owner;
  }

  @Override
  public final Object invokeSuspend(Object param1Object) {
    this.result = param1Object;
    this.label |= 0x80000000;
    return this.owner2.updateStatus(null, this);
  }
}

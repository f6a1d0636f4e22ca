/*
 * Holds the saved locals and resume point of the suspending process method on
 * ProcessAfterLoginByLoginType while it waits. invokeSuspend records the resumed result, sets the
 * high bit of label, and calls process again with placeholder arguments and this object. By Kotlin
 * coroutine convention, that flag marks the call as a resumption, so process continues from label
 * using the state kept in these fields.
 */
package login4;

import com.nhn.android.login.data.LoginType;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import login.broadcast.LoginBroadcaster;
import nid.login.NidLoginInfo;

public final class LoginFlowSuspend extends ContinuationImpl {
  public Object result;

  public int label;

  public LoginBroadcaster response;

  public NidLoginInfo request;

  public LoginType loginType;

  public String token;

  public ArrayList items;

  public ProcessAfterLoginByLoginType repository;

  public final ProcessAfterLoginByLoginType owner;

  public LoginFlowSuspend(ProcessAfterLoginByLoginType owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object param1Object) {
    this.result = param1Object;
    // Setting the sign bit tells the owner's method that this continuation is being resumed and is
    // not a new call.
    this.label |= 0x80000000;
    return this.owner.process(null, null, null, null, null, this);
  }
}

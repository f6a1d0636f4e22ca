/*
 * Suspended state for EnrollPasskeyCredentialUseCase.enrollFromWeb. On resume, invokeSuspend saves
 * the result, sets the top bit of state, and calls enrollFromWeb again with three nulls and
 * itself.
 */
package passkey.usecase;

public final class EnrollFromWebContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final EnrollPasskeyCredentialUseCase owner;

  public EnrollFromWebContinuation(EnrollPasskeyCredentialUseCase owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.enrollFromWeb(null, null, null, this);
  }
}

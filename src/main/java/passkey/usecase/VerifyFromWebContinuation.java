/*
 * Suspended state for VerifyCredentialUseCase.verifyFromWeb. On resume, invokeSuspend saves the
 * result, sets the top bit of state, and calls verifyFromWeb again with five nulls and itself.
 */
package passkey.usecase;

public final class VerifyFromWebContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final VerifyCredentialUseCase owner;

  public VerifyFromWebContinuation(VerifyCredentialUseCase owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.verifyFromWeb(null, null, null, null, null, this);
  }
}

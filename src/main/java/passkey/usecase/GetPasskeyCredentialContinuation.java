/*
 * Suspended state for GetPasskeyCredentialUseCase.getPasskeyCredential. On resume, invokeSuspend
 * saves the result, sets the top bit of state, and calls getPasskeyCredential again with two nulls
 * and itself.
 */
package passkey.usecase;

public final class GetPasskeyCredentialContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final GetPasskeyCredentialUseCase owner;

  public GetPasskeyCredentialContinuation(GetPasskeyCredentialUseCase owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.getPasskeyCredential(null, null, this);
  }
}

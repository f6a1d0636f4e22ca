/*
 * Suspended state for FetchAuthenticationRequestJsonUseCase.fetchAuthenticationRequestFromSdk.
 * When resumed, invokeSuspend keeps the result, sets the top bit of state, and calls that method
 * again with one null and this continuation.
 */
package passkey.usecase;

public final class FetchAuthenticationRequestFromSdkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final FetchAuthenticationRequestJsonUseCase owner;

  public FetchAuthenticationRequestFromSdkContinuation(FetchAuthenticationRequestJsonUseCase owner,
      kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.fetchAuthenticationRequestFromSdk(null, this);
  }
}

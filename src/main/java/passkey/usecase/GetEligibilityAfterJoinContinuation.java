/*
 * Suspended state for GetPasskeyEligibilityUseCase.getEligibilityAfterJoin. When resumed,
 * invokeSuspend stores the result, sets the top bit of state, and calls getEligibilityAfterJoin
 * again with itself.
 */
package passkey.usecase;

public final class GetEligibilityAfterJoinContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final GetPasskeyEligibilityUseCase owner;

  public GetEligibilityAfterJoinContinuation(GetPasskeyEligibilityUseCase owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.getEligibilityAfterJoin(this);
  }
}

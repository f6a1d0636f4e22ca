/*
 * Suspended state for CreatePasskeyCredentialUseCase.createCredential. When Kotlin resumes it,
 * invokeSuspend stores the result, sets the top bit of state and calls createCredential again with
 * null arguments and itself as the continuation.
 */
package passkey.usecase;

public final class CreateCredentialContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;

  public int state;

  public final CreatePasskeyCredentialUseCase owner;

  public CreateCredentialContinuation(CreatePasskeyCredentialUseCase owner, kotlin.coroutines.Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    state |= 0x80000000;
    return owner.createCredential(null, null, this);
  }
}

package deferred.tasks;

/**
 * 작업이 취소될 때 여기에서 코드를 수행하려면 추가하십시오.
 */
public interface OnCanceledListener {

    /**
     * 작업이 취소되면 호출됩니다.
     */
    void onCanceled();
}

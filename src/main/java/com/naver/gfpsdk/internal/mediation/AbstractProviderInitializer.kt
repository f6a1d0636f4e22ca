package com.naver.gfpsdk.internal.mediation

import android.annotation.SuppressLint
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicReference
import androidx.annotation.VisibleForTesting

/**
 * 광고 플랫폼 SDK의 초기화를 관리하는 추상 클래스.
 *
 * 이 클래스는 광고 플랫폼 SDK 초기화의 생명 주기를 표준화하고 관리하는 역할을 한다.
 *
 * @param Request 초기화에 필요한 요청 데이터의 타입.
 */
internal abstract class AbstractProviderInitializer<Request> {

    /**
     * 현재 초기화 진행 상태를 나타내는 상태 변수.
     */
    open var state: ProviderInitStatus
        get() = _state.get()
        @VisibleForTesting(otherwise = 4) set(value) = _state.set(value)
    private val _state = AtomicReference(ProviderInitStatus.NOT_INITIALIZED)

    /**
     * 초기화 과정 중 발생한 마지막 오류를 반환.
     */
    open var lastError: Throwable?
        get() = _lastError.get()
        @VisibleForTesting(otherwise = 4) set(value) = _lastError.set(value)
    private val _lastError = AtomicReference<Throwable?>(null)

    /**
     * 초기화 과정 실패 시 에러 메시지를 생성하는 함수.
     *
     * @param error 초기화 과정에서 발생한 예외.
     * @return 에러 메시지 문자열.
     */
    open fun getErrorMessage(error: Throwable): String {
        return error.message ?: defaultErrorMessage
    }

    /**
     * 현재 등록된 초기화 리스너 목록.
     */
    open val listeners = LinkedBlockingDeque<ProviderInitListener>()

    /**
     * 초기화를 실행 중인 스레드.
     */
    open val runner: AtomicReference<Thread?> = AtomicReference(null)

    /**
     * Uses the runtime subclass name, for example "Initialization failed on FooInitializer." for a
     * subclass FooInitializer. It is the fallback in getErrorMessage and the default cause in
     * onInitActualFail.
     */
    val defaultErrorMessage = "Initialization failed on ${this::class.java.simpleName}."

    /**
     * 초기화 요청을 처리한다.
     *
     * - 초기화 상태에 따라 즉시 결과를 반환하거나 초기화 작업을 수행한다.
     * - 새로운 리스너를 콜백 목록에 추가한다.
     *
     * @param request 초기화에 필요한 요청 데이터.
     * @param listener 초기화 결과를 받을 리스너.
     */
    open fun initialize(request: Request, listener: ProviderInitListener) {
        // 결과를 받을 리스너를 목록에 추가
        listeners.add(listener)

        // The listener is queued before state is read, so it is notified either by the run in
        // progress or right away.
        when (state) {
            ProviderInitStatus.INITIALIZING -> {
                // 이미 다른 요청으로 초기화 진행 중 → 리스너만 대기
            }
            ProviderInitStatus.SUCCESS,
            ProviderInitStatus.FAIL_NO_RETRY -> {
                // 최종 상태 도달 → 즉시 결과 반환
                notifyListeners()
            }
            // FAIL is retried on the next initialize call, while FAIL_NO_RETRY is final, like
            // SUCCESS.
            ProviderInitStatus.NOT_INITIALIZED,
            ProviderInitStatus.FAIL -> {
                // 초기화가 필요한 상태 → 초기화 스케줄링
                schedule(request)
            }
        }
    }

    /**
     * 모든 초기화 리스너에게 초기화 상태(성공/실패)를 알린다.
     *
     * - 초기화 상태 변화 시 호출되어 등록된 리스너들에게 이벤트를 전달한다.
     * - 리스너 목록을 소비하여 중복 호출을 방지한다.
     */
    open fun notifyListeners() {
        // 1) listeners를 비우면서 소비
        val snapshot = consume(listeners)

        // 2) 마지막 오류를 결과로 전달
        for (l in snapshot) onResult(l, lastError)
    }

    /**
     * 초기화 작업을 수행한다.
     *
     * - 각 플랫폼별 SDK 초기화 로직을 구현해야 한다.
     * - 필요 시 상태를 업데이트하거나 리스너에게 초기화 상태를 알린다.
     *
     * @param request 초기화에 필요한 요청 데이터.
     */
    @SuppressLint("HiddenAbstractMethod")
    @VisibleForTesting(otherwise = 4)
    abstract fun initActual(request: Request)

    /**
     * 실제 초기화 작업을 시작한다.
     */
    @SuppressLint("HiddenAbstractMethod")
    abstract fun startInitActual(request: Request)

    /**
     * 초기화 작업을 스케줄링한다.
     *
     * - 초기화가 필요한 경우 초기화 작업을 수행하도록 요청한다.
     * - 초기화 작업의 실행 여부를 관리한다. (중복 실행 방지)
     *
     * @param request 초기화에 필요한 요청 데이터.
     */
    open fun schedule(request: Request) {
        val currentThread: Thread = Thread.currentThread()
        try {
            // Only the thread that wins this swap may start initialization. A concurrent schedule
            // call finds runner already set and returns, and its listener stays queued for the
            // winner's result.
            if (runner.compareAndSet(null, currentThread)) {
                // State is checked again after runner is taken, because another run may have
                // started and finished since initialize read it.
                when (state) {
                    ProviderInitStatus.NOT_INITIALIZED, ProviderInitStatus.FAIL -> {
                        state = ProviderInitStatus.INITIALIZING
                        startInitActual(request)
                    }
                    else -> {
                        // No action needed
                    }
                }
            }
        } finally {
            // Clears runner only if this thread set it, so a losing thread cannot release the
            // winner's claim. Runner is released as soon as startInitActual returns, while state
            // may stay INITIALIZING until a success or fail callback. Listeners queued after the
            // run finished are then served according to the current state.
            if (runner.compareAndSet(currentThread, null) && listeners.isNotEmpty()) {
                when (state) {
                    ProviderInitStatus.SUCCESS, ProviderInitStatus.FAIL_NO_RETRY -> notifyListeners()
                    ProviderInitStatus.NOT_INITIALIZED, ProviderInitStatus.FAIL -> schedule(request)
                    else -> Unit
                }
            }
        }
    }

    /**
     * 초기화 성공 시 호출됩니다.
     */
    open fun onInitActualSuccess() {
        lastError = null
        state = ProviderInitStatus.SUCCESS
        finishInitialization()
    }

    /**
     * 초기화 실패 시 호출할 수 있는 메서드입니다.
     * 이 메서드를 호출하면 상태가 실패로 변경됩니다.
     *
     * @param cause 초기화 실패 원인입니다.
     */
    open fun onInitActualFail(cause: Throwable = IllegalStateException(defaultErrorMessage)) {
        lastError = cause
        state = ProviderInitStatus.FAIL
        finishInitialization()
    }

    private fun finishInitialization() {
        notifyListeners()
    }

    /** Takes every queued listener off the queue, so each is told once. */
    private fun consume(queue: LinkedBlockingDeque<ProviderInitListener>): List<ProviderInitListener> =
        mutableListOf<ProviderInitListener>().also { queue.drainTo(it) }

    /** No error means the initialization succeeded. */
    private fun onResult(listener: ProviderInitListener, error: Throwable?) {
        if (error == null) listener.onSuccess() else listener.onError(error)
    }

    @VisibleForTesting
    open fun rearm() {
        // Returns to the starting state and drops queued listeners without notifying them.
        state = ProviderInitStatus.NOT_INITIALIZED
        lastError = null
        listeners.clear()
        runner.set(null)
    }
}

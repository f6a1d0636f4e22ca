/*
 * Owns one native engine handle and drives its life through createEngine, start, feed, stop,
 * cancelAll and deleteEngine, each run under a single lock. createEngine must succeed before
 * start. start accepts only one open session at a time. A zero handle makes every call except
 * start return quietly; start throws instead. Nonzero native results go to the report helpers,
 * which read the native last error code and text, fall back to ERROR_900012, and throw
 * EngineException2 (cancel errors are only logged). Deleting the native handle runs on a separate
 * thread once the handle field has been cleared.
 */
package ai.engine;

import android.content.Context;

import com.chivox.AIEngine;

import androidx.annotation.NonNull;

public class CommonSdk {
  /**
   * aiEngine 内核指针
   */
  public volatile long engineHandle = 0L;

  /**
   * 管理 aiEngine 回调
   */
  public final CallbackPool callbacks = new CallbackPool();

  /**
   * 当前会话的回调：start() 时创建，cancelAll()、deleteEngine() 及 stop() 成功后置空。
   */
  public EngineCallback session = null;

  /**
   * Every instance method except getEngineHandle synchronizes on this object, so native calls,
   * handle changes and session or callback updates on one instance never interleave.
   */
  public final Object lock = new Object();

  /**
   * Callers clear engineHandle before passing the handle here, so later calls on this instance see
   * zero rather than a handle that is being deleted; the caller returns without waiting for the
   * native delete.
   */
  public static void deleteEngineInBackground(final long handle) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // An interrupted sleep is ignored and the delete still runs.
        try {
          // 稍作延迟再删除内核。
          Thread.sleep(2);
        } catch (InterruptedException ignore) {
        }
        TraceLogger.getInstance().log("aiengine_delete", null);
        Logger.info("chivox", "AIEngine.aiengine_delete() before");
        AIEngine.aiengine_delete(handle);
        Logger.info("chivox", "AIEngine.aiengine_delete() after");
        TraceLogger.getInstance().log("aiengine_delete_ret", null);
      }
    }).start();
  }

  /**
   * Callbacks and the session are dropped whatever aiengine_cancel returns; a nonzero result is
   * only logged by reportCancelError, which is why this method declares no exception.
   */
  public void cancelAll() {
    Logger.info("chivox", "CommonSdk.aiengine_cancel_all()");
    synchronized (lock) {
      if (0L == engineHandle) {
        // 啥都没整出来呢。
        return;
      }

      TraceLogger.getInstance().log("aiengine_cancel", null);
      Logger.info("chivox", "AIEngine.aiengine_cancel() before");
      final int ret = AIEngine.aiengine_cancel(engineHandle);
      Logger.info("chivox", "AIEngine.aiengine_cancel() after");
      TraceLogger.getInstance().log("aiengine_cancel_ret", "ret: " + ret);

      callbacks.clearAll();
      if (null != session) {
        session.clearRelay();
        session = null;
      }
      if (0 == ret) {
        return;
      }
      reportCancelError(ret);
    }
  }

  /**
   * A second call finds the handle already zero and does nothing; the native delete may still be
   * pending when this returns.
   */
  public void deleteEngine() {
    Logger.info("chivox", "CommonSdk.aiengine_delete()");
    synchronized (lock) {
      if (0L == engineHandle) {
        // 啥都没整出来呢。
        return;
      }

      final long handle = engineHandle;
      engineHandle = 0L;

      callbacks.clearAll();
      if (null != session) {
        session.clearRelay();
        session = null;
      }
      deleteEngineInBackground(handle);
    }
  }

  /**
   * Without an engine the data is dropped silently; a nonzero native result throws through
   * reportFeedError.
   */
  public void feed(@NonNull byte[] data, int size) throws EngineException2 {
    Logger.info("chivox", "CommonSdk.aiengine_feed(): " + size);
    synchronized (lock) {
      if (0L == engineHandle) {
        // 啥都没整出来呢。
        return;
      }

      Logger.info("chivox", "AIEngine.aiengine_feed() before");
      final int ret = AIEngine.aiengine_feed(engineHandle, data, size);
      Logger.info("chivox", "AIEngine.aiengine_feed() after");
      if (0 == ret) {
        return;
      }
      reportFeedError(ret);
    }
  }

  public void createEngine(@NonNull String config, @NonNull Context context) throws EngineException2 {
    Logger.info("chivox", "CommonSdk.aiengine_new(): " + config);
    synchronized (lock) {
      // Creating again tears the old engine down the same way deleteEngine does before a new one
      // is made.
      if (0L != engineHandle) {
        Logger.warn("chivox", "aiengine_new repeatedly, now call aiengine_delete() first.");

        final long handle = engineHandle;
        engineHandle = 0L;

        callbacks.clearAll();
        if (null != session) {
          session.clearRelay();
          session = null;
        }
        deleteEngineInBackground(handle);
      }

      TraceLogger.getInstance().log("aiengine_new", null);
      Logger.info("chivox", "AIEngine.aiengine_new() before");
      final long handle = AIEngine.aiengine_new(config, context);
      Logger.info("chivox", "AIEngine.aiengine_new() after");
      TraceLogger.getInstance().log("aiengine_new_ret", "ret: " + handle);
      // reportNewError always throws, so the assignment below is skipped on failure and
      // engineHandle stays zero.
      if (0 == handle) {
        reportNewError();
      }
      engineHandle = handle;
    }
  }

  /**
   * Throws ERROR_900013 when no engine exists and ERROR_900011 while a session is open.
   */
  public void start(@NonNull String params, @NonNull byte[] tokenId, @NonNull ResultListener listener,
                    @NonNull Object userData) throws EngineException2 {
    Logger.info("chivox", "CommonSdk.aiengine_start(): " + params);
    synchronized (lock) {
      if (0 == engineHandle) {
        final int errId = ai.engine.ErrorCodes.ERROR_900013;
        final String error = "the inner aiengine is not created or has been deleted";
        Logger.error("chivox", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
        throw EngineException2.create(errId, error);
      }
      if (null != session) {
        final int errId = ai.engine.ErrorCodes.ERROR_900011;
        final String error = "the inner aiengine is already started";
        Logger.error("chivox", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
        throw EngineException2.create(errId, error);
      }

      // The session is registered before the native call; on failure it is removed, cleared and
      // nulled before the throw, so start can be retried.
      session = new EngineCallback(listener, callbacks);
      callbacks.add(session);

      TraceLogger.getInstance().log("aiengine_start", null);
      Logger.info("chivox", "AIEngine.aiengine_start() before");
      final int ret = AIEngine.aiengine_start(engineHandle, params, tokenId, session, userData);
      Logger.info("chivox", "AIEngine.aiengine_start() after");
      if (0 != ret) {
        TraceLogger.getInstance().log("aiengine_start_ret", "ret: " + ret);
        callbacks.remove(session);
        session.clearRelay();
        session = null;
        reportStartError(ret);
      } else {
        // tokenId is logged as UTF-8 up to its first zero byte, e.g. bytes {'a','b',0,'c'} log
        // "ab".
        TraceLogger.getInstance().log("aiengine_start_ret", "ret: " + ret + " tokenId: " + FileUtils.bytesToString(tokenId));
      }
    }
  }

  /**
   * A successful stop only nulls session, which lets start open a new one. A failed stop keeps
   * session set, so start keeps failing with ERROR_900011 until cancelAll or deleteEngine runs.
   */
  public void stop() throws EngineException2 {
    Logger.info("chivox", "CommonSdk.aiengine_stop()");
    synchronized (lock) {
      if (0 == engineHandle) {
        // 啥都没整出来呢。
        return;
      }
      TraceLogger.getInstance().log("aiengine_stop", null);
      Logger.info("chivox", "AIEngine.aiengine_stop() before");
      final int ret = AIEngine.aiengine_stop(engineHandle);
      Logger.info("chivox", "AIEngine.aiengine_stop() after");
      TraceLogger.getInstance().log("aiengine_stop_ret", "ret: " + ret);
      if (0 == ret) {
        // stop() 调用成功后结束当前会话。
        session = null;
        return;
      }
      reportStopError(ret);
    }
  }

  /**
   * Reads the volatile field without the lock, so the value may change right after it is returned.
   */
  public long getEngineHandle() {
    return engineHandle;
  }

  /**
   * A nonzero native code comes with the native text; a zero code becomes ERROR_900012 with the
   * raw result, e.g. ret -1 logs "aiengine_cancel(): ret=-1". A LinkageError from the lookups,
   * such as UnsatisfiedLinkError, takes the same fallback.
   */
  public static void reportCancelError(final int ret) {
    try {
      int errId = AIEngine.aiengine_get_last_error_code();
      final String error_text = AIEngine.aiengine_get_last_error_text();
      String error;
      if (0 != errId) {
        error = "aiengine_cancel(): " + error_text;
      } else {
        errId = ai.engine.ErrorCodes.ERROR_900012;
        error = "aiengine_cancel(): ret=" + ret;
      }
      Logger.error("chivox", "CommonSdk.aiengine_cancel(): errId=" + errId + ", " + error);
    } catch (LinkageError e) {
      Logger.notice("chivox", e.getMessage());
      final int errId = ai.engine.ErrorCodes.ERROR_900012;
      final String error = "aiengine_cancel(): ret=" + ret;
      Logger.error("chivox", "CommonSdk.aiengine_cancel(): errId=" + errId + ", " + error);
    }
  }

  /**
   * Same code choice as reportCancelError, but it always throws; the EngineException2 thrown
   * inside try is not a LinkageError, so it passes the catch.
   */
  public static void reportFeedError(final int ret) throws EngineException2 {
    try {
      int errId = AIEngine.aiengine_get_last_error_code();
      final String error_text = AIEngine.aiengine_get_last_error_text();
      String error;
      if (0 != errId) {
        error = "aiengine_feed(): " + error_text;
      } else {
        errId = ai.engine.ErrorCodes.ERROR_900012;
        error = "aiengine_feed(): ret=" + ret;
      }
      Logger.error("chivox", "CommonSdk.aiengine_feed(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    } catch (LinkageError e) {
      Logger.notice("chivox", e.getMessage());
      final int errId = ai.engine.ErrorCodes.ERROR_900012;
      final String error = "aiengine_feed(): ret=" + ret;
      Logger.error("chivox", "CommonSdk.aiengine_feed(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    }
  }

  /**
   * The native text is kept even when the code falls back to ERROR_900012; the LinkageError path
   * has no result value to show.
   */
  public static void reportNewError() throws EngineException2 {
    try {
      int errId = AIEngine.aiengine_get_last_error_code();
      final String error_text = AIEngine.aiengine_get_last_error_text();
      if (0 == errId) {
        errId = ai.engine.ErrorCodes.ERROR_900012;
      }
      final String error = "aiengine_new(): " + error_text;
      Logger.error("chivox", "CommonSdk.aiengine_new(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    } catch (LinkageError e) {
      Logger.notice("chivox", e.getMessage());
      final int errId = ai.engine.ErrorCodes.ERROR_900012;
      final String error = "aiengine_new() fail";
      Logger.error("chivox", "CommonSdk.aiengine_new(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    }
  }

  /**
   * Same selection and throwing as reportFeedError, with start in the message.
   */
  public static void reportStartError(final int ret) throws EngineException2 {
    try {
      int errId = AIEngine.aiengine_get_last_error_code();
      final String error_text = AIEngine.aiengine_get_last_error_text();
      String error;
      if (0 != errId) {
        error = "aiengine_start(): " + error_text;
      } else {
        errId = ai.engine.ErrorCodes.ERROR_900012;
        error = "aiengine_start(): ret=" + ret;
      }
      Logger.error("chivox", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    } catch (LinkageError e) {
      Logger.notice("chivox", e.getMessage());
      final int errId = ai.engine.ErrorCodes.ERROR_900012;
      final String error = "aiengine_start(): ret=" + ret;
      Logger.error("chivox", "CommonSdk.aiengine_start(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    }
  }

  /**
   * Same selection and throwing as reportFeedError, with stop in the message.
   */
  public static void reportStopError(final int ret) throws EngineException2 {
    try {
      int errId = AIEngine.aiengine_get_last_error_code();
      final String error_text = AIEngine.aiengine_get_last_error_text();
      String error;
      if (0 != errId) {
        error = "aiengine_stop(): "+ error_text;
      } else {
        errId = ai.engine.ErrorCodes.ERROR_900012;
        error = "aiengine_stop(): ret=" + ret;
      }
      Logger.error("chivox", "CommonSdk.aiengine_stop(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    } catch (LinkageError e) {
      Logger.notice("chivox", e.getMessage());
      final int errId = ai.engine.ErrorCodes.ERROR_900012;
      final String error = "aiengine_stop(): ret=" + ret;
      Logger.error("chivox", "CommonSdk.aiengine_stop(): errId=" + errId + ", " + error);
      throw EngineException2.create(errId, error);
    }
  }
}

/*
 * OkHttp interceptor that sends the request and, while no 2xx response has come back, waits a
 * fixed delay and tries again up to maxRetries more times, stopping early if the call is canceled.
 * attempt turns a non-2xx response, which it closes, or an IOException, which it stores in
 * lastException, into null. intercept then rethrows the last stored exception, or a generic
 * IOException when no attempt threw. RetryConfig builds instances, defaulting to 2 retries 1000 ms
 * apart.
 */
package eval;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * 拦截器类，用于处理失败的网络请求自动重试逻辑
 */
public class RetryInterceptor implements Interceptor {
    public int maxRetries;  // 最大重试次数
    public long retryDelayMs;  // 每次重试之间在毫秒中的延迟时间
    public IOException lastException;

    /**
     * 配置类
     */
    public static final class RetryConfig {
        /**
         * With these defaults a failing request is sent three times in total, about one second
         * apart.
         */
        public int maxRetries = 2;
        public long retryDelayMs = 1000;

        public static int getMaxRetries(RetryConfig config) {
            return config.maxRetries;
        }

        public static long getRetryDelayMs(RetryConfig config) {
            return config.retryDelayMs;
        }

        public RetryConfig maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public RetryConfig retryDelayMs(long retryDelayMs) {
            this.retryDelayMs = retryDelayMs;
            return this;
        }

        public RetryInterceptor build() {
            return new RetryInterceptor(this);
        }
    }

    /**
     * Values are copied at construction, so changing the config afterwards does not affect this
     * interceptor.
     */
    public RetryInterceptor(RetryConfig config) {
        this.maxRetries = RetryConfig.getMaxRetries(config);
        this.retryDelayMs = RetryConfig.getRetryDelayMs(config);
    }

    /**
     * 建造拦截链 - 拦截的主要方法
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        lastException = null;

        // 第一次尝试
        Response response = attempt(chain, request);

        // 当响应未成功而且未超过最大重试次数
        int tryCount = 0;
        // Example: with maxRetries 2 and every attempt failing, attempts run at about 0, 1000 and
        // 2000 ms, then the loop ends; maxRetries 0 or below means a single attempt.
        while (response == null && tryCount < maxRetries && !chain.call().isCanceled()) {
            Logger.debug("RetryRequestByFaild", "intercept Request is not successful - " + tryCount);

            // 在下一次尝试之前等待一段时间
            long sleepMs = getRetryDelay();
            try {
                Logger.debug("RetryRequestByFaild", "Wait for " + sleepMs);
                Thread.sleep(sleepMs);
            } catch (final InterruptedException e) {
                // Restores the interrupt flag and reports the interruption as an
                // InterruptedIOException, which fits the IOException-only signature.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }

            // 重试
            tryCount++;
            response = attempt(chain, request);
        }

        // 如果仍然没有一个成功的响应，那么我们引发异常
        if (response == null) {
            // Throws the most recent stored IOException. lastException is cleared at the start of
            // each request.
            if (lastException == null) {
                // Reached only when no attempt threw; if any attempt threw, that stored exception
                // is rethrown below even when later attempts only returned non-2xx statuses.
                throw new IOException("Request is not successful");
            }
            throw lastException;
        }
        // 返回成功的响应
        return response;
    }

    public final Response attempt(Chain chain, okhttp3.Request request) {
        try {
            Response response = chain.proceed(request);
            // 检查该响应是否成功，即如果HTTP状态码在200到299之间
            if (response.isSuccessful()) {
                return response;
            }
            // The failed response is closed so its body is released before the next proceed; only
            // a 2xx response is returned open.
            response.close();
        } catch (IOException e) {
            // Cancellation is only logged here; the exception is still stored, and the isCanceled
            // check in the loop ends further retries.
            if ("Canceled".equals(e.getMessage())) {
                Logger.debug("RetryRequestByFaild", "Request is canceled");
                // The retry loop checks the call's cancelled state, so only this request stops.
            }
            // 保存异常，以便在我们需要抛出时可以使用
            lastException = e;
        }
        return null;
    }

    /**
     * 获取延迟时间
     */
    public long getRetryDelay() {
        // The same delay is used for every retry, with no backoff.
        return retryDelayMs;
    }
}

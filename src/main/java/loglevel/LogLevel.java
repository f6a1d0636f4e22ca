/*
 * Defines a source-retained level annotation whose constants one to three copy the nested Levels
 * values, with DEFAULT_LEVEL pointing at the shared Levels instance.
 */
package loglevel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;

/**
 * 日志等级注解
 * 该注解使用SOURCE保留策略,仅在编译时使用
 */
@retention.RetentionMarker(retention.RetentionKind.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {

    /**
     * 等级常量对象
     */
    final class Levels {
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;

        /** 单例实例 */
        public static final Levels INSTANCE = new Levels();
    }

    /**
     * Annotation fields are implicitly public static final, so these are compile-time copies of
     * LOW, MEDIUM and HIGH.
     */
    int LEVEL_ONE = Levels.LOW;
    int LEVEL_TWO = Levels.MEDIUM;
    int LEVEL_THREE = Levels.HIGH;

    @NonNull
    Levels DEFAULT_LEVEL = Levels.INSTANCE;
}

/*
 * Configuration variants: EvalConfig carries the RecordConfig that EvalByRecord copies into its
 * recorder options, and EmptyEvalConfig carries nothing.
 */
package app.tortador;

import te.RecordConfig;

/**
 * 测评配置
 */
public abstract class EvalConfigBase {
    /**
     * 带录音配置的测评配置
     */
    public static class EvalConfig extends EvalConfigBase {
        public final RecordConfig options = new RecordConfig();
    }

    public static class EmptyEvalConfig extends EvalConfigBase {
    }
}

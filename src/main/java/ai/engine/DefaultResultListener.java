/*
 * Extends EvalResult with setters that only call super, so instances behave as EvalResult does.
 */
package ai.engine;

import app.tortador.EvalResult;

/**
 * Not final, so a subclass can override any of these setters and still delegate to super.
 */
public class DefaultResultListener extends EvalResult {
    @Override
    public void setAudio(byte[] data) {
        super.setAudio(data);
    }

    @Override
    public void setLast(boolean last) {
        super.setLast(last);
    }

    @Override
    public void setRecFilePath(String recFilePath) {
        super.setRecFilePath(recFilePath);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public void setError(int error_code, String error_text) {
        super.setError(error_code, error_text);
    }

    @Override
    public void setTokenId(String tokenId) {
        super.setTokenId(tokenId);
    }

    @Override
    public void setType(ResultType result_type) {
        super.setType(result_type);
    }
}

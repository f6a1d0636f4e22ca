package ads.mraid;

import aderror.AdWebViewErrorCode;

import wb0.l_2;

public interface AdEventListener {
    void onAdClicked();

    void onAdUnloaded();

    /**
     * Reports a failure with an error code. No other error detail is passed.
     */
    void onAdError(@l_2 AdWebViewErrorCode adError);
}

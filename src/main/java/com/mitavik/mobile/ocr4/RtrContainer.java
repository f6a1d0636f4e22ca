/*
 * Turns raw RtrContainerData into a parsed container. The id is always copied, and when token XML
 * is present the request time is copied and the token is parsed, with false returned if that parse
 * fails.
 */
package com.mitavik.mobile.ocr4;

class RtrContainer {
    String ContainerId;
    RtrToken Token;
    String RequestTime;

    public boolean ParseContainerData(RtrContainerData containerData) {
        boolean result = true;

        ContainerId = containerData.ContainerId;

        if (containerData.XmlToken != null) {
            RequestTime = containerData.RequestTime;
            RtrToken token = new RtrToken();
            // Token is assigned only on a successful parse, so a failure leaves any earlier Token
            // in place while RequestTime has already been overwritten.
            if (token.ParseXmlToken(containerData.XmlToken))
                Token = token;
            else
                result = false;
        }

        return result;
    }
}

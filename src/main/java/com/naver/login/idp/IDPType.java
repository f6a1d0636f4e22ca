/*
 * Names the identity providers for social login, each tied to the lowercase string that toString
 * returns and fromString matches exactly and case-sensitively; null or unrecognized text yields
 * NONE.
 */
package com.naver.login.idp;

public enum IDPType {
    FACEBOOK("facebook") , LINE("line") , WEIBO("weibo"), WECHAT("wechat"), GOOGLE("google"), NONE("none");

    private String name;

    IDPType(String name) {
        this.name = name;
    }

    public static IDPType fromString(String text) {
        if (text != null) {
            for (IDPType b : IDPType.values()) {
                if (text.equals(b.name)) {
                    return b;
                }
            }
        }
        return NONE;
    }

    public String toString() {
        return name;
    }
}

// Stand-in for the unserved API-gateway security SDK (com.naver.api.util.Type): the kind of secret
// MACManager is initialized with.
package com.naver.api.util;

public enum Type {
    KEY
}

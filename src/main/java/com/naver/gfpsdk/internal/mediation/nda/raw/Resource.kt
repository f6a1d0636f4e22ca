package com.naver.gfpsdk.internal.mediation.nda.raw

/**
 * Every resource, including linkable ones, is identified by its key.
 */
interface Resource {
    /**
     * key는 리소스를 식별할 수 있는 key를 말한다.
     */
    val key: String
}

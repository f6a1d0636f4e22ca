package firebase.perf.annotation;

import annotations.MetaAnnotation;

/**
 * 마커 어노테이션입니다.
 */
@MetaAnnotation
public @interface InternalApi {
}

package util.function;

import l.o0_2;

/**
 * Single-method function from T to R, usable as a lambda target.
 */
public interface Mapper<T, R> {

    R apply(@o0_2 T obj);

}

package util.function;

import l.o0_2;

/**
 * Single-method boolean test on T, usable as a lambda target.
 */
public interface Predicate<T> {

    boolean test(@o0_2 T obj);

}

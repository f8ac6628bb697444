package com.fenrano.api;

import io.reactivex.functions.Function;

/**
 * A Single.flatMap step. Java, so that apply keeps Rx's platform return type and Kotlin
 * overrides may return a nullable Single.
 */
public interface Mapper<T, R> extends Function<T, R> {
}

/*
 * Single-method test used to filter items, such as product features.
 */
package com.cytalia.licensemanager.util;

public interface IPredicate<T> {
    boolean test(T obj);
}

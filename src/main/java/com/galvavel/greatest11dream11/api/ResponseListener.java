/*
 * Callback pair for async loads, where the what code tells the caller which request answered.
 */
package com.galvavel.greatest11dream11.api;

public interface ResponseListener<T> {
    void onSuccess(int what, T response);
    void onError(int what, int code, String message);
}

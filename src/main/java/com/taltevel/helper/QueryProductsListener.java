/*
 * Receives the outcome of a product query as plain strings.
 */
package com.taltevel.helper;

public interface QueryProductsListener
{

    void onQuerySuccess(String productInfo);

    void onQueryFailed(String msg);
}

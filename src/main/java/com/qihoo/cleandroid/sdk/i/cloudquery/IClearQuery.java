/*
 * Declares nothing, so implementing it asks nothing of the implementing class.
 */
package com.qihoo.cleandroid.sdk.i.cloudquery;

public interface IClearQuery {
}

/*
 * Has no members, so any class may implement it as it stands.
 */
package com.qihoo.cleandroid.sdk.i.autoclear;

public interface IAutoClear {
}

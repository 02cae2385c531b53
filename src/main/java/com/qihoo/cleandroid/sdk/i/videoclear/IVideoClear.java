/*
 * An interface with no members, so it imposes no contract on implementers.
 */
package com.qihoo.cleandroid.sdk.i.videoclear;

public interface IVideoClear {
}

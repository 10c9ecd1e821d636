// Stand-in for the part of the pelridex ad SDK that is not in the tree: only what its present files call.
package com.pelridex.sdk.ad.a;

/**
 * The data of one ad, passed along to the tracker. No field of it is read.
 */
public class a_2 {
}

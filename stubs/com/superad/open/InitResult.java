/*
 * Stand-in for the SuperAd ad SDK (see README): an ad service, not rebuilt here.
 */
package com.superad.open;

public class InitResult {
}

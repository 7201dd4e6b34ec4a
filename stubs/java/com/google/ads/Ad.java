package com.google.ads;

/**
 * Stand-in for the AdMob SDK (legacy com.google.ads): an ad, as the listener callbacks name it.
 */
public interface Ad
{
}

package com.hg.android.chipmunk;

/**
 * Declares a class with no members of its own.
 */
public class cpHashSet {
}

/*
 * Declares a type with no fields or methods of its own.
 */
package com.hg.shark.game;

public class Wave {

}

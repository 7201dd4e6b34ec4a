/*
 * Gameplay tuning factors that default to 1 and that Main changes on wide screens.
 */
package com.hg.shark;

public class DeviceConfig 
{
	public static float HUNGER_MODIFIER = 1f;
	public static float KILL_SPREE_MODIFIER = 1f;
}

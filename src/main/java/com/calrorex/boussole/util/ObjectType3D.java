package com.calrorex.boussole.util;

/**
 * Parts of the compass: the metal case, the dial, the needle and the background
 */
public enum ObjectType3D
{
	CAPOT, INTERIEUR, AIGUILLE, LANDSCAPE
}

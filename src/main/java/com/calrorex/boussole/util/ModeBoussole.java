package com.calrorex.boussole.util;

/**
 * Drawing mode of the compass: MODE_OLD lies flat with its case, MODE_NEW tilts with the phone
 * without a case, MODE_NEW_CAPOT tilts with its case
 */
public enum ModeBoussole
{
	MODE_OLD, MODE_NEW, MODE_NEW_CAPOT
}

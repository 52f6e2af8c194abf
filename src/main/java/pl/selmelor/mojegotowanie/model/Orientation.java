/*
 * The two screen orientations that DeviceUtils reports for the current configuration.
 */
package pl.selmelor.mojegotowanie.model;

public enum Orientation
{
	PORTRAIT, LANDSCAPE
}

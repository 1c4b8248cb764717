/*
 * A plain mutable holder of three doubles with no range checks. Every axis reads 0 until its
 * setter is called.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

/**
 * One orientation reading in degrees: z is the azimuth, x the pitch and y the roll.
 */
class Coordinate {
	private double x;
	private double y;
	private double z;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}
}

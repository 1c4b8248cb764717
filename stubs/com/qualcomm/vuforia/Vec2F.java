// Stand-in for the Vuforia AR engine: a pair of floats.
package com.qualcomm.vuforia;

public class Vec2F {
	private float[] data = new float[2];

	public void setData(float[] data) {
		this.data = data;
	}
}

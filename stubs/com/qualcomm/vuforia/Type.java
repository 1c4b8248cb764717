// Stand-in for the Vuforia AR engine: the type of a tracker.
package com.qualcomm.vuforia;

public class Type {
	Type() {
	}
}

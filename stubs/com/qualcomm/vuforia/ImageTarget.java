// Stand-in for the Vuforia AR engine: a recognisable image.
package com.qualcomm.vuforia;

public class ImageTarget extends Trackable {
	ImageTarget(String name) {
		super(name);
	}
}

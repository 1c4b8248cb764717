// Stand-in for the Vuforia AR engine: something the engine can recognise, by name.
package com.qualcomm.vuforia;

public class Trackable {
	private final String name;

	Trackable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

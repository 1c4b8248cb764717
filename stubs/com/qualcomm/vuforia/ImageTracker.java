// Stand-in for the Vuforia AR engine: the image tracker and its data sets (one active at a time).
package com.qualcomm.vuforia;

import java.util.ArrayList;
import java.util.List;

public class ImageTracker extends Tracker {
	private static final Type TYPE = new Type();

	private final List<DataSet> dataSets = new ArrayList<DataSet>();
	private DataSet active;

	ImageTracker() {
	}

	public static Type getClassType() {
		return TYPE;
	}

	public DataSet createDataSet() {
		DataSet dataSet = new DataSet();
		dataSets.add(dataSet);
		return dataSet;
	}

	public boolean destroyDataSet(DataSet dataSet) {
		if (dataSet == active)
			return false;
		return dataSets.remove(dataSet);
	}

	public boolean activateDataSet(DataSet dataSet) {
		if (!dataSets.contains(dataSet) || !dataSet.loaded || active != null)
			return false;
		active = dataSet;
		return true;
	}

	public boolean deactivateDataSet(DataSet dataSet) {
		if (dataSet == null || dataSet != active)
			return false;
		active = null;
		return true;
	}

	public DataSet getActiveDataSet() {
		return active;
	}
}

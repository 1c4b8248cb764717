// Stand-in for the Vuforia AR engine: a data set of targets, loaded from its configuration file (it must exist).
package com.qualcomm.vuforia;

import java.io.File;

public class DataSet {
	public static final class STORAGE_TYPE {
		public static final int STORAGE_APP = 0;
		public static final int STORAGE_APPRESOURCE = 1;
		public static final int STORAGE_ABSOLUTE = 2;
	}

	boolean loaded;

	DataSet() {
	}

	/** Loads the data set; the stand-in reads only absolute paths, and needs the file to exist. */
	public boolean load(String path, int storageType) {
		loaded = storageType == STORAGE_TYPE.STORAGE_ABSOLUTE && path != null && new File(path).isFile();
		return loaded;
	}
}

// Stand-in for the Vuforia AR engine: a 4x4 matrix (the stand-in computes no projection).
package com.qualcomm.vuforia;

/**
 * Holds no data; the engine's matrix carries sixteen floats.
 */
public class Matrix44F {
}

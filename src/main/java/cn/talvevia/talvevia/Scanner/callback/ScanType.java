/*
 * Lists the modes ScanController.setActiveModel chooses from, with ScanTypeNone for no mode.
 */
package cn.talvevia.talvevia.Scanner.callback;

public enum ScanType {
	ScanTypeNone, ScanTypeModel, ScanTypeImage, ScanTypeTrunk, ScanTypeMovie, ScanTypeTV, ScanTypeQR
}

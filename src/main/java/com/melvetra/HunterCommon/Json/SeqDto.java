/*
 * Read-only holder for the "seq" key; it stays null if the answer lacks it.
 */
package com.melvetra.HunterCommon.Json;

/**
 * The sequence number the server gives this install, written into each user log entry.
 */
public class SeqDto {
	private String seq;

	public String getSeq() {
		return seq;
	}
}

/*
 * Plain public fields with no checks. Any field left unset is null.
 */
package com.melvetra.HunterCommon.WebInterface.Common;

/**
 * An item or task link that a scanned code gives, as handed to the page: id, name and
 * itemType ("TaskLink" for a task link).
 */
public class ServerItemDto {
	public String id;
	public String name;
	public String itemType;
}

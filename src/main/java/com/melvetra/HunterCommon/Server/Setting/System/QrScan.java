package com.melvetra.HunterCommon.Server.Setting.System;

import com.melvetra.HunterCommon.Server.Setting.SettingElement;

/**
 * QR scan settings node of the server's system settings. No screen reads a value from it yet.
 */
public class QrScan extends SettingElement {
}

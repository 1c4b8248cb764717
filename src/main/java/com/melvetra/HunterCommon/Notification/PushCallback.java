/*
 * Captures the PushDto type through Gson's TypeToken subclassing and keeps a reference to the
 * owning PushService.
 */
package com.melvetra.HunterCommon.Notification;

import com.melvetra.HunterCommon.Json.PushDto;

class PushCallback extends com.google.gson.reflect.TypeToken<PushDto> {
    final PushService service;
    PushCallback(PushService service){
        super();
        this.service=service;
    }
}

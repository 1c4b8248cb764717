/*
 * Captures the SubscribeDto type through Gson's TypeToken subclassing and keeps a reference to the
 * owning PushService.
 */
package com.melvetra.HunterCommon.Notification;

import com.melvetra.HunterCommon.Json.SubscribeDto;

class SubscribeCallback extends com.google.gson.reflect.TypeToken<SubscribeDto> {
    final PushService service;
    SubscribeCallback(PushService service){
        super();
        this.service=service;
    }
}

package com.melvetra.HunterCommon.Notification;

import com.melvetra.HunterCommon.Json.SubscribeDto;

/**
 * Callback typed on SubscribeDto that keeps the owning PushService.
 */
class SubscribeCallback extends com.a.b.c.a_2<SubscribeDto> {
    final PushService service;
    SubscribeCallback(PushService service){
        super();
        this.service=service;
    }
}

/*
 * Gson type token that yields the ChatRoomDto type for deserializing socket text; the owner field
 * is only stored.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.google.gson.reflect.TypeToken;
import com.melvetra.HunterCommon.Json.ChatRoomDto;

class ChatRoomDtoTypeToken extends TypeToken<ChatRoomDto> {
    final ChatRoomSocketListener owner;

    ChatRoomDtoTypeToken(ChatRoomSocketListener owner) {
        this.owner = owner;
    }
}

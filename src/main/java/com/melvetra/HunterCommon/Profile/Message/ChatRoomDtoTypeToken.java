package com.melvetra.HunterCommon.Profile.Message;

import com.a.b.c.a_2;
import com.melvetra.HunterCommon.Json.ChatRoomDto;

/**
 * Typed on ChatRoomDto; its getType() is passed when decoding socket replies.
 */
class ChatRoomDtoTypeToken extends a_2<ChatRoomDto> {
    final ChatRoomSocketListener owner;

    ChatRoomDtoTypeToken(ChatRoomSocketListener owner) {
        this.owner = owner;
    }
}

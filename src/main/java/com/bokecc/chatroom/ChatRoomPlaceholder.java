/*
 * Declares an empty public class with no fields or methods.
 */
package com.bokecc.chatroom;

public class ChatRoomPlaceholder {
}

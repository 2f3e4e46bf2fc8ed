package com.example.ccchatlibrary;

public class ChatMsgParser {
}

package com.example.ccchatlibrary;

public class ChatMessageParser {
}

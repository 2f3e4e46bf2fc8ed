package com.talvitia.alioss_plugin;

/**
 * 空的 R 类
 */
public final class R {
  private R() {}
}

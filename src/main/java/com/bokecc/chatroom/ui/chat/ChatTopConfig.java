/*
 * Holds display settings for pinned chat items through a fluent Builder: callers chain setters on
 * its public fields and then call build(). The resulting ChatTopConfig keeps a reference to that
 * same Builder, which getBuilder() returns, so later changes to the builder show through the
 * config.
 */
package com.bokecc.chatroom.ui.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public final class ChatTopConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as given, not copied, and its only accessor is getBuilder().
     */
    private Builder builder;

    private ChatTopConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public Drawable background;
        /**
         * width, height and radius start at 0, textSize and gravity at Java's default 0, and
         * background and tag at null unless set.
         */
        public int width = 0;
        public int height = 0;
        public int textSize;
        public int radius = 0;
        public int gravity;
        /**
         * Parsed each time a Builder is constructed; setColor replaces it.
         */
        public int color = Color.parseColor("#FF6633");
        public Object tag;

        public Builder() {
        }

        public Builder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public ChatTopConfig build() {
            // If the PatchProxy hook reports isSupported, its result is returned as the config and
            // no new instance is made.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 301, new Class[0], ChatTopConfig.class);
            if (proxy.isSupported) {
                return (ChatTopConfig) proxy.result;
            }
            return new ChatTopConfig(this);
        }

    }

    public Builder getBuilder() {
        return builder;
    }
}

/*
 * Stand-in for the Facebook SDK's GameRequestContent: the builder that FacebookLoginProcess fills
 * with the request message. The stand-in GameRequestDialog sends nothing, so the message is not kept.
 */
package com.facebook.share.model;

public final class GameRequestContent {
    public static final class Builder {
        public Builder setMessage(String message) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent();
        }
    }
}

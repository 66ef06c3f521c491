/*
 * Stand-in for the Facebook SDK's GameRequestContent: the title and message of a game request.
 */
package com.facebook.share.model;

public class GameRequestContent {

    private final String title;
    private final String message;

    private GameRequestContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String toString() {
        return "GameRequestContent{" + title + ", " + message + "}";
    }

    public static class Builder {
        private String title;
        private String message;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(title, message);
        }
    }
}

// Stand-in for Simple Facebook (com.sromku.simple.fb.entities): Feed, a post (name, description, link) made by
// its Builder (the stand-in posts it nowhere).
package com.sromku.simple.fb.entities;

public class Feed {
    private Feed() {
    }

    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setLink(String link) {
            return this;
        }

        public Feed build() {
            return new Feed();
        }
    }
}

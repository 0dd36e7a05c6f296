// Stand-in for Simple Facebook (com.sromku.simple.fb): SimpleFacebookConfiguration, the app id, namespace and
// permissions, made by its Builder (the stand-in reaches no Facebook app, so it reads none of them).
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {
    private SimpleFacebookConfiguration() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration();
        }
    }
}

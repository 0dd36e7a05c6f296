// Stand-in for Simple Facebook (com.sromku.simple.fb): Permission, the Facebook permissions an app asks for.
package com.sromku.simple.fb;

public enum Permission {
    USER_PHOTOS, EMAIL, PUBLISH_ACTION;

    public enum Type {
    }
}

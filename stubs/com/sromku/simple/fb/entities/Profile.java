// Stand-in for Simple Facebook (com.sromku.simple.fb.entities): Profile, a Facebook user's id, name and e-mail,
// and Properties, the fields a profile request asks for.
package com.sromku.simple.fb.entities;

public class Profile {
    private final String id;
    private final String name;
    private final String email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public static class Properties {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String EMAIL = "email";

        private Properties() {
        }

        public static class Builder {
            /** The stand-in profile holds just id, name and e-mail, so it is always given whole. */
            public Builder add(String property) {
                return this;
            }

            public Properties build() {
                return new Properties();
            }
        }
    }
}

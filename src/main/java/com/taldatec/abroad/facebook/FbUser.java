/*
 * Holds one friend returned by FBClient.getFriends: the Graph id, display name and profile picture
 * URL. Each setter returns this so calls can be chained, and toString prints all three fields.
 */
package com.taldatec.abroad.facebook;

public class FbUser {
    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public FbUser setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public FbUser setName(String name) {
        this.name = name;
        return this;
    }

    public String getPic() {
        return pic;
    }

    public FbUser setPic(String pic) {
        this.pic = pic;
        return this;
    }

    @Override
    public String toString() {
        return "FbUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}

/*
 * Mutable profile holder: strings for name, email, address, city, region and country plus a
 * verified flag, each exposed through a getter and setter with no checks or derived values.
 */
package com.bokecc.chatroom.ui.chat.item;

import com.bokecc.robust.ChangeQuickRedirect;

public class UserProfile {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String name;
    private String email;
    private String address;
    private String city;
    private String region;
    private String country;
    /**
     * Defaults to false and changes only through setVerified; nothing here ties it to the email or
     * any other field.
     */
    private boolean verified;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}

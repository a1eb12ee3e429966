package app.model3;

/**
 * An order as the order store keeps it: nickname is the order id, zip the amount in cents,
 * city the pay message, street the pay type, email the pay token, phone the notify address.
 */
public class Profile {
    public final String nickname;
    public final String zip;
    public final String city;
    public final String street;
    public final String email;
    public final String phone;

    public Profile(String nickname, String zip, String city, String street, String email, String phone) {
        this.nickname = nickname;
        this.zip = zip;
        this.city = city;
        this.street = street;
        this.email = email;
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}

package app.chat;

/** A user's profile (type 93 kind 2): sent back as edited by GameNet.saveProfile. */
public final class UserProfile {
    public int userId;
    public String name;
    public int rank;
    public int level;
    public String motto;
    public String signature;
    public byte gender;
    public int birthYear;
    public String phone;
    public String email;
    public String website;
    public String note;
    public String city;
    public String avatarUrl;
    public int posts;
    public int friends;
    public int visits;
    public int points;
    public int coins;
    public String extra;
    // two strings, or null when both are empty
    public String[] tag;
}

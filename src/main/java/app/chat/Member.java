package app.chat;

/** A roster entry (PacketHandler4's team farm, MessageHandler's type 122 rosters): the ActiveBoard record. */
public class Member extends ActiveBoard {

    /** The wire carries no health: a member starts full, so updates have a maximum to count from. */
    public Member() {
        health = maxHealth = 100;
    }

    public Member(int id, String name, String info, String message, byte status) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.message = message;
        this.status = status;
    }

    /** The wire's points are a long. */
    public void setPoints(long points) {
        this.points = (int) points;
    }
}

/*
 * Holds one player's record as public mutable fields; every setter only assigns its arguments, so
 * writing a field directly has the same effect, and no value is checked for range or null.
 */
package app.chat;

/**
 * A player: the logged-in user (DeviceInfo.board, replaced at type 3) and each roster or seat
 * entry of a board.
 */
public class ActiveBoard {
    public int id;
    public String name;
    // 2 marks an entry without a menu, 3 a warned one (ChatScreen's player list)
    public byte status;
    public int rating;
    public String info;
    public boolean highlighted;
    public boolean ready;

    public int level;
    public int rank;
    public int score;
    public int points;
    public int money;
    public int avatarId;
    public int health;
    public int maxHealth;
    public int power;
    public int skill;
    public int experience;
    public byte team;
    public byte flags;
    public int limit;
    public String message;
    public String extra;

    // the player's place and room layout
    public int posX;
    public int posY;
    public int cols;
    public int rows;
    public int turn;
    public long timeA;
    public long timeB;
    public long timeC;

    /**
     * Returns name as stored, which is null until set; BoardStore sets it to the empty string when
     * an entry's place is emptied.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /**
     * Writes all three stats in one call, so a caller changing one stat must pass the other two
     * again.
     */
    public void setStats(int power, int skill, int experience) {
        this.power = power;
        this.skill = skill;
        this.experience = experience;
    }

    /**
     * Unlike applyFlags, this also sets team and takes flags already narrowed to a byte.
     */
    public void setFlags(byte team, byte flags) {
        this.team = team;
        this.flags = flags;
    }

    /**
     * The cast keeps only the low 8 bits: 0x1FF becomes (byte) 0xFF, which reads back as -1, and
     * 256 becomes 0.
     */
    public void applyFlags(int flags) {
        this.flags = (byte) flags;
    }

    public void setTimeA(long time) {
        timeA = time;
    }

    public void setTimeB(long time) {
        timeB = time;
    }

    public void setTimeC(long time) {
        timeC = time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * Sends two kinds of type-40 packets: subcode 21 carries id, index and two bytes, and subcode 24
 * carries id, index and a flag. Each packet is sent on GameNet.session and cleaned up right after.
 */
package app.chat;

public final class NetSender {
   private static NetSender instance;

   public static NetSender getInstance() {
      if(instance == null) {
         instance = new NetSender();
      }

      return instance;
   }

   /**
    * Field order is fixed: subcode, two ints, then type before value.
    */
   public static void sendStatus(int id, int index, byte type, byte value) {
      Packet packet;
      (packet = new Packet(40)).write(21);
      packet.writeInt(id);
      packet.writeInt(index);
      packet.write(type);
      packet.write(value);
      GameNet.session.send(packet);
      packet.cleanup();
   }

   public static void sendFlag(int id, int index, boolean enabled) {
      Packet packet;
      (packet = new Packet(40)).write(24);
      packet.writeInt(id);
      packet.writeInt(index);
      packet.write(enabled);
      GameNet.session.send(packet);
      packet.cleanup();
   }

   public static void cinitclone() {
   }

   public static void clears() {
      instance = null;
   }

   static {
      Static.regClass(36);
      cinitclone();
   }
}

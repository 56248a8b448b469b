/*
 * Holds one chat message's sender, text and kind; the constructor's last two ints are not kept.
 */
package app.chat;

public final class ChatMessage {
   public String sender;
   public String message;
   public int kind;

   public ChatMessage(String sender, String message, int kind, int unused1, int unused2) {
      this.sender = sender;
      this.message = message;
      this.kind = kind;
   }
}

package app.chat;

/** Per-handler state PacketHandler3 keeps; it holds nothing yet. */
public final class HandlerState {
}

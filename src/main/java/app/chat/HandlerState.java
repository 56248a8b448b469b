package app.chat;

/** Per-handler state PacketHandler3 keeps; it has no members. */
public final class HandlerState {
}

package app.chat;

/** After moving to the server named in packet 32: signs in there with the user's token. */
public final class ReconnectAction implements Callback {
    ReconnectAction(MessageHandler handler) {
    }

    public final void invoke(Object o) {
        GameNet.sendAuth(DeviceInfo.board.name, GameNet.token);
    }
}

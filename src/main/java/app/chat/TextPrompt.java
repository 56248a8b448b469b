package app.chat;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * The phone's text entry for an InputBar: while this is the dialog the canvas gives the display
 * to its editor; OK writes the text into the bar, both commands hide it again.
 */
public final class TextPrompt extends Alerts implements CommandListener {
    public final javax.microedition.lcdui.TextBox editor;
    private final InputBar bar;
    private final Command okCommand;

    public TextPrompt(InputBar bar) {
        this(bar, false);
    }

    public TextPrompt(InputBar bar, boolean numeric) {
        this.bar = bar;
        editor = new javax.microedition.lcdui.TextBox("", bar.getText(), 256, numeric ? TextField.NUMERIC : TextField.ANY);
        okCommand = new Command(Strings.get(337), Command.OK, 1);
        editor.addCommand(okCommand);
        editor.addCommand(new Command(Strings.get(41), Command.BACK, 2));
        editor.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            bar.setText(editor.getString());
        }
        hide();
    }
}

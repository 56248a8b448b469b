package app.chat;

import javax.microedition.lcdui.Graphics;

/** A one-line text field with a send button: fire sends (submitButton), typing opens a TextPrompt. */
public class InputBar extends MenuItem {
    private String text = "";
    public MenuItem2 submitButton;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void paint() {
        Graphics g = Navigator.graphics;
        g.setColor(Palette.fieldBackground);
        g.fillRect(0, 0, width, height);
        g.setColor(focused ? 0xFFCC00 : 0x808080);
        g.drawRect(0, 0, width - 1, height - 1);
    }

    public void paintContent() {
        Graphics g = Navigator.graphics;
        Style font = Fonts.defaultFont;
        int right = width;
        if (submitButton != null) {
            right -= font.stringWidth(submitButton.label) + 6;
            g.setColor(0xDDDDDD);
            g.fillRect(right, 1, width - right - 1, height - 2);
            font.drawString(g, submitButton.label, right + 3, (height - font.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        }
        // the end of a long text stays visible
        String shown = text;
        while (shown.length() > 0 && font.stringWidth(shown) > right - 8) {
            shown = shown.substring(1);
        }
        font.drawString(g, shown, 3, (height - font.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        if (focused && (Navigator.tick & 8) == 0) {
            int cx = 3 + font.stringWidth(shown);
            g.setColor(0);
            g.drawLine(cx, 3, cx, height - 4);
        }
    }

    /** Fire sends the text (or opens the prompt when empty); any other key opens the prompt. */
    public boolean handleKey(int keyState, int keyCode) {
        if (keyState != 0) {
            return false;
        }
        if (keyCode == -5) {
            if (text.trim().length() == 0 || submitButton == null) {
                new TextPrompt(this).show(false);
            } else {
                submitButton.select(new Object[] { submitButton, this });
            }
            return true;
        }
        if (keyCode > 0) {
            // the key that opens the editor is its first character
            TextPrompt prompt = new TextPrompt(this);
            prompt.editor.insert(String.valueOf((char) keyCode), prompt.editor.size());
            prompt.show(false);
            return true;
        }
        return false;
    }
}

package app.chat;

import javax.microedition.lcdui.Image;

/** An entry a list screen can show: icon, side icon, label and three text lines. */
public interface Listable {

    Image getImage();

    Image getSideImage();

    String getLabel();

    String getDescription();

    String getSubtitle();

    String getDetail();
}

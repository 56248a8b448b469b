/*
 * Cuts one image into equal frames laid out in a single column (the default) or a single row, and
 * draws a frame by index; frameOffsets holds each frame's start along that axis. drawRoundedBorder
 * is a separate static helper that outlines a rectangle with notched corners.
 */
package app.chat;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteStrip {
   private Image image;
   public int frameWidth;
   public int frameHeight;
   public int frameCount;
   private int[] frameOffsets;
   private int stride;
   private boolean horizontal;

   /**
    * Defaults to a vertical strip.
    */
   private SpriteStrip(Image image, int frameWidth, int frameHeight) {
      this(image, frameWidth, frameHeight, false);
   }

   public SpriteStrip(Image image, int frameWidth, int frameHeight, boolean horizontal) {
      this.horizontal = false;
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // The frame count is found by integer division along the strip's axis; for example, a height
      // of 64 with a frame height of 16 gives 4 frames at offsets 0, 16, 32 and 48, and any
      // leftover pixels are ignored.
      this.stride = horizontal?image.getWidth():image.getHeight();
      this.frameCount = this.stride / (horizontal?frameWidth:frameHeight);
      this.frameOffsets = new int[this.frameCount];

      for(int i = 0; i < this.frameCount; ++i) {
         this.frameOffsets[i] = i * (horizontal?frameWidth:frameHeight);
      }

      this.horizontal = horizontal;
   }

   /**
    * Each frame spans the full width, and its height is image height divided by rows.
    */
   public SpriteStrip(Image image, int rows) {
      this(image, image.getWidth(), image.getHeight() / rows);
   }

   public SpriteStrip(Image image, int columns, boolean horizontal) {
      this(image, image.getWidth() / columns, image.getHeight(), horizontal);
   }

   public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
      // TOP | LEFT
      this.drawFrameAt(g, frame, x, y, transform, 20);
   }

   public final void drawFrameAt(Graphics g, int frame, int x, int y, int transform, int anchor) {
      // An out-of-range frame or a null image draws nothing.
      if(frame >= 0 && frame < this.frameCount && !this.horizontal && this.image != null) {
         g.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
      } else if(frame >= 0 && frame < this.frameCount && this.image != null && this.horizontal) {
         g.drawRegion(this.image, this.frameOffsets[frame], 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }
   }

   public final Image getFrameImage(int frame) {
      // Computes the offset as frame times frame size instead of reading frameOffsets; the values
      // are the same.
      int srcX = this.horizontal?frame * this.frameWidth:0;
      int srcY = this.horizontal?0:frame * this.frameHeight;
      return Image.createImage(this.image, srcX, srcY, this.frameWidth, this.frameHeight, 0);
   }

   public final Image getImage() {
      return this.image;
   }

   public SpriteStrip() {
   }

   /**
    * Draws the four edges two pixels short of each corner and one diagonal pixel inside each
    * corner. Example: with w = 10, the top run covers x 2 to 7 and the corner pixels sit at x 1
    * and 8. The translate is undone at the end.
    */
   public static void drawRoundedBorder(int x, int y, int width, int height, int color, Graphics g) {
      g.setColor(color);
      Graphics target = g;
      int h = height;
      int w = width;
      int top = y;
      int left = x;
      target.translate(left, top);
      target.fillRect(1, 1, 1, 1);
      target.fillRect(2, 0, w - 4, 1);
      target.fillRect(w - 2, 1, 1, 1);
      target.fillRect(0, 2, 1, h - 4);
      target.fillRect(w - 1, 2, 1, h - 4);
      target.fillRect(1, h - 2, 1, 1);
      target.fillRect(w - 2, h - 2, 1, 1);
      target.fillRect(2, h - 1, w - 4, 1);
      target.translate(-left, -top);
   }
}

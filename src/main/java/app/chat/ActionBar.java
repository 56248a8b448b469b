/*
 * Places a row of Cell slots centred across the screen, drops slots by id, and collects or
 * activates the selected ones. Row height and margin come from cinitclone at class load;
 * layoutSlots sets the shared static slotSpacing and must run again after slots changes.
 */
package app.chat;

import java.util.Vector;

public final class ActionBar extends ActiveBoard {
   public Vector slots;
   public static int slotY;
   public static int slotSpacing;
   public static int slotMargin;
   public boolean multiSelect = false;

   /**
    * Example: width 240, margin 55 and five slots give spacing 185/4 = 46 and start x 27, so the
    * slots sit at 27, 73, 119, 165 and 211.
    */
   public final void layoutSlots() {
      // Fewer than two slots skip the division, which would divide by zero for one slot.
      if(this.slots.size() > 1) {
         slotSpacing = (Navigator.width - slotMargin) / (this.slots.size() - 1);
         if(slotSpacing > 54) {
            slotSpacing = 54;
         }

         if(slotSpacing < 9) {
            slotSpacing = 9;
         }
      } else {
         slotSpacing = 0;
      }

      int x = ((Navigator.width - (slotSpacing * (this.slots.size() - 1) + slotMargin)) >> 1) + (slotMargin >> 1);

      for(int index = 0; index < this.slots.size(); ++index) {
         ((Cell)this.slots.elementAt(index)).x = x;
         ((Cell)this.slots.elementAt(index)).y = slotY;
         x += slotSpacing;
      }

   }

   public final void removeSlotsByIds(byte[] idsToRemove) {
      // Walking backward keeps removeElementAt from shifting slots not yet checked.
      for(int index1 = this.slots.size() - 1; index1 >= 0; --index1) {
         Cell slot = (Cell)this.slots.elementAt(index1);

         for(int index2 = 0; index2 < idsToRemove.length; ++index2) {
            if(slot.id == idsToRemove[index2]) {
               this.slots.removeElementAt(index1);
               break;
            }
         }
      }

   }

   /**
    * Ids keep slot order before ByteUtils.normalize runs; no selection gives an empty array.
    */
   public final byte[] collectSelected() {
      Vector selected = new Vector();

      for(int index = 0; index < this.slots.size(); ++index) {
         Cell slot;
         if((slot = (Cell)this.slots.elementAt(index)).selected) {
            selected.addElement(slot);
         }
      }

      byte[] result = new byte[selected.size()];

      for(int index = 0; index < selected.size(); ++index) {
         result[index] = ((Cell)selected.elementAt(index)).id;
      }

      ByteUtils.normalize(result);
      return result;
   }

   public final void activateSelected() {
      for(int index = this.slots.size(); --index >= 0; ) {
         if(((Cell)this.slots.elementAt(index)).selected) {
            ((Cell)this.slots.elementAt(index)).activate();
         }
      }

   }

   public static void cinitclone() {
      if(Navigator.height >= 240) {
         // Shift binds after the addition, so this is height minus (barHeight + 73) halved.
         slotY = Navigator.height - (Layout.barHeight + 73 >> 1);
         slotMargin = 55;
      } else if(Navigator.height >= 150) {
         slotY = Navigator.height - 36;
         slotMargin = 55;
      } else {
         slotY = Navigator.height - 10;
         slotMargin = 26;
      }

   }

   public static void clears() {
      slotY = 0;
      slotSpacing = 0;
      slotMargin = 0;
   }

   static {
      Static.regClass(34);
      cinitclone();
   }
}

/*
 * Keeps one shared MIDI Player: load replaces it from a byte array, play starts it once from
 * PREFETCHED, stop halts it, and release closes it and drops the singleton. Static volume (0 to 5)
 * is applied to VolumeControl only while the player is STARTED, so play sets it right after start.
 */
package app.chat;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
   private static MidiPlayer instance;
   private Player player;
   public static int volume;
   public static int soundVolume;

   public static MidiPlayer getInstance() {
      if(instance == null) {
         instance = new MidiPlayer();
      }

      return instance;
   }

   /**
    * If createPlayer fails, the previous player is kept; else it is closed. If realize or prefetch
    * fails, the new player stays in its earlier state and play() will not start it.
    */
   public final void load(byte[] data) {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

      try {
         Player next = Manager.createPlayer(in, "audio/midi");
         if(this.player != null) {
            this.player.close();
         }
         this.player = next;
         this.player.realize();
         this.player.prefetch();
      } catch (MediaException e) {
      } catch (IOException e) {
      }

   }

   /**
    * Loop count 1 plays the tune once; with volume 5 the level set is 5 >> 1 = 2, that is 40.
    */
   public final void play() {
      if(this.player != null && this.player.getState() != Player.STARTED) {
         if(this.player.getState() == Player.PREFETCHED) {
            try {
               this.player.setLoopCount(1);
               this.player.start();
               setVolume(volume >> 1);
            } catch (MediaException e) {
            }
         }

      }
   }

   /**
    * Only a STARTED player is stopped; MediaException is ignored.
    */
   public final void stop() {
      if(this.player != null && this.player.getState() == Player.STARTED) {
         try {
            this.player.stop();
         } catch (MediaException e) {
         }
      }

   }

   /**
    * After release, getInstance builds a new, empty instance that needs load before play.
    */
   public static void release() {
      if(instance != null) {
         if(instance.player != null) {
            instance.player.close();
         }
         instance.player = null;
         instance = null;
      }

   }

   /**
    * Levels clamp to 0..5 and scale by 20 onto VolumeControl's 0..100, so 3 becomes 60; calls made
    * before start do nothing.
    */
   public static void setVolume(int volumeLevel) {
      if(instance.player == null || instance.player.getState() != Player.STARTED) {
         return;
      }

      if(volumeLevel > 5) {
         volumeLevel = 5;
      } else if(volumeLevel < 0) {
         volumeLevel = 0;
      }

      VolumeControl volumeControl = (VolumeControl)instance.player.getControl("VolumeControl");
      volumeControl.setLevel(volumeLevel * 20);
   }

   /**
    * Defaults give full volume, which play halves when it applies it.
    */
   public static void cinitclone() {
      instance = null;
      volume = 5;
      soundVolume = 5;
   }

   public static void clears() {
      instance = null;
      volume = 0;
      soundVolume = 0;
   }

   static {
      Static.regClass(35);
      cinitclone();
   }
}

/*
 * Applies team and per-player changes to the local board and the TeamFarm members. updateTeam
 * stores the team through DeviceInfo, marks playerId's member ready and empties the pending queue;
 * applyUpdates adds each update's amount to health and applies its flags.
 */
package app.chat;

import java.util.Vector;

public final class RosterUpdater {
   public static void updateTeam(int teamId, int farmId, int playerId, int count, Vector members) {
      DeviceInfo.setTeam(teamId, farmId, playerId, count, members);

      for(int index = 0; index < members.size(); ++index) {
         ActiveBoard member;
         if((member = (ActiveBoard)members.elementAt(index)).id == playerId) {
            member.ready = true;
         }
      }

      PendingQueue.pendingItems.removeAllElements();
   }

   public static void applyUpdates(Vector updates) {
      for(int index1 = 0; index1 < updates.size(); ++index1) {
         RosterUpdate entry;
         if((entry = (RosterUpdate)updates.elementAt(index1)).playerId == DeviceInfo.board.id) {
            DeviceInfo.board.applyFlags(entry.flag);
            int health;
            // Health never drops below zero; gains are not capped here.
            if((health = DeviceInfo.board.health + entry.amount) < 0) {
               health = 0;
            }

            DeviceInfo.board.setHealth(health);
         }

         for(int index = 0; index < TeamFarm.getInstance().members.size(); ++index) {
            ActiveBoard member = (ActiveBoard)TeamFarm.getInstance().members.elementAt(index);
            if(entry.playerId == member.id) {
               entry.rank = member.rank;
               entry.level = member.level;
               // Integer division truncates: amount -30 on maxHealth 120 gives -25, and -1 on 120
               // gives 0.
               entry.percent = entry.amount * 100 / member.maxHealth;
               int health;
               if((health = member.health + entry.amount) < 0) {
                  health = 0;
               }

               member.setHealth(health);
               member.applyFlags(entry.flag);
            }
         }
      }

      // The roster is refreshed once, and only for a non-empty batch.
      if(updates.size() > 0) {
         DeviceInfo.refreshRoster(updates);
      }

   }
}

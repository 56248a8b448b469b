/*
 * Keeps entities both in insertion order, for access by index, and keyed by their integer id, for
 * lookup; add, remove and clear change both stores together so the two stay in step.
 */
package app.chat;

import java.util.Hashtable;
import java.util.Vector;

public final class EntityList {
  private Vector entities = new Vector();

  private Hashtable entitiesById = new Hashtable();

  /**
   * A second entity with an id already present replaces the first in the id table but is appended
   * to the list as well, so size counts both.
   */
  public final void add(final Entity entity) {
    this.entities.addElement(entity);
    this.entitiesById.put(new Integer(entity.id),
        entity);
  }

  public final Entity findById(final int id) {
    return (Entity) this.entitiesById.get(new Integer(
        id));
  }

  public final Entity get(final int index) {
    return (Entity) this.entities.elementAt(index);
  }

  public final void clear() {
    this.entities.removeAllElements();
    this.entitiesById.clear();
  }

  public final int size() {
    return this.entities.size();
  }

  public final void remove(final Entity entity) {
    this.entities.removeElement(entity);
    this.entitiesById.remove(new Integer(entity.id));
  }
}

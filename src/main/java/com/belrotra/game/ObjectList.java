/*
 * Keeps an ordered, growable list of objects in a public array whose first size slots hold the
 * items. Add appends and doubles the array when it is full, and removal shifts later items left
 * and nulls the freed tail slot. Get checks the index against size, not array length.
 */
package com.belrotra.game;

public class ObjectList {
   public Object[] items;
   public int size;

   public ObjectList() {
      this(8);
   }

   public ObjectList(int capacity) {
      this.items = new Object[capacity];
      this.size = 0;
   }

   private void grow() {
      // Doubling keeps appends cheap on average: an 8-slot array grows to 16, then 32.
      Object[] larger = new Object[this.items.length << 1];
      System.arraycopy(this.items, 0, larger, 0, this.items.length);
      this.items = larger;
   }

   public Object get(int index) {
      if (index >= this.size || index < 0) {
         throw new ArrayIndexOutOfBoundsException(index);
      } else {
         return this.items[index];
      }
   }

   public void clear() {
      int i = this.size;

      // Nulling the used slots drops references to the items while keeping the capacity.
      while(--i >= 0) {
         this.items[i] = null;
      }

      this.size = 0;
   }

   public void add(Object item) {
      if (this.size >= this.items.length) {
         this.grow();
      }

      this.items[this.size++] = item;
   }

   public void removeAt(int index) {
      if (index >= this.size || index < 0) {
         throw new ArrayIndexOutOfBoundsException(index);
      } else {
         // Example: size 5, removing index 1 makes size 4, copies the three items at 2..4 down to
         // 1..3, then nulls slot 4.
         --this.size;
         System.arraycopy(this.items, index + 1, this.items, index, this.size - index);
         this.items[this.size] = null;
      }
   }

   /**
    * Removes only the first match, found by equals or, for a null item, by a null slot; nothing
    * changes when no slot matches.
    */
   public void remove(Object item) {
      int i;
      if (item == null) {
         for(i = 0; i < this.size; ++i) {
            if (this.items[i] == null) {
               --this.size;
               System.arraycopy(this.items, i + 1, this.items, i, this.size - i);
               this.items[this.size] = null;
               return;
            }
         }
      } else {
        for(i = 0; i < this.size; ++i) {
            if (item.equals(this.items[i])) {
               --this.size;
               System.arraycopy(this.items, i + 1, this.items, i, this.size - i);
               this.items[this.size] = null;
               break;
            }
         }
      }

   }

   public boolean isEmpty() {
      return this.size == 0;
   }
}

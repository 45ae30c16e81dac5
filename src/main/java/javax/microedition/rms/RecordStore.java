package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

/**
 * The J2ME record store: records numbered from 1, kept in a file of the app's own storage and
 * written through on every change, so a later start reads what an earlier one wrote.
 */
public class RecordStore {
   private final File file;
   private final ArrayList<byte[]> records = new ArrayList<byte[]>();

   private RecordStore(File file) {
      this.file = file;
   }

   /** Opens the named store; a missing one is created only when create is set. */
   public static RecordStore openRecordStore(String name, boolean create) throws IOException {
      RecordStore store = new RecordStore(new File(MIDlet.current.getFilesDir(), name + ".rms"));
      if (store.file.exists()) {
         DataInputStream in = new DataInputStream(new FileInputStream(store.file));
         try {
            for (int n = in.readInt(); n > 0; n--) {
               byte[] data = new byte[in.readInt()];
               in.readFully(data);
               store.records.add(data);
            }
         } finally {
            in.close();
         }
      } else if (create) {
         store.write();
      } else {
         throw new FileNotFoundException(name);
      }
      return store;
   }

   /** Closes the store; every change is already written. */
   public void closeRecordStore() {
   }

   /** The record with the given id. */
   public byte[] getRecord(int id) {
      return this.records.get(id - 1).clone();
   }

   /** Adds a record and returns its id. */
   public int addRecord(byte[] data, int offset, int length) throws IOException {
      this.records.add(Arrays.copyOfRange(data, offset, offset + length));
      this.write();
      return this.records.size();
   }

   /** Replaces the record with the given id. */
   public void setRecord(int id, byte[] data, int offset, int length) throws IOException {
      this.records.set(id - 1, Arrays.copyOfRange(data, offset, offset + length));
      this.write();
   }

   /** The number of records. */
   public int getNumRecords() {
      return this.records.size();
   }

   /** The id that the next added record gets. */
   public int getNextRecordID() {
      return this.records.size() + 1;
   }

   private void write() throws IOException {
      DataOutputStream out = new DataOutputStream(new FileOutputStream(this.file));
      try {
         out.writeInt(this.records.size());
         for (byte[] data : this.records) {
            out.writeInt(data.length);
            out.write(data);
         }
      } finally {
         out.close();
      }
   }
}

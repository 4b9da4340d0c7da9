package com.rennolix.jbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Game settings kept in a record store, one record a key, so that they outlive the MIDlet.
 */
public class JBSettings {
    private static final String STORE_NAME = "jbf_settings";
    private final Hashtable values = new Hashtable();
    /**
     * Maps each key to its record id, so saving a key again overwrites its record instead of
     * adding one.
     */
    private final Hashtable recordIds = new Hashtable();

    /**
     * Reads every stored key; a store that cannot be read leaves the settings empty.
     */
    public JBSettings() {
        try {
            // true creates the store on first run, so a new install reads empty settings, not an
            // exception.
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                // Each record is the key then the value, both writeUTF strings, in the order
                // putAndSave writes them.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                String key = in.readUTF();
                values.put(key, in.readUTF());
                // If two records hold one key, the one read last wins.
                recordIds.put(key, new Integer(id));
            }
            records.destroy();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value stored under the key, or null when it is unset.
     */
    public String get(String key) {
        return (String) values.get(key);
    }

    /**
     * Sets the value and writes it to the record store at once.
     */
    public void putAndSave(String key, String value) {
        // The value is in memory even when the write below fails; a failure is only printed.
        values.put(key, value);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            // A null value makes writeUTF throw, so it is kept in memory only.
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();

            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            Integer id = (Integer) recordIds.get(key);
            if (id != null) {
                store.setRecord(id.intValue(), record, 0, record.length);
            } else {
                recordIds.put(key, new Integer(store.addRecord(record, 0, record.length)));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

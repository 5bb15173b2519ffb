/*
 * Every public method is synchronized on the handler, so calls from several threads on one
 * instance run one at a time. Each record type has two files named after its enum constant, such
 * as LOG_ENTRY.new and LOG_ENTRY.pending. Each file holds one serialized ArrayList that is
 * rewritten whole on every change. A missing or unreadable file reads as null for the batch and as
 * an empty list for records, so readers never see a read error.
 */
package com.bugfender.sdk.internal.core.persistence;

import com.bugfender.sdk.internal.core.exceptions.persistence.write.WriteException;
import com.bugfender.sdk.internal.core.model.LogBatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the session's batch and the records of each type on the device, with Java serialization,
 * in files of the folder that it is given. New records wait in one file per type until createTemp
 * moves them behind the pending ones, which the send tasks read and clear.
 */
public class PersistenceHandler {

    public enum RecordType {
        LOG_ENTRY,
        ISSUE
    }

    private final File folder;

    public PersistenceHandler(File folder) {
        this.folder = folder;
        // The result of mkdirs is ignored. When the path is an existing plain file, later saves
        // throw, and write reports this as a WriteException.
        folder.mkdirs();
    }

    public synchronized void write(LogBatch batch) throws WriteException {
        try {
            // Overwrites the batch file whole, so only the latest batch is kept.
            save(new File(folder, "batch"), batch);
        } catch (IOException e) {
            throw new WriteException(e);
        }
    }

    public synchronized LogBatch readBatch() {
        // Null when no batch was written or when the file cannot be deserialized.
        // SendOldInformationTask takes null to mean there is nothing to send.
        return (LogBatch) read(new File(folder, "batch"));
    }

    public synchronized void saveTempId(long id) throws WriteException {
        // Precondition: a batch must already be written, otherwise readBatch gives null and setId
        // throws a NullPointerException. The read, the change and the rewrite happen in one locked
        // call.
        LogBatch batch = readBatch();
        batch.setId(id);
        write(batch);
    }

    public synchronized Boolean append(RecordType type, Object record) {
        // Reads the whole .new list, adds one record and rewrites the file, so each append costs
        // time in proportion to the list length.
        List<Object> records = list(newRecords(type));
        records.add(record);
        try {
            // A record that is not Serializable makes writeObject throw an IOException, and the
            // method answers false instead of throwing.
            save(newRecords(type), records);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized Boolean createTemp(RecordType type) {
        // The pending records come first. For example, pending [one, two] and new [three] become
        // pending [one, two, three].
        List<Object> records = readAll(type);
        records.addAll(list(newRecords(type)));
        try {
            save(pending(type), records);
        } catch (IOException e) {
            // If the save fails, the .new file is left in place, so its records are still there
            // for a later createTemp.
            return false;
        }
        // True when the .new file was deleted, or when there was none, as happens on a createTemp
        // with nothing appended.
        return newRecords(type).delete() || !newRecords(type).exists();
    }

    public synchronized <T> List<T> readAll(RecordType type) {
        return list(pending(type));
    }

    public synchronized Boolean clear(RecordType type) {
        // Drops every pending record of the type at once. It answers true also when no pending
        // file existed.
        return pending(type).delete() || !pending(type).exists();
    }

    public synchronized long getSize() {
        long size = 0;
        // Counts every file in the folder, including the batch file and the .new files. listFiles
        // gives null when the folder is not a readable directory, and the size is then 0.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private File newRecords(RecordType type) {
        // The enum's toString is the constant name, which gives file names such as ISSUE.new.
        return new File(folder, type + ".new");
    }

    private File pending(RecordType type) {
        return new File(folder, type + ".pending");
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(File file) {
        Object records = read(file);
        // Unchecked cast: the element type is never verified, so a wrong T fails only where an
        // element is used.
        return records == null ? new ArrayList<T>() : (List<T>) records;
    }

    private static Object read(File file) {
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the stream on every path. Corrupt data or an unknown class
        // gives null, the same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static void save(File file, Object value) throws IOException {
        // FileOutputStream truncates an existing file before the object is written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        }
    }
}

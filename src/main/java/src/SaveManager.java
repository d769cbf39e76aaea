package src;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Save slots. Each slot is a record store named by its number that holds one record, deleted and
 * added again on every save, the same way ScoreTable.saveScores writes slot 1. The in-game help
 * flags have a store of their own.
 */
public final class SaveManager {

    private static final String FLAGS_STORE = "help";

    // One record replaces the store's content. A missing store makes the delete throw, which is
    // only logged.
    private static void write(String name, ByteArrayOutputStream bytes) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception ex) {
            System.out.println("SaveLoad 1: " + ex);
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            byte[] data = bytes.toByteArray();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("SaveLoad 2: " + ex);
            // A store left open could not be deleted by the next save.
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    // The record of a store, or null when it was never saved.
    private static DataInputStream read(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(store.getNextRecordID() - 1);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception ex) {
            System.out.println("SaveLoad 3: " + name + " " + ex);
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    // Level-unlock grid, one row per environment. Nothing saved opens only [0][0].
    public static boolean[][] loadGrid(int slot) {
        boolean[][] grid = new boolean[ScoreTable.layouts.length][ScoreTable.layouts[0].length];
        DataInputStream in = read(Integer.toString(slot));
        try {
            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    grid[row][col] = in.readBoolean();
                }
            }
        } catch (Exception ex) {
            grid = new boolean[ScoreTable.layouts.length][ScoreTable.layouts[0].length];
            grid[0][0] = true;
        }
        return grid;
    }

    public static void saveGrid(int slot) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int row = 0; row < ScoreTable.savedFlags.length; row++) {
                for (int col = 0; col < ScoreTable.savedFlags[row].length; col++) {
                    out.writeBoolean(ScoreTable.savedFlags[row][col]);
                }
            }
        } catch (Exception ex) {
            System.out.println("SaveLoad 4: " + ex);
        }
        write(Integer.toString(slot), bytes);
    }

    // opens every level of every environment and saves the grid
    public static void resetGrid() {
        for (int row = 0; row < ScoreTable.savedFlags.length; row++) {
            for (int col = 0; col < ScoreTable.savedFlags[row].length; col++) {
                ScoreTable.savedFlags[row][col] = true;
            }
        }
        saveGrid(0);
    }

    // Reads the record ScoreTable.saveScores writes: 10 × (int score, long id). Rows never saved
    // are 0 with the id of " EMPTY ".
    public static void loadScores(int slot) {
        ScoreTable.highScores = new int[10];
        ScoreTable.highScoreIds = new long[10];
        DataInputStream in = read(Integer.toString(slot));
        for (int i = 0; i < 10; i++) {
            try {
                ScoreTable.highScores[i] = in.readInt();
                ScoreTable.highScoreIds[i] = in.readLong();
            } catch (Exception ex) {
                ScoreTable.highScores[i] = 0;
                ScoreTable.highScoreIds[i] = 40051316202540L;
            }
        }
    }

    // -1 for a slot never saved
    public static int loadInt(int slot) {
        DataInputStream in = read(Integer.toString(slot));
        try {
            return in.readInt();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static void saveInt(int slot, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception ex) {
            System.out.println("SaveLoad 5: " + ex);
        }
        write(Integer.toString(slot), bytes);
    }

    // One flag per LocalizedText.helpTopics row, true once that in-game help was shown.
    public static boolean[] loadFlags() {
        boolean[] flags = new boolean[25];
        DataInputStream in = read(FLAGS_STORE);
        try {
            for (int i = 0; i < 25; i++) {
                flags[i] = in.readBoolean();
            }
        } catch (Exception ex) {
            flags = new boolean[25];
        }
        return flags;
    }

    public static void saveFlags() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < 25; i++) {
                out.writeBoolean(ScoreTable.helpShown[i]);
            }
        } catch (Exception ex) {
            System.out.println("SaveLoad 6: " + ex);
        }
        write(FLAGS_STORE, bytes);
    }
}

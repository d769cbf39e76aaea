/*
 * Keeps the game's saved settings, a top-ten score table with a signature for each entry, and
 * twenty-four grid layouts split into four groups. load() fills the settings, flags and score
 * arrays from SaveManager slots, applying defaults where a slot holds -1. isHighScore and
 * insertScore keep the score table sorted from highest to lowest, and every insert rewrites the
 * whole table to a record store through saveScores. initShuffles must run before shuffledOrders or
 * currentOrder are read, because the static initializer leaves both null. It picks four distinct
 * layout indices per group, in ascending order.
 */
package src;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class ScoreTable
{    
    /**
     * Grid of saved flags read from SaveManager slot 0 by load(); nothing else in this class reads
     * or changes it.
     */
    static boolean[][] savedFlags;
    static int language;
    static boolean vibrationEnabled;
    static int soundVolume;
    static int camera;
    static int resolution;
    static boolean backgroundEnabled = false;
    /**
     * Score table read by SaveManager.loadScores(1) and walked here as ten entries ordered high to
     * low. It lines up index for index with highScoreIds, and both arrays need at least ten
     * elements before isHighScore, insertScore or saveScores run.
     */
    static int[] highScores;
    /**
     * Signature stored with each score; insertScore moves it together with its score so the two
     * arrays never fall out of step.
     */
    static long[] highScoreIds;
    /**
     * Length of LocalizedText.SIGNATURE_CHARS, fixed once when the class loads.
     */
    static final int signatureCharCount;
    /**
     * Flags read by SaveManager.loadFlags() in load(); this class only stores them.
     */
    static boolean[] helpShown;
    private static int[][] layoutOne;
    private static int[][] layoutTwo;
    private static int[][] layoutThree;
    private static int[][] layoutFour;
    private static int[][] layoutFive;
    private static int[][] layoutSix;
    private static int[][] layoutSeven;
    private static int[][] layoutEight;
    private static int[][] layoutNine;
    private static int[][] layoutTen;
    private static int[][] layoutEleven;
    private static int[][] layoutTwelve;
    private static int[][] layoutThirteen;
    private static int[][] layoutFourteen;
    private static int[][] layoutFifteen;
    private static int[][] layoutSixteen;
    private static int[][] layoutSeventeen;
    private static int[][] layoutEighteen;
    private static int[][] layoutNineteen;
    private static int[][] layoutTwenty;
    private static int[][] layoutTwentyOne;
    private static int[][] layoutTwentyTwo;
    private static int[][] layoutTwentyThree;
    private static int[][] layoutTwentyFour;
    /**
     * Indexed as layouts[group][layout][row][column], which gives four groups of six layouts.
     */
    static int[][][][] layouts;
    static final int groupCount;
    private static int groupSize;
    /**
     * One row per group, each holding four ascending layout indices from shuffleOrder. It is null
     * until initShuffles runs.
     */
    static short[][] shuffledOrders;
    /**
     * Four-entry array created zeroed by initShuffles; this class never writes to its entries.
     */
    static short[] currentOrder;
    
    static {
        // Each layout is a square grid of cell codes, stored row by row, and this class never
        // reads the codes. Within each group the grid sides run 7, 9, 9, 11, 11, 13, so the first
        // and last layouts of a group are the smallest and largest.
        ScoreTable.layoutOne = new int[][] { { 0, 5, 2, 2, 2, 5, 0 }, { 0, 2, 0, 2, 0, 2, 0 }, { 2, 2, 2, 91, 2, 2, 2 }, { 2, 0, 2, 0, 2, 0, 2 }, { 2, 2, 2, 80, 2, 2, 2 }, { 0, 2, 0, 2, 0, 2, 0 }, { 0, 2, 2, 4, 2, 2, 0 } };
        ScoreTable.layoutTwo = new int[][] { { 2, 2, 2, 2, 0, 2, 2, 2, 2 }, { 2, 0, 0, 2, 0, 2, 0, 0, 2 }, { 2, 0, 2, 2, 80, 2, 2, 0, 2 }, { 5, 2, 2, 0, 31, 0, 2, 2, 5 }, { 0, 0, 2, 2, 5, 2, 2, 0, 0 }, { 2, 2, 2, 0, 31, 0, 2, 2, 2 }, { 2, 0, 0, 2, 2, 2, 0, 0, 2 }, { 2, 80, 0, 2, 0, 2, 0, 80, 2 }, { 0, 2, 2, 2, 4, 2, 2, 2, 0 } };
        ScoreTable.layoutThree = new int[][] { { 2, 2, 2, 2, 5, 2, 0, 21, 2 }, { 20, 0, 0, 2, 0, 2, 2, 0, 2 }, { 0, 2, 2, 2, 80, 0, 2, 0, 2 }, { 2, 2, 0, 14, 0, 14, 2, 2, 2 }, { 5, 0, 80, 0, 0, 0, 80, 0, 5 }, { 2, 2, 2, 14, 0, 14, 0, 2, 2 }, { 2, 0, 2, 0, 80, 2, 2, 2, 0 }, { 2, 0, 2, 2, 0, 2, 0, 0, 20 }, { 2, 21, 0, 2, 4, 2, 2, 2, 2 } };
        ScoreTable.layoutFour = new int[][] { { 2, 2, 2, 0, 0, 0, 0, 0, 2, 2, 2 }, { 2, 0, 2, 0, 2, 5, 2, 0, 2, 0, 2 }, { 2, 2, 80, 2, 2, 0, 2, 2, 80, 2, 2 }, { 0, 0, 2, 0, 2, 2, 2, 0, 2, 0, 0 }, { 0, 5, 2, 2, 0, 2, 0, 2, 2, 5, 0 }, { 0, 2, 0, 2, 2, 11, 2, 2, 0, 2, 0 }, { 0, 2, 2, 2, 0, 2, 0, 2, 2, 2, 0 }, { 0, 0, 2, 0, 2, 2, 2, 0, 2, 0, 0 }, { 2, 2, 80, 2, 2, 0, 2, 2, 80, 2, 2 }, { 2, 0, 2, 0, 2, 4, 2, 0, 2, 0, 2 }, { 2, 2, 2, 0, 0, 0, 0, 0, 2, 2, 2 } };
        ScoreTable.layoutFive = new int[][] { { 2, 2, 2, 2, 5, 0, 5, 2, 2, 2, 2 }, { 2, 0, 33, 0, 2, 2, 2, 0, 33, 0, 2 }, { 2, 34, 80, 0, 2, 0, 2, 0, 80, 32, 2 }, { 2, 0, 0, 0, 2, 0, 2, 0, 0, 0, 2 }, { 5, 2, 2, 2, 83, 14, 83, 2, 2, 2, 5 }, { 0, 2, 0, 0, 14, 0, 14, 0, 0, 2, 0 }, { 2, 2, 2, 2, 83, 14, 83, 2, 2, 2, 2 }, { 2, 0, 0, 0, 2, 0, 2, 0, 0, 0, 2 }, { 2, 34, 80, 0, 2, 0, 2, 0, 80, 32, 2 }, { 2, 0, 31, 0, 2, 4, 2, 0, 31, 0, 2 }, { 2, 2, 2, 2, 2, 0, 2, 2, 2, 2, 2 } };
        ScoreTable.layoutSix = new int[][] { { 5, 2, 90, 0, 14, 1, 14, 1, 14, 0, 90, 2, 5 }, { 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2 }, { 2, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 2 }, { 2, 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 2 }, { 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 0 }, { 90, 2, 2, 2, 2, 2, 9, 2, 2, 2, 2, 2, 14 }, { 2, 0, 80, 0, 9, 0, 2, 0, 9, 0, 80, 0, 2 }, { 14, 2, 2, 2, 2, 2, 9, 2, 2, 2, 2, 2, 90 }, { 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 0 }, { 2, 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 2 }, { 2, 0, 2, 2, 2, 2, 4, 2, 2, 2, 2, 0, 2 }, { 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2 }, { 5, 2, 14, 0, 90, 2, 90, 2, 90, 0, 14, 2, 5 } };
        ScoreTable.layoutSeven = new int[][] { { 90, 2, 2, 2, 2, 2, 90 }, { 2, 0, 33, 0, 8, 0, 2 }, { 2, 8, 2, 2, 2, 32, 2 }, { 5, 0, 2, 0, 2, 0, 5 }, { 2, 34, 2, 4, 2, 8, 2 }, { 2, 0, 8, 0, 31, 0, 2 }, { 90, 2, 2, 2, 2, 2, 90 } };
        ScoreTable.layoutEight = new int[][] { { 5, 2, 2, 7, 0, 7, 2, 2, 5 }, { 2, 0, 2, 0, 0, 0, 2, 0, 2 }, { 2, 2, 2, 2, 2, 2, 2, 2, 2 }, { 7, 0, 2, 0, 2, 0, 2, 0, 7 }, { 0, 0, 2, 2, 91, 2, 2, 0, 0 }, { 7, 0, 2, 0, 2, 0, 2, 0, 7 }, { 2, 2, 2, 2, 2, 2, 2, 2, 2 }, { 2, 0, 2, 0, 0, 0, 2, 0, 2 }, { 5, 2, 2, 7, 0, 7, 2, 2, 4 } };
        ScoreTable.layoutNine = new int[][] { { 2, 2, 2, 2, 8, 2, 90, 2, 2 }, { 2, 0, 31, 0, 5, 0, 33, 0, 2 }, { 90, 32, 2, 32, 2, 32, 2, 32, 2 }, { 2, 0, 31, 0, 2, 0, 33, 0, 2 }, { 8, 5, 2, 2, 82, 2, 2, 5, 8 }, { 2, 0, 31, 0, 2, 0, 33, 0, 2 }, { 2, 34, 2, 34, 2, 34, 2, 34, 90 }, { 2, 0, 31, 0, 4, 0, 33, 0, 2 }, { 2, 2, 90, 2, 8, 2, 2, 2, 2 } };
        ScoreTable.layoutTen = new int[][] { { 20, 2, 2, 0, 0, 0, 0, 0, 2, 2, 21 }, { 2, 0, 2, 2, 2, 2, 2, 2, 2, 0, 2 }, { 2, 2, 0, 5, 0, 2, 0, 5, 0, 2, 2 }, { 0, 2, 2, 7, 0, 31, 0, 7, 2, 2, 0 }, { 0, 2, 0, 0, 2, 80, 2, 0, 0, 2, 0 }, { 0, 5, 2, 34, 80, 29, 80, 32, 2, 5, 0 }, { 0, 2, 0, 0, 2, 80, 2, 0, 0, 2, 0 }, { 0, 2, 2, 7, 0, 33, 0, 7, 2, 2, 0 }, { 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2 }, { 2, 0, 2, 2, 2, 4, 2, 2, 2, 0, 2 }, { 22, 2, 2, 0, 0, 0, 0, 0, 2, 2, 23 } };
        ScoreTable.layoutEleven = new int[][] { { 90, 2, 2, 2, 2, 2, 2, 2, 2, 2, 90 }, { 2, 0, 0, 0, 0, 31, 0, 0, 8, 0, 2 }, { 2, 8, 5, 2, 2, 8, 2, 2, 5, 0, 2 }, { 2, 0, 2, 0, 2, 2, 2, 0, 2, 0, 2 }, { 2, 0, 2, 2, 0, 2, 0, 2, 2, 0, 2 }, { 2, 34, 8, 2, 2, 81, 2, 2, 8, 32, 2 }, { 2, 0, 2, 2, 0, 2, 0, 2, 2, 0, 2 }, { 2, 0, 2, 0, 2, 2, 2, 0, 2, 0, 2 }, { 2, 0, 5, 2, 2, 8, 2, 2, 5, 8, 2 }, { 4, 9, 2, 0, 0, 33, 0, 0, 0, 0, 2 }, { 90, 0, 14, 2, 2, 2, 2, 2, 2, 2, 90 } };
        ScoreTable.layoutTwelve = new int[][] { { 0, 2, 2, 2, 0, 0, 0, 0, 0, 2, 2, 2, 0 }, { 2, 91, 0, 2, 2, 2, 5, 2, 2, 2, 0, 91, 2 }, { 2, 0, 0, 2, 0, 0, 2, 0, 0, 2, 0, 0, 2 }, { 2, 2, 0, 2, 11, 0, 2, 0, 11, 2, 0, 2, 2 }, { 0, 5, 2, 2, 0, 2, 81, 2, 0, 5, 2, 2, 0 }, { 20, 2, 0, 2, 2, 2, 0, 2, 2, 2, 0, 2, 20 }, { 0, 2, 0, 0, 2, 0, 0, 0, 2, 0, 0, 2, 0 }, { 0, 2, 0, 8, 2, 2, 5, 2, 2, 8, 0, 2, 0 }, { 2, 2, 2, 2, 0, 2, 0, 2, 0, 2, 2, 2, 2 }, { 2, 0, 2, 0, 2, 2, 81, 2, 2, 0, 2, 0, 2 }, { 2, 0, 2, 2, 2, 0, 2, 0, 2, 2, 2, 0, 2 }, { 2, 80, 0, 0, 2, 2, 4, 2, 2, 0, 0, 80, 2 }, { 0, 2, 2, 2, 2, 0, 0, 0, 2, 2, 2, 2, 0 } };
        ScoreTable.layoutThirteen = new int[][] { { 2, 7, 0, 2, 2, 5, 2 }, { 5, 0, 11, 2, 0, 0, 7 }, { 2, 0, 0, 7, 0, 11, 0 }, { 2, 2, 7, 8, 7, 2, 2 }, { 0, 11, 0, 7, 0, 0, 2 }, { 7, 0, 0, 4, 11, 0, 2 }, { 2, 2, 2, 2, 0, 7, 2 } };
        ScoreTable.layoutFourteen = new int[][] { { 0, 2, 2, 2, 0, 2, 2, 2, 0 }, { 2, 2, 33, 2, 5, 2, 31, 2, 2 }, { 2, 34, 80, 32, 2, 32, 80, 34, 2 }, { 2, 2, 31, 2, 2, 2, 33, 2, 2 }, { 0, 5, 2, 2, 11, 2, 2, 5, 0 }, { 2, 2, 31, 2, 2, 2, 33, 2, 2 }, { 2, 32, 80, 34, 2, 34, 80, 32, 2 }, { 2, 2, 33, 2, 4, 2, 31, 2, 2 }, { 0, 2, 2, 2, 0, 2, 2, 2, 0 } };
        ScoreTable.layoutFifteen = new int[][] { { 0, 2, 2, 2, 8, 2, 2, 2, 0 }, { 2, 7, 0, 2, 0, 2, 0, 7, 2 }, { 2, 0, 83, 2, 5, 2, 83, 0, 2 }, { 2, 2, 5, 0, 33, 0, 5, 2, 2 }, { 0, 0, 91, 8, 7, 8, 91, 0, 0 }, { 2, 2, 2, 0, 31, 0, 2, 2, 2 }, { 2, 0, 83, 2, 4, 2, 83, 0, 2 }, { 2, 7, 0, 2, 0, 2, 0, 7, 2 }, { 0, 2, 2, 2, 8, 2, 2, 2, 0 } };
        ScoreTable.layoutSixteen = new int[][] { { 0, 0, 2, 2, 2, 2, 90, 2, 2, 0, 0 }, { 0, 83, 2, 0, 2, 0, 5, 0, 2, 83, 0 }, { 2, 2, 0, 0, 2, 34, 2, 0, 0, 2, 2 }, { 2, 0, 0, 8, 5, 0, 2, 8, 0, 0, 2 }, { 90, 2, 2, 5, 2, 32, 2, 2, 2, 2, 2 }, { 2, 0, 33, 0, 31, 0, 33, 0, 31, 0, 2 }, { 2, 5, 2, 2, 2, 34, 4, 2, 2, 2, 90 }, { 2, 0, 0, 8, 2, 0, 2, 8, 0, 0, 2 }, { 2, 2, 0, 0, 2, 32, 2, 0, 0, 2, 2 }, { 0, 83, 2, 0, 2, 0, 2, 0, 2, 83, 0 }, { 0, 0, 2, 2, 90, 2, 2, 2, 2, 0, 0 } };
        ScoreTable.layoutSeventeen = new int[][] { { 5, 2, 2, 0, 24, 0, 25, 0, 2, 2, 5 }, { 2, 0, 2, 2, 2, 6, 2, 2, 2, 0, 2 }, { 2, 2, 83, 0, 5, 0, 5, 0, 83, 2, 2 }, { 0, 2, 0, 0, 2, 8, 2, 0, 0, 2, 0 }, { 2, 2, 2, 2, 2, 0, 2, 2, 2, 2, 2 }, { 2, 0, 0, 0, 2, 80, 2, 0, 0, 0, 2 }, { 2, 2, 0, 81, 2, 0, 2, 81, 0, 2, 2 }, { 0, 2, 2, 2, 2, 8, 2, 2, 2, 2, 0 }, { 0, 2, 0, 0, 2, 0, 2, 0, 0, 2, 0 }, { 25, 2, 2, 2, 2, 6, 2, 2, 2, 2, 24 }, { 0, 0, 83, 0, 14, 4, 14, 0, 83, 0, 0 } };
        ScoreTable.layoutEighteen = new int[][] { { 14, 2, 2, 32, 2, 7, 0, 7, 2, 34, 2, 2, 14 }, { 2, 0, 2, 0, 2, 0, 0, 0, 2, 0, 2, 0, 2 }, { 2, 2, 83, 2, 2, 0, 80, 0, 2, 2, 83, 2, 2 }, { 33, 0, 2, 0, 2, 2, 5, 2, 2, 0, 2, 0, 33 }, { 2, 2, 2, 2, 0, 31, 0, 33, 0, 2, 2, 2, 2 }, { 7, 0, 0, 2, 32, 2, 2, 2, 32, 2, 0, 0, 7 }, { 0, 0, 91, 5, 0, 2, 82, 2, 0, 5, 91, 0, 0 }, { 7, 0, 0, 2, 34, 2, 2, 2, 34, 2, 0, 0, 7 }, { 2, 2, 2, 2, 0, 31, 0, 33, 0, 2, 2, 2, 2 }, { 31, 0, 2, 0, 2, 2, 4, 2, 2, 0, 2, 0, 31 }, { 2, 2, 83, 2, 2, 0, 80, 0, 2, 2, 83, 2, 2 }, { 5, 0, 2, 0, 2, 0, 0, 0, 2, 0, 2, 0, 5 }, { 14, 2, 2, 32, 2, 7, 0, 7, 2, 34, 2, 2, 14 } };
        ScoreTable.layoutNineteen = new int[][] { { 5, 7, 0, 2, 2, 2, 90 }, { 2, 0, 11, 2, 0, 0, 2 }, { 2, 2, 0, 2, 2, 2, 2 }, { 14, 2, 2, 82, 2, 2, 14 }, { 2, 2, 2, 4, 0, 2, 2 }, { 2, 0, 0, 2, 11, 0, 2 }, { 90, 2, 2, 2, 0, 7, 5 } };
        ScoreTable.layoutTwenty = new int[][] { { 20, 0, 14, 32, 91, 34, 14, 0, 21 }, { 2, 2, 2, 0, 7, 0, 2, 2, 2 }, { 0, 31, 0, 11, 8, 11, 0, 31, 0 }, { 5, 2, 2, 2, 5, 2, 2, 2, 5 }, { 23, 0, 0, 2, 0, 2, 0, 0, 23 }, { 2, 2, 2, 2, 4, 2, 2, 2, 2 }, { 0, 33, 0, 11, 8, 11, 0, 33, 0 }, { 2, 2, 2, 0, 7, 0, 2, 2, 2 }, { 21, 0, 14, 32, 91, 34, 14, 0, 20 } };
        ScoreTable.layoutTwentyOne = new int[][] { { 0, 32, 14, 2, 90, 0, 2, 33, 0 }, { 33, 2, 2, 2, 5, 2, 2, 14, 34 }, { 14, 2, 0, 8, 9, 8, 0, 2, 2 }, { 2, 2, 8, 8, 33, 8, 8, 2, 0 }, { 81, 5, 9, 34, 82, 32, 9, 5, 81 }, { 0, 2, 8, 8, 31, 8, 8, 2, 2 }, { 2, 2, 0, 8, 9, 8, 0, 2, 14 }, { 32, 14, 2, 2, 4, 2, 2, 2, 31 }, { 0, 31, 2, 0, 90, 2, 14, 34, 0 } };
        ScoreTable.layoutTwentyTwo = new int[][] { { 23, 91, 14, 5, 2, 2, 20, 0, 0, 0, 22 }, { 0, 2, 0, 2, 0, 2, 0, 2, 2, 2, 91 }, { 0, 2, 0, 2, 2, 7, 8, 2, 0, 0, 14 }, { 0, 2, 2, 7, 0, 31, 0, 7, 2, 2, 5 }, { 21, 0, 8, 0, 0, 2, 0, 0, 2, 0, 2 }, { 2, 2, 7, 34, 2, 80, 2, 32, 7, 2, 2 }, { 2, 0, 2, 0, 0, 4, 0, 0, 8, 0, 23 }, { 5, 2, 2, 7, 0, 33, 0, 7, 2, 2, 0 }, { 14, 0, 0, 2, 8, 7, 2, 2, 0, 2, 0 }, { 91, 2, 2, 2, 0, 2, 0, 2, 0, 2, 0 }, { 20, 0, 0, 0, 22, 2, 2, 2, 14, 91, 21 } };
        ScoreTable.layoutTwentyThree = new int[][] { { 14, 2, 5, 2, 2, 90, 2, 2, 5, 2, 14 }, { 2, 8, 0, 8, 0, 2, 0, 8, 0, 8, 2 }, { 2, 2, 2, 7, 8, 2, 8, 7, 2, 2, 2 }, { 5, 2, 0, 2, 0, 2, 0, 2, 0, 2, 5 }, { 33, 2, 2, 2, 8, 82, 8, 2, 2, 2, 33 }, { 14, 11, 80, 7, 0, 7, 0, 7, 80, 11, 14 }, { 31, 2, 2, 2, 8, 2, 8, 2, 2, 2, 31 }, { 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2 }, { 2, 2, 2, 7, 8, 2, 8, 7, 2, 2, 2 }, { 2, 8, 0, 8, 0, 4, 0, 8, 0, 8, 2 }, { 14, 2, 2, 2, 2, 90, 2, 2, 2, 2, 14 } };
        ScoreTable.layoutTwentyFour = new int[][] { { 29, 2, 2, 2, 2, 14, 0, 14, 2, 2, 2, 2, 29 }, { 2, 0, 2, 0, 0, 2, 8, 2, 0, 0, 2, 0, 2 }, { 2, 0, 80, 5, 2, 2, 0, 2, 2, 5, 80, 0, 2 }, { 2, 2, 5, 81, 0, 2, 8, 2, 0, 81, 5, 2, 2 }, { 2, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 0, 2 }, { 14, 2, 2, 2, 2, 29, 34, 29, 2, 2, 2, 2, 14 }, { 0, 8, 0, 8, 0, 33, 0, 31, 0, 8, 0, 8, 0 }, { 14, 2, 2, 2, 2, 29, 32, 29, 2, 2, 2, 2, 14 }, { 2, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 0, 2 }, { 2, 2, 5, 81, 0, 2, 8, 2, 0, 81, 2, 2, 2 }, { 2, 0, 80, 5, 2, 2, 0, 2, 2, 4, 80, 0, 2 }, { 2, 0, 2, 0, 0, 2, 8, 2, 0, 0, 2, 0, 2 }, { 29, 2, 2, 2, 2, 14, 0, 14, 2, 2, 2, 2, 29 } };
        // Four groups of six layouts each. groupCount and groupSize below are taken from these
        // lengths, so adding a group or a layout changes them. shuffleOrder needs at least 4
        // layouts per group.
        layouts = new int[][][][] { { ScoreTable.layoutOne, ScoreTable.layoutTwo, ScoreTable.layoutThree, ScoreTable.layoutFour, ScoreTable.layoutFive, ScoreTable.layoutSix }, { ScoreTable.layoutSeven, ScoreTable.layoutEight, ScoreTable.layoutNine, ScoreTable.layoutTen, ScoreTable.layoutEleven, ScoreTable.layoutTwelve }, { ScoreTable.layoutThirteen, ScoreTable.layoutFourteen, ScoreTable.layoutFifteen, ScoreTable.layoutSixteen, ScoreTable.layoutSeventeen, ScoreTable.layoutEighteen }, { ScoreTable.layoutNineteen, ScoreTable.layoutTwenty, ScoreTable.layoutTwentyOne, ScoreTable.layoutTwentyTwo, ScoreTable.layoutTwentyThree, ScoreTable.layoutTwentyFour } };
        // Four, from the outer array above. initShuffles makes one shuffled order per group.
        groupCount = ScoreTable.layouts.length;
        // Read from group 0 only, so every group is assumed to hold as many layouts as the first.
        // With six layouts, shuffleOrder draws from 0 to 5 and uses 6 as its sentinel.
        ScoreTable.groupSize = ScoreTable.layouts[0].length;
        signatureCharCount = LocalizedText.SIGNATURE_CHARS.length;
        ScoreTable.shuffledOrders = null;
        ScoreTable.currentOrder = null;
    }
    
    /**
     * Order matters: the language must be known before TextResources.load runs, and the fallback
     * below reloads the language as -1. The slot numbers 0 to 6 and 34 are the keys that
     * SaveManager reads by. soundVolume gets no default, so a missing value stays as whatever
     * loadInt returns.
     */
    public static void load() {
        ScoreTable.savedFlags = SaveManager.loadGrid(0);
        SaveManager.loadScores(1);
        // The stored language is handed to LocalizedText before it is checked, so a bad value is
        // loaded once and then replaced below.
        LocalizedText.loadLanguage(ScoreTable.language = SaveManager.loadInt(2));
        // Only languages 0 and 1 load TextResources. Any other stored value, for example 5 or -1,
        // is forced to -1 and reloaded as -1.
        if (ScoreTable.language >= 0 && ScoreTable.language <= 1) {
            TextResources.load();
        }
        else {
            ScoreTable.language = -1;
            LocalizedText.loadLanguage(-1);
        }
        // A -1 from slot 3 counts as vibration off; any other value turns it on.
        ScoreTable.vibrationEnabled = (SaveManager.loadInt(3) != -1);
        ScoreTable.soundVolume = SaveManager.loadInt(4);
        ScoreTable.camera = SaveManager.loadInt(5);
        // A stored -1 is treated as unset and gets a default: camera 0 here, and resolution 100
        // below.
        if (ScoreTable.camera == -1) {
            ScoreTable.camera = 0;
        }
        ScoreTable.resolution = SaveManager.loadInt(6);
        if (ScoreTable.resolution == -1) {
            ScoreTable.resolution = 100;
        }
        ScoreTable.helpShown = SaveManager.loadFlags();
        // Only a stored 1 turns the background on; -1 or any other value leaves it off.
        ScoreTable.backgroundEnabled = (SaveManager.loadInt(34) == 1);
    }
    
    /**
     * True when the score is strictly greater than at least one of the ten entries. A tie with the
     * lowest entry is not enough. With a lowest entry of 500, a score of 500 returns false and 501
     * returns true. The loop stops at the first smaller entry, so a sorted table ends it early.
     */
    public static boolean isHighScore(final int score) {
        int i = 0;
        boolean found = false;
        while (i < 10) {
            if (score > ScoreTable.highScores[i]) {
                found = true;
                break;
            }
            ++i;
        }
        return found;
    }
    
    /**
     * Puts the score at the first index whose entry it strictly beats, and pushes every later
     * entry down one place. The old tenth entry falls off the table. For example, inserting 800
     * into 900, 700, 500, … lands at index 1: 700 moves to index 2, 500 to index 3, and so on.
     * Equal scores already present stay above the new one. A score that beats nothing leaves the
     * table unchanged, but the table is still saved.
     */
    public static void insertScore(final int score, final long signature) {
        // Stays 0 until the new score is placed. After that, each later index swaps its entry for
        // the one carried down from the index above.
        int placed = 0;
        int k = 0;
        long carriedSignature = 0L;
        int carriedScore = 0;
        while (k < 10) {
            // After placement, each step stores the carried pair and picks up the pair it
            // replaced, so the entries move down one slot in order.
            if (placed != 0) {
                final int nextScore = ScoreTable.highScores[k];
                ScoreTable.highScores[k] = carriedScore;
                carriedScore = nextScore;
                final long nextSignature = ScoreTable.highScoreIds[k];
                ScoreTable.highScoreIds[k] = carriedSignature;
                carriedSignature = nextSignature;
            }
            else if (score > ScoreTable.highScores[k]) {
                carriedScore = ScoreTable.highScores[k];
                carriedSignature = ScoreTable.highScoreIds[k];
                ScoreTable.highScores[k] = score;
                ScoreTable.highScoreIds[k] = signature;
                placed = 1;
            }
            ++k;
        }
        saveScores();
    }
    
    /**
     * Rewrites record store "1" from scratch as a single record of ten pairs. Each pair is a
     * 4-byte int score followed by an 8-byte long signature, 120 bytes in all. Deleting first
     * means the store never collects old records beside the new one.
     */
    public static void saveScores() {
        try {
            // The store does not exist on a first save, so this delete can throw; the exception is
            // only logged and saving goes on.
            RecordStore.deleteRecordStore(Integer.toString(1));
        }
        catch (Exception ex) {
            System.out.println("SaveLoad 9: " + ex);
        }
        RecordStore recordStore = null;
        try {
            // Passing true creates the store again after the delete above.
            recordStore = RecordStore.openRecordStore(Integer.toString(1), true);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // The write order, score then signature for index 0 up to 9, is the layout the loading
            // side must read back.
            for (int i = 0; i < 10; ++i) {
                dataOutputStream.writeInt(ScoreTable.highScores[i]);
                dataOutputStream.writeLong(ScoreTable.highScoreIds[i]);
            }
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            recordStore.addRecord(byteArray, 0, byteArray.length);
            recordStore.closeRecordStore();
        }
        catch (Exception ex2) {
            System.out.println("SaveLoad 10: " + ex2);
            // A store left open could not be deleted by the next save.
            try {
                // If openRecordStore itself failed, recordStore is still null here, and the
                // exception from this call is swallowed by the empty catch.
                recordStore.closeRecordStore();
            }
            catch (Exception ignored) {
            }
        }
    }
    
    /**
     * Call once before shuffledOrders or currentOrder are used. Each call makes a new Random, so
     * every run gives a new selection. The rows created on the next line are thrown away as each
     * one is replaced by shuffleOrder's result.
     */
    public static void initShuffles() {
        // Four rows, one per group. groupCount must not exceed 4, or the loop below writes past
        // the array.
        ScoreTable.shuffledOrders = new short[4][4];
        final Random random = new Random();
        for (int i = 0; i < ScoreTable.groupCount; ++i) {
            ScoreTable.shuffledOrders[i] = shuffleOrder(random);
        }
        // Created with all four entries zero; this class never fills it.
        ScoreTable.currentOrder = new short[4];
    }
    
    // Picks four distinct indices within a group at random and returns them in ascending order.
    private static short[] shuffleOrder(final Random random) {
        // Holds the indices not yet drawn, 0 to groupSize - 1. Drawing removes them, so no index
        // repeats.
        final Vector<Integer> vector = new Vector<Integer>();
        final short[] array = new short[4];
        for (int i = 0; i < ScoreTable.groupSize; ++i) {
            vector.addElement(new Integer(i));
        }
        for (int j = 0; j < 4; ++j) {
            // The draw is at a random position in the remaining list. The Integer found there is
            // unboxed and narrowed to short; this is safe because the indices are below groupSize.
            final short n = (short)(int)vector.elementAt(random.nextInt(vector.size()));
            array[j] = n;
            // removeElement matches by equals, so it removes the drawn value, not the element at
            // the drawn position.
            vector.removeElement(new Integer(n));
        }
        final short[] array2 = new short[4];
        // Selection sort over the four draws: each pass takes the smallest entry still unused,
        // then marks it with groupSize. For example, draws 4, 1, 5, 0 give 0 first (and index 3
        // becomes 6), then 1, then 4, then 5, so the result is 0, 1, 4, 5.
        for (int k = 0; k < 4; ++k) {
            // Starts one above any valid index, so the first unused entry always wins.
            int smallest = ScoreTable.groupSize;
            short n2 = 0;
            for (short n3 = 0; n3 < 4; ++n3) {
                // The strict less-than means the first position wins a tie. No ties occur in
                // practice, because the four draws are distinct.
                if (array[n3] < smallest) {
                    smallest = array[n2 = n3];
                }
            }
            array2[k] = array[n2];
            // Marks this entry as used. groupSize is larger than any real index, so later passes
            // never pick it again.
            array[n2] = (short)ScoreTable.groupSize;
        }
        return array2;
    }
}

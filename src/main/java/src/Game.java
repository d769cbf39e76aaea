package src;

/**
 * The game's rules and state: the level being played, Fony, the monsters, score and lives, the
 * special tiles, bonuses and letters. Made once by Fony3DElements; LabelStore shows it, feeds it
 * the keys and calls tick once a frame while the game is played.
 */
public final class Game {

    // Directions 0 to 3 go towards row-1, col+1, row+1 and col-1; -1 is standing. A one-way tile
    // (31 to 34) points in direction code-31.
    static final int[] DROW = {-1, 0, 1, 0};
    static final int[] DCOL = {0, 1, 0, -1};

    // Frames between two steps: Fony 5 tiles a second, the monsters a little slower.
    static final int FONY_STEP = 4, MONSTER_STEP = 5;
    // Frames that a timed bonus, a stop tile, a monster off the board and an eaten monster's
    // blinking last.
    static final int BONUS_FRAMES = 200, STOP_FRAMES = 60, AWAY_FRAMES = 100, BLINK_FRAMES = 60;

    // bonus cell codes
    static final int SLEEP = 80, EXTINCTION = 81, SWAP = 82, RUSH = 83, EATING = 90, INVULNERABLE = 91;

    static final String LETTERS = "FONY";

    int env, level, score, lives;
    // A copy of the layout: taken points and bonuses become plain tiles (1).
    int[][] grid;
    int size;
    int points;
    int fonyRow, fonyCol, fonyDir, wantDir;
    private int startRow, startCol;
    int[] monsterRow, monsterCol;
    private int[] monsterDir, monsterStartRow, monsterStartCol;
    int[] stopTime, awayTime, blinkTime;
    // the timed bonus running and its frames left
    int bonus, bonusTime;
    int letterRow, letterCol;
    char letter;
    int frame;
    // true once the level's letter was placed and its first help looked for
    private boolean started;
    private boolean rushPressed;
    // the in-game help row due, -1 for none
    int helpRow = -1;
    // a monster caught Fony: a life is gone and all are back at their starts
    boolean caught;
    // the level opened by openNext
    int nextEnv, nextLevel;

    // a new game
    void reset() {
        score = 0;
        lives = 3;
    }

    // Copies the level's layout and puts Fony and the monsters on their starts.
    void load(int env, int level, int score) {
        this.env = env;
        this.level = level;
        this.score = score;
        addScore(0);
        int[][] layout = ScoreTable.layouts[env][level];
        size = layout.length;
        grid = new int[size][size];
        points = 0;
        int monsters = 0;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                grid[r][c] = layout[r][c];
                if (grid[r][c] == 2) {
                    points++;
                } else if (grid[r][c] == 5) {
                    monsters++;
                }
            }
        }
        monsterRow = new int[monsters];
        monsterCol = new int[monsters];
        monsterDir = new int[monsters];
        monsterStartRow = new int[monsters];
        monsterStartCol = new int[monsters];
        stopTime = new int[monsters];
        awayTime = new int[monsters];
        blinkTime = new int[monsters];
        monsters = 0;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (grid[r][c] == 4) {
                    startRow = r;
                    startCol = c;
                } else if (grid[r][c] == 5) {
                    monsterStartRow[monsters] = r;
                    monsterStartCol[monsters++] = c;
                }
            }
        }
        letterRow = -1;
        letterCol = -1;
        started = false;
        helpRow = -1;
        caught = false;
        restart();
    }

    // Fony and the monsters back on their starts; a running bonus ends.
    private void restart() {
        fonyRow = startRow;
        fonyCol = startCol;
        fonyDir = -1;
        wantDir = -1;
        rushPressed = false;
        for (int i = 0; i < monsterRow.length; i++) {
            monsterRow[i] = monsterStartRow[i];
            monsterCol[i] = monsterStartCol[i];
            monsterDir[i] = -1;
            stopTime[i] = 0;
            awayTime[i] = 0;
            blinkTime[i] = 0;
        }
        bonus = 0;
        bonusTime = 0;
    }

    /**
     * The level starts being played (5 was pressed). The first time, a level that
     * ScoreTable.initShuffles picked for the environment's next letter shows it on one of its
     * point tiles. This is read here and not in load: the menu starts the game before it shuffles.
     */
    void begin() {
        if (started) {
            return;
        }
        started = true;
        if (ScoreTable.shuffledOrders != null && ScoreTable.currentOrder[env] < 4
                && ScoreTable.shuffledOrders[env][ScoreTable.currentOrder[env]] == level && points > 0) {
            int pick = Fony3DElements.random.nextInt(points);
            for (int r = 0; r < size; r++) {
                for (int c = 0; c < size; c++) {
                    if (grid[r][c] == 2 && pick-- == 0) {
                        letterRow = r;
                        letterCol = c;
                    }
                }
            }
            letter = LETTERS.charAt(ScoreTable.currentOrder[env]);
        }
        meet();
    }

    // Adds to the score, a life for every 2500 passed, and keeps the screen's text.
    private void addScore(int add) {
        lives += (score + add) / 2500 - score / 2500;
        score += add;
        LabelStore.scoreText = LocalizedText.scoreLabel + ": " + score;
    }

    // a key asked Fony to go this way
    void steer(int dir) {
        // With the rush bonus, his current direction pressed again shoots him on (in tick).
        if (bonus == RUSH && dir == fonyDir) {
            rushPressed = true;
        }
        // The key against his way stops him on his tile.
        if (fonyDir >= 0 && dir == (fonyDir + 2) % 4) {
            fonyDir = -1;
            dir = -1;
        }
        wantDir = dir;
    }

    // One frame of play.
    void tick() {
        frame++;
        if (bonusTime > 0 && --bonusTime == 0) {
            bonus = 0;
        }
        for (int i = 0; i < monsterRow.length; i++) {
            if (stopTime[i] > 0) {
                stopTime[i]--;
            }
            if (awayTime[i] > 0) {
                awayTime[i]--;
            }
            if (blinkTime[i] > 0) {
                blinkTime[i]--;
            }
        }
        if (rushPressed) {
            rushPressed = false;
            rush();
        }
        if (frame % FONY_STEP == 0) {
            stepFony();
        }
        if (frame % MONSTER_STEP == 0 && !caught) {
            stepMonsters();
        }
    }

    private boolean inside(int r, int c) {
        return r >= 0 && r < size && c >= 0 && c < size;
    }

    // A one-way tile is entered only in its direction or from its sides.
    private boolean enterable(int r, int c, int dir) {
        return inside(r, c) && grid[r][c] != 0 && !(grid[r][c] / 10 == 3 && (grid[r][c] - 31 + 2) % 4 == dir);
    }

    // Fony cannot enter a gap or a monsters-only tile.
    private boolean fonyEnters(int r, int c, int dir) {
        return enterable(r, c, dir) && grid[r][c] != 11;
    }

    boolean fonyCan(int dir) {
        return fonyEnters(fonyRow + DROW[dir], fonyCol + DCOL[dir], dir);
    }

    // Monsters cannot enter teleports, jump tiles or Fony-only tiles.
    private boolean monsterCan(int i, int dir) {
        int r = monsterRow[i] + DROW[dir];
        int c = monsterCol[i] + DCOL[dir];
        return enterable(r, c, dir) && grid[r][c] / 10 != 2 && grid[r][c] != 7 && grid[r][c] != 9;
    }

    // He turns at the first tile where he can and walks on until blocked; a one-way tile sends
    // him on in its direction, so he cannot stop on it.
    void stepFony() {
        int here = grid[fonyRow][fonyCol];
        if (here / 10 == 3) {
            fonyDir = here - 31;
        } else if (wantDir >= 0 && fonyCan(wantDir)) {
            fonyDir = wantDir;
        }
        if (fonyDir < 0 || !fonyCan(fonyDir)) {
            fonyDir = -1;
            return;
        }
        fonyRow += DROW[fonyDir];
        fonyCol += DCOL[fonyDir];
        int code = grid[fonyRow][fonyCol];
        if (code / 10 == 2) {
            teleport(code);
        } else if (code == 14) {
            // blink: at once to the last tile of the path ahead, taking nothing on the way
            while (fonyCan(fonyDir)) {
                fonyRow += DROW[fonyDir];
                fonyCol += DCOL[fonyDir];
            }
        } else if (code == 7) {
            // jump: over one tile, a gap or a monster, onto the second
            int r = fonyRow + 2 * DROW[fonyDir];
            int c = fonyCol + 2 * DCOL[fonyDir];
            if (fonyEnters(r, c, fonyDir)) {
                fonyRow = r;
                fonyCol = c;
                knock();
            }
        }
        take();
        meet();
        touch();
    }

    // Out of another teleport of the same colour or a black one; a black one leads to any other.
    private void teleport(int code) {
        int[] found = new int[size * size];
        int count = 0;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                int other = grid[r][c];
                if (other / 10 == 2 && (r != fonyRow || c != fonyCol) && (code == 29 || other == code || other == 29)) {
                    found[count++] = r * size + c;
                }
            }
        }
        if (count > 0) {
            int pick = found[Fony3DElements.random.nextInt(count)];
            fonyRow = pick / size;
            fonyCol = pick % size;
        }
    }

    // monsters on Fony's tile leave the board for a while
    private void knock() {
        for (int i = 0; i < monsterRow.length; i++) {
            if (monsterRow[i] == fonyRow && monsterCol[i] == fonyCol) {
                awayTime[i] = AWAY_FRAMES;
            }
        }
    }

    // Takes the point, bonus and letter of Fony's tile.
    private void take() {
        int code = grid[fonyRow][fonyCol];
        if (code == 2) {
            grid[fonyRow][fonyCol] = 1;
            points--;
            addScore(10);
        } else if (code >= 80) {
            grid[fonyRow][fonyCol] = 1;
            if (code == SWAP) {
                swap();
            } else {
                bonus = code;
                bonusTime = BONUS_FRAMES;
            }
        }
        if (fonyRow == letterRow && fonyCol == letterCol) {
            letterRow = -1;
            letterCol = -1;
            addScore(750);
            if (++ScoreTable.currentOrder[env] == 4) {
                addScore(1200);
            }
        }
    }

    // Fony changes places with the monster farthest from him.
    private void swap() {
        int i = monsterBy(true);
        if (i >= 0) {
            int r = monsterRow[i];
            int c = monsterCol[i];
            monsterRow[i] = fonyRow;
            monsterCol[i] = fonyCol;
            fonyRow = r;
            fonyCol = c;
        }
    }

    // Rush: to the end of the path at once, taking the points and knocking the monsters off.
    private void rush() {
        bonus = 0;
        bonusTime = 0;
        while (fonyDir >= 0 && fonyCan(fonyDir)) {
            fonyRow += DROW[fonyDir];
            fonyCol += DCOL[fonyDir];
            knock();
            take();
        }
        meet();
    }

    private boolean present(int i) {
        return awayTime[i] == 0 && bonus != EXTINCTION;
    }

    private int distance(int r, int c) {
        return (r - fonyRow) * (r - fonyRow) + (c - fonyCol) * (c - fonyCol);
    }

    // The monster on the board nearest to Fony, or the farthest; -1 when none is on the board.
    int monsterBy(boolean farthest) {
        int found = -1;
        int best = 0;
        for (int i = 0; i < monsterRow.length; i++) {
            int d = distance(monsterRow[i], monsterCol[i]);
            if (present(i) && (found < 0 || (farthest ? d > best : d < best))) {
                found = i;
                best = d;
            }
        }
        return found;
    }

    // A monster on Fony's tile is eaten, harmless, or costs a life.
    private void touch() {
        for (int i = 0; i < monsterRow.length; i++) {
            if (monsterRow[i] == fonyRow && monsterCol[i] == fonyCol && present(i)) {
                if (bonus == EATING) {
                    // cannot be eaten again while it blinks
                    if (blinkTime[i] == 0) {
                        addScore(250);
                        monsterRow[i] = monsterStartRow[i];
                        monsterCol[i] = monsterStartCol[i];
                        monsterDir[i] = -1;
                        blinkTime[i] = BLINK_FRAMES;
                    }
                } else if (bonus != INVULNERABLE && grid[fonyRow][fonyCol] != 6) {
                    lives--;
                    Fony3DElements.setVibration(200, 4, 2);
                    restart();
                    caught = true;
                    return;
                }
            }
        }
    }

    /**
     * At each tile a monster takes the open way nearest to Fony, turning back only at a dead end.
     * It flees from him while he can eat it, wanders while he stands on a safety tile, stands
     * asleep with the sleep bonus and for a while on a stop tile.
     */
    void stepMonsters() {
        if (bonus == SLEEP) {
            return;
        }
        for (int i = 0; i < monsterRow.length; i++) {
            if (!present(i) || stopTime[i] > 0) {
                continue;
            }
            int here = grid[monsterRow[i]][monsterCol[i]];
            int back = monsterDir[i] < 0 ? -1 : (monsterDir[i] + 2) % 4;
            int way = -1;
            int best = 0;
            for (int d = 0; d < 4; d++) {
                if ((here / 10 == 3 ? d == here - 31 : d != back) && monsterCan(i, d)) {
                    int r = monsterRow[i] + DROW[d];
                    int c = monsterCol[i] + DCOL[d];
                    // unseen on a safety tile, a random distance makes it wander
                    int dist = grid[fonyRow][fonyCol] == 6 ? Fony3DElements.random.nextInt(100) : distance(r, c);
                    if (bonus == EATING) {
                        dist = -dist;
                    }
                    if (way < 0 || dist < best) {
                        way = d;
                        best = dist;
                    }
                }
            }
            if (way < 0 && back >= 0 && here / 10 != 3 && monsterCan(i, back)) {
                way = back;
            }
            if (way < 0) {
                continue;
            }
            monsterDir[i] = way;
            monsterRow[i] += DROW[way];
            monsterCol[i] += DCOL[way];
            if (grid[monsterRow[i]][monsterCol[i]] == 8) {
                stopTime[i] = STOP_FRAMES;
            }
            touch();
            if (caught) {
                return;
            }
        }
    }

    // Opens the level after this one and saves the grid; false after the last level of the last
    // environment.
    boolean openNext() {
        nextEnv = env;
        nextLevel = level + 1;
        if (nextLevel == ScoreTable.layouts[env].length) {
            nextEnv++;
            nextLevel = 0;
        }
        if (nextEnv == ScoreTable.layouts.length) {
            return false;
        }
        ScoreTable.savedFlags[nextEnv][nextLevel] = true;
        SaveManager.saveGrid(0);
        return true;
    }

    // The LocalizedText.helpTopics row of a cell, -1 for none.
    int helpRowAt(int r, int c) {
        int code = grid[r][c];
        if (r == letterRow && c == letterCol) {
            return 24;
        } else if (code == 4) {
            return 0;
        } else if (code / 10 == 2) {
            return 1;
        } else if (code / 10 == 3) {
            return 11;
        } else if (code >= 90) {
            return code - 74;
        } else if (code >= 80) {
            return code - 68;
        }
        switch (code) {
            case 6:
                return 4;
            case 7:
                return 8;
            case 8:
                return 7;
            case 9:
                return 10;
            case 11:
                return 9;
            case 14:
                return 5;
        }
        return -1;
    }

    // The first meeting with a tile or bonus on or beside Fony's tile makes its help due, once.
    private void meet() {
        for (int d = -1; d < 4; d++) {
            int r = fonyRow + (d < 0 ? 0 : DROW[d]);
            int c = fonyCol + (d < 0 ? 0 : DCOL[d]);
            int row = inside(r, c) ? helpRowAt(r, c) : -1;
            if (row >= 0 && LocalizedText.helpTopics[row][0] != null && !ScoreTable.helpShown[row]) {
                ScoreTable.helpShown[row] = true;
                SaveManager.saveFlags();
                helpRow = row;
                return;
            }
        }
    }

    // The help row of the special tile or bonus nearest to Fony, -1 when the level has none.
    int nearestHelp() {
        int row = -1;
        int best = 0;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                int h = helpRowAt(r, c);
                if (h > 0 && (row < 0 || distance(r, c) < best)) {
                    row = h;
                    best = distance(r, c);
                }
            }
        }
        return row;
    }
}

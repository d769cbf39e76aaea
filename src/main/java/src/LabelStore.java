/*
 * Paints Fony3DElements.game's board top-down, turns keys and touch drags into game actions, and
 * advances the game one frame at a time. The run loop calls updateFrame, which asks for a paint
 * and sleeps until paint clears repainting, then ticks the game only in state 0 and moves state on
 * from the game's caught, points and helpRow fields. keyPressed switches on the same static state:
 * steering while playing, 5 to start, a two-entry pause menu, the level-finished prompt and
 * scrolling help. A key never ends the game directly; it sets ending, and the next updateFrame
 * leaves for the menu through endGame.
 */
package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen. The game's 3D renderer is not rebuilt: this screen draws the board from above
 * in 2D, placed by the camera, resolution and background settings. The rules are in Game
 * (Fony3DElements.game).
 */
public final class LabelStore extends Canvas {

    // 0 playing; 1 waiting for 5 at a level start or after a lost life; 2 paused; 3 level
    // finished; 4 an in-game help text. Anything but 0 stops the play clock.
    static int state = 0;
    /**
     * Game.addScore rebuilds this on every score change, including the addScore(0) in load, so it
     * is set before the first paint that has a grid.
     */
    static String scoreText;
    static String pressFiveHint;
    /**
     * Set before each repaint and cleared at the end of paint; while it is true, updateFrame
     * sleeps in 1 ms steps.
     */
    private static boolean repainting = true;
    // Ending the game from a key waits for the run loop, which is not then waiting for a paint.
    private static boolean ending = false;
    /**
     * What Game.openNext returned when the board was cleared; in state 3 it decides whether 5
     * loads the next level or ends the game.
     */
    private static boolean hasNext;
    // 0 resume, 1 end the game
    private static int pauseCursor;
    private static String helpTitle;
    private static String[] helpLines;
    /**
     * Index of the first help line shown under the title; keyPressed keeps it between 0 and
     * helpLines.length - 1.
     */
    private static int helpScroll;
    /**
     * Where the last pointerPressed landed; pointerReleased measures the drag from here, then sets
     * it back.
     */
    private static int pressX = -5, pressY = -5;
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private static final int[] WHITE = {255, 255, 255};

    public LabelStore() {
        // Full screen mode lets paint use the whole display, so getWidth and getHeight, which size
        // the board, cover it all.
        super.setFullScreenMode(true);
    }

    // a new game: score 0, 3 lives
    public static void reset() {
        Fony3DElements.game.reset();
        // Cleared so that an end asked for in the last game cannot end this one on its first
        // frame.
        ending = false;
    }

    // Loads the level; the screen waits for 5.
    public static void setLabels(int environment, int level, int score) {
        Fony3DElements.game.load(environment, level, score);
        state = 1;
    }

    // The phone took the screen mid-play: the game is paused.
    public static void saveState() {
        state = 2;
        pauseCursor = 0;
    }

    /**
     * Repaints and waits for the paint as MenuCanvas.updateFrame does, then plays one frame when
     * the game is being played.
     */
    public final void updateFrame(boolean repaintAll) {
        repainting = true;
        if (repaintAll) {
            super.repaint();
        } else {
            // Without a repaint no paint would clear the flag, so it is cleared here and the wait
            // below is skipped.
            repainting = false;
        }
        try {
            while (repainting) {
                Thread.sleep(1L);
            }
        } catch (Exception ignored) {
        }
        Game game = Fony3DElements.game;
        // Checked before state, because ending is set in states 2 and 3, where play is stopped.
        if (ending) {
            endGame();
            return;
        }
        if (state != 0) {
            return;
        }
        // After a tick, a catch takes precedence over a cleared board, which takes precedence over
        // a due help text.
        game.tick();
        if (game.caught) {
            // Cleared at once so that the next frame does not count the same catch again.
            game.caught = false;
            if (game.lives == 0) {
                endGame();
            } else {
                // Everyone is back on their starts after restart; play waits for 5.
                state = 1;
            }
        } else if (game.points == 0) {
            // openNext unlocks and saves the next level; state 3 shows the finished box until 5.
            hasNext = game.openNext();
            state = 3;
        } else if (game.helpRow >= 0) {
            showHelp(game.helpRow);
            // Cleared so the same help is not shown again on the next frame.
            game.helpRow = -1;
        }
    }

    // Back to the menu: on the signature entry with a high score, else on the main menu.
    private static void endGame() {
        ending = false;
        // The score is read here so it can become pendingScore for the signature entry.
        int score = Fony3DElements.game.score;
        Fony3DElements.showMenu(false);
        if (ScoreTable.isHighScore(score)) {
            MenuCanvas.currentScreen = MenuCanvas.signatureScreen;
            MenuCanvas.pendingScore = score;
        } else {
            MenuCanvas.currentScreen = MenuCanvas.mainScreen;
        }
        MenuCanvas.resetTargets(true);
    }

    private void showHelp(int row) {
        // A row of -1, from nearestHelp or an empty helpRow, leaves the state as it is.
        if (row >= 0) {
            helpTitle = LocalizedText.helpTopics[row][0];
            // Wrapped to six sevenths of the width: a 240-pixel screen gives 240 * 6 / 7 = 205
            // pixels.
            helpLines = MenuCanvas.wrapText(LocalizedText.helpTopics[row][1], super.getWidth() * 6 / 7);
            helpScroll = 0;
            state = 4;
        }
    }

    public final void keyPressed(int keyCode) {
        Game game = Fony3DElements.game;
        int dir = -1;
        boolean fire = keyCode == KEY_NUM5;
        // The soft keys (-6, -7) have no game action.
        if (keyCode != -6 && keyCode != -7) {
            int action = super.getGameAction(keyCode);
            if (keyCode == KEY_NUM2 || action == UP) {
                dir = 0;
            } else if (keyCode == KEY_NUM6 || action == RIGHT) {
                dir = 1;
            } else if (keyCode == KEY_NUM8 || action == DOWN) {
                dir = 2;
            } else if (keyCode == KEY_NUM4 || action == LEFT) {
                dir = 3;
            }
            fire = fire || action == FIRE;
        }
        switch (state) {
            case 0:
                if (dir >= 0) {
                    game.steer(dir);
                } else if (keyCode == KEY_NUM0 || keyCode == -6 || keyCode == -7) {
                    saveState();
                } else if (keyCode == KEY_NUM7 || keyCode == KEY_NUM9) {
                    // 7 or 9 shows the help of the nearest special tile; nothing happens when the
                    // level has none.
                    showHelp(game.nearestHelp());
                }
                break;
            case 1:
                if (fire) {
                    // State is set to 0 before begin, so that if begin's meet makes a help due,
                    // showHelp can switch to state 4; set afterwards, it would hide the help.
                    state = 0;
                    game.begin();
                    showHelp(game.helpRow);
                    game.helpRow = -1;
                }
                break;
            case 2:
                if (dir == 0 || dir == 2) {
                    // Up and down flip the cursor between its two entries, 0 and 1.
                    pauseCursor = 1 - pauseCursor;
                } else if (fire && pauseCursor == 0) {
                    state = 0;
                } else if (fire) {
                    // Only marked; updateFrame ends the game on its next frame.
                    ending = true;
                }
                break;
            case 3:
                if (fire && hasNext) {
                    // The score is carried into the next level, and setLabels puts the screen back
                    // in state 1.
                    setLabels(game.nextEnv, game.nextLevel, game.score);
                } else if (fire) {
                    ending = true;
                }
                break;
            case 4:
                if (dir == 0 && helpScroll > 0) {
                    helpScroll--;
                } else if (dir == 2 && helpScroll < helpLines.length - 1) {
                    helpScroll++;
                } else if (fire) {
                    // Fire leaves the help and play resumes; up and down at either end of the text
                    // do nothing.
                    state = 0;
                }
                break;
        }
    }

    public final void pointerPressed(int x, int y) {
        pressX = x;
        pressY = y;
    }

    // A tap is 5, or 7 on the help button in the bottom-left corner; a drag is the key of its way.
    public final void pointerReleased(int x, int y) {
        int dx = x - pressX;
        int dy = y - pressY;
        int zone = EffectDrawer.tapRadius << 2;
        // A move within tapRadius on both axes is a tap. With tapRadius 12 the zone is 48, so on a
        // 320-pixel-high screen a tap at (20, 300) in state 0 is 7 (20 < 48 and 300 > 272);
        // elsewhere it is 5.
        if (Math.abs(dx) <= EffectDrawer.tapRadius && Math.abs(dy) <= EffectDrawer.tapRadius) {
            keyPressed(state == 0 && x < zone && y > super.getHeight() - zone ? KEY_NUM7 : KEY_NUM5);
        } else if (Math.abs(dx) > Math.abs(dy)) {
            keyPressed(dx > 0 ? KEY_NUM6 : KEY_NUM4);
        } else {
            keyPressed(dy > 0 ? KEY_NUM8 : KEY_NUM2);
        }
        pressX = -5;
        pressY = -5;
    }

    protected final void showNotify() {
        Fony3DElements.resumeGame();
    }

    protected final void hideNotify() {
        Fony3DElements.pauseGame();
    }

    /**
     * Returns -1 for a gap, which paint then skips. Teleport codes 20 to 25 and 29 each get a
     * colour, one-way tiles are dark grey, and every other code, such as plain tiles, points,
     * starts and bonuses, is light grey.
     */
    private static int cellColor(int code) {
        switch (code) {
            case 0:
                return -1;
            case 6:
                return 0x5599BB;
            case 7:
                return 0x66FF66;
            case 8:
                return 0xDD9999;
            case 9:
                return 0xCCCC66;
            case 11:
                return 0xDD00AA;
            case 14:
                return 0x99BB55;
            case 20:
                return 0xFF0000;
            case 21:
                return 0x00FF00;
            case 22:
                return 0x0000FF;
            case 23:
                return 0xFFFF00;
            case 24:
                return 0x00FFFF;
            case 25:
                return 0xFF00FF;
            case 29:
                return 0x222222;
        }
        return code / 10 == 3 ? 0x888888 : 0xCCCCCC;
    }

    protected final void paint(Graphics g) {
        Game game = Fony3DElements.game;
        // shown by Fony3DElements.showLabelScreen a moment before the first level is loaded
        if (game.grid == null) {
            // Cleared here as well, so updateFrame's wait still ends when there is no board to
            // draw.
            repainting = false;
            return;
        }
        int width = super.getWidth();
        int height = super.getHeight();
        // PALETTE gives one RGB triple per environment.
        int[] back = ScoreTable.backgroundEnabled ? MenuCanvas.PALETTE[game.env] : WHITE;
        g.setColor(back[0], back[1], back[2]);
        g.fillRect(0, 0, width, height);

        // The board fitted to the screen, times the resolution; the close cameras twice as big.
        int cell = Math.min(width, height) / game.size * ScoreTable.resolution / 100;
        if (ScoreTable.camera == 1 || ScoreTable.camera == 4) {
            cell <<= 1;
        }
        int half = game.size * cell / 2;
        // the board point, in pixels from its corner, that the camera puts in the screen's middle
        int x = game.fonyCol * cell + cell / 2;
        int y = game.fonyRow * cell + cell / 2;
        int near = game.monsterBy(false);
        // Cameras other than 2, 3 and 4 follow Fony, and camera 4 also falls back to him when no
        // monster is on the board.
        if (ScoreTable.camera == 2) {
            x = half;
            y = half;
        } else if (ScoreTable.camera == 3) {
            // Circles the board centre at half of half the board width, 3 degrees a frame, once
            // every 120 frames.
            double angle = Math.toRadians(game.frame * 3 % 360);
            x = half + (int) (half / 2 * Math.cos(angle));
            y = half + (int) (half / 2 * Math.sin(angle));
        } else if (ScoreTable.camera == 4 && near >= 0) {
            x = game.monsterCol[near] * cell + cell / 2;
            y = game.monsterRow[near] * cell + cell / 2;
        }
        // Shifts the board corner so the chosen point lands in the middle of the screen.
        int left = width / 2 - x;
        int top = height / 2 - y;

        for (int r = 0; r < game.size; r++) {
            for (int c = 0; c < game.size; c++) {
                int code = game.grid[r][c];
                int cx = left + c * cell;
                int cy = top + r * cell;
                int color = cellColor(code);
                if (color < 0) {
                    continue;
                }
                g.setColor(color);
                // One pixel less than the cell, leaving a dark seam between tiles.
                g.fillRect(cx, cy, cell - 1, cell - 1);
                g.setColor(0x333333);
                if (code == 2) {
                    g.fillArc(cx + cell * 3 / 8, cy + cell * 3 / 8, cell / 4 + 1, cell / 4 + 1, 0, 360);
                } else if (code / 10 == 3) {
                    // the one-way arrow
                    int d = code - 31;
                    int mx = cx + cell / 2;
                    int my = cy + cell / 2;
                    int q = cell / 3;
                    // A tip q pixels ahead in the arrow's direction, and two base corners q pixels
                    // back and q to each side. For d 1 (right) these are (mx+q, my), (mx-q, my+q)
                    // and (mx-q, my-q).
                    g.fillTriangle(mx + Game.DCOL[d] * q, my + Game.DROW[d] * q, mx - Game.DCOL[d] * q + Game.DROW[d] * q,
                            my - Game.DROW[d] * q + Game.DCOL[d] * q, mx - Game.DCOL[d] * q - Game.DROW[d] * q,
                            my - Game.DROW[d] * q - Game.DCOL[d] * q);
                } else if (code >= 80) {
                    // a bonus: the initial of its help title
                    g.setColor(0xFFAA00);
                    g.fillArc(cx + 1, cy + 1, cell - 3, cell - 3, 0, 360);
                    g.setColor(0);
                    g.setFont(smallFont);
                    // helpRowAt maps bonus codes 80 to 83 to rows 12 to 15 and 90, 91 to 16, 17;
                    // the initial is centred in the disc.
                    g.drawChar(LocalizedText.helpTopics[game.helpRowAt(r, c)][0].charAt(0), cx + cell / 2,
                            cy + cell / 2 + smallFont.getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (r == game.letterRow && c == game.letterCol) {
                    g.setColor(0x000099);
                    g.setFont(boldFont);
                    g.drawChar(game.letter, cx + cell / 2, cy + cell / 2 + boldFont.getHeight() / 2,
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        }
        for (int i = 0; i < game.monsterRow.length; i++) {
            // off the board, or blinking after being eaten
            if (game.awayTime[i] > 0 || game.bonus == Game.EXTINCTION || (game.blinkTime[i] > 0 && game.frame % 4 < 2)) {
                continue;
            }
            // Monsters turn blue while Fony can eat them.
            g.setColor(game.bonus == Game.EATING ? 0x3333FF : 0xCC0000);
            g.fillArc(left + game.monsterCol[i] * cell + 1, top + game.monsterRow[i] * cell + 1, cell - 3, cell - 3, 0, 360);
        }
        g.setColor(game.bonus == Game.INVULNERABLE ? 0xFFFFAA : 0xFFCC00);
        g.fillArc(left + game.fonyCol * cell + 1, top + game.fonyRow * cell + 1, cell - 3, cell - 3, 0, 360);
        g.setColor(0);
        g.drawArc(left + game.fonyCol * cell + 1, top + game.fonyRow * cell + 1, cell - 3, cell - 3, 0, 360);

        // HUD: score, points left, and a dot per life
        g.setFont(smallFont);
        int line = smallFont.getHeight();
        g.drawString(scoreText, 2, 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(LocalizedText.pointsRemainingLabel + ": " + game.points, 2, line + 1,
                Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < game.lives; i++) {
            g.setColor(0xFFCC00);
            // Life dots run leftwards from the right edge, one line height apart.
            g.fillArc(width - (i + 1) * (line + 1), 2, line - 2, line - 2, 0, 360);
        }
        // the time left of a timed bonus
        if (game.bonusTime > 0) {
            g.setColor(0xFFAA00);
            // The bar shrinks with the bonus time: 100 frames left of 200 on a 240-pixel screen is
            // 120 pixels.
            g.fillRect(0, height - 4, width * game.bonusTime / Game.BONUS_FRAMES, 4);
        }
        // the help button of touch screens
        if (EffectDrawer.active) {
            int zone = EffectDrawer.tapRadius << 2;
            g.setColor(0x999999);
            // The same bottom-left square that pointerReleased turns into key 7.
            g.drawRect(2, height - zone + 2, zone - 5, zone - 5);
            g.drawChar('?', zone / 2, height - zone / 2 + line / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }

        String[] texts = null;
        switch (state) {
            case 1:
                texts = new String[]{LocalizedText.environmentLabel + ": " + LocalizedText.elementNames[game.env],
                    LocalizedText.levelLabel + ": " + (game.level + 1), pressFiveHint};
                break;
            case 2:
                texts = new String[]{(pauseCursor == 0 ? "> " : "") + LocalizedText.resumeLabel,
                    (pauseCursor == 1 ? "> " : "") + LocalizedText.mainMenu[0]};
                break;
            case 3:
                texts = new String[]{LocalizedText.levelFinishedLabel, LocalizedText.yourScoreLabel + ": " + game.score, pressFiveHint};
                break;
            case 4:
                // The title, the lines from helpScroll on, and the hint: five lines scrolled by 2
                // give 3 + 2 = 5 entries.
                texts = new String[helpLines.length - helpScroll + 2];
                texts[0] = helpTitle;
                System.arraycopy(helpLines, helpScroll, texts, 1, helpLines.length - helpScroll);
                texts[texts.length - 1] = pressFiveHint;
                break;
        }
        if (texts != null) {
            // a box in the middle, cut to the screen
            int rows = Math.min(texts.length, (height - 4) / line);
            int boxTop = (height - rows * line) / 2;
            g.setColor(0xFFFFFF);
            g.fillRect(4, boxTop - 2, width - 8, rows * line + 4);
            g.setColor(0);
            g.drawRect(4, boxTop - 2, width - 9, rows * line + 3);
            for (int i = 0; i < rows; i++) {
                // A null entry leaves its row blank.
                if (texts[i] != null) {
                    g.drawString(texts[i], width / 2, boxTop + i * line, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // Clearing the flag releases the wait in updateFrame.
        repainting = false;
    }
}

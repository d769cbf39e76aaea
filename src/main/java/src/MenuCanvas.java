/*
 * Runs the game's menus on a full-screen MIDP canvas; each screen is a String array with the title
 * in element 0, an optional body text in element 1 and selectable entries after it. Keys, and
 * touch taps or swipes turned into keypad codes, move menuCursor and call handleSelect, which
 * swaps currentScreen, stores settings through SaveManager and passes a chosen level on.
 * updateFrame, called from outside, requests a repaint, waits for paint to clear the repainting
 * flag, then eases the highlight quad, wandering circle and tint toward their targets. Highlight
 * targets come from resetTargets, which reads currentScreen and menuCursor, so it runs after they
 * change.
 */
package src;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All screen and animation state is static, so every canvas and the static methods such as
 * resetTargets and refreshHighScores share it; only the digit-sequence and touch fields belong to
 * the instance.
 */
public final class MenuCanvas extends Canvas {
    /**
     * Handshake between updateFrame and paint: updateFrame sets it before requesting a repaint and
     * sleeps in 1 ms steps until paint clears it as its last step.
     */
    private static boolean repainting = true;
    private static int width, height;
    private static int centerX, centerY;
    private static Random random;
    /**
     * Corner targets of the highlight quad around the selected entry: 1 top-left, 2 top-right, 3
     * bottom-right, 4 bottom-left, each placed a few random pixels outside the text box by
     * resetTargets or updateFrame.
     */
    private static int targetX1, targetY1;
    private static int targetX2, targetY2;
    private static int targetX3, targetY3;
    private static int targetX4, targetY4;
    /**
     * Current corner positions, kept as floats so the easing in updateFrame can move them by
     * fractions of a pixel; paint truncates them to ints when drawing.
     */
    private static float posX1, posY1;
    private static float posX2, posY2;
    private static float posX3, posY3;
    private static float posX4, posY4;
    /**
     * Top-left corner and size of the selected entry's text in largeBoldFont, set by resetTargets
     * and reused whenever updateFrame picks a new corner target.
     */
    private static int baseX, baseY, textWidth, textHeight;
    /**
     * Selected environment; it indexes ScoreTable.layouts, levelNames and, through applyPalette,
     * PALETTE. levelIndex is the level inside it, shown to the player one-based.
     */
    static int pageIndex;
    static int levelIndex;
    private static Image boardImage;
    private static int boardWidth, boardHeight;
    private static String[] levelNames;
    /**
     * RGB triples the menu tint drifts toward. On the board screen the entry for pageIndex is
     * used; elsewhere updateFrame picks a random entry different from the current target.
     */
    static final int[][] PALETTE = new int[][]{{255, 128, 64}, {100, 150, 200}, {160, 255, 75}, {220, 245, 255}};
    /**
     * Screen arrays follow one layout: element 0 is the title, element 1 the body text (the empty
     * string for none) and elements 2 onward the entries, with menuCursor 1 selecting element 2.
     * Screens are told apart by reference, so these fields must hold the same arrays that
     * currentScreen is set to.
     */
    private static String[] splashScreen = null;
    private static String[] languagePickScreen = null;
    private static String[] soundToggleScreen = null;
    static String[] mainScreen;
    private static String[] boardScreen = null;
    private static String[] settingsScreen = null;
    private static String[] helpScreen = null;
    private static String[] aboutScreen = null;
    private static String[] highScoreScreen = null;
    private static String[] exitScreen = null;
    private static String[] soundOptionsScreen = null;
    private static String[] vibrationScreen = null;
    private static String[] cameraScreen = null;
    private static String[] resolutionScreen = null;
    private static String[] languageScreen = null;
    private static String[] resetScreen = null;
    private static String[] ingameHelpScreen = null;
    private static String[] backgroundScreen = null;
    /**
     * Name entry screen: pendingScore is stored with the entered name, signatureDigits holds seven
     * indices into LocalizedText.SIGNATURE_CHARS and signatureCursor the edited position, 0 to 6.
     * They are package-visible so other classes can prepare the entry.
     */
    static String[] signatureScreen = null;
    static int pendingScore = 0;
    static int[] signatureDigits = new int[7];
    static int signatureCursor = 0;
    static String[] currentScreen;
    /**
     * Body text of the current screen split into lines; null makes paint rebuild it, which happens
     * on the first frame after a screen change because handleSelect clears it. lineScroll is the
     * index of the first line drawn.
     */
    private static String[] wrappedLines;
    private static int lineScroll;
    /**
     * One-based index of the selected entry: the entry text is currentScreen[menuCursor + 1], so
     * valid values run from 1 to currentScreen.length - 2.
     */
    private static int menuCursor;
    /**
     * MIDP fonts; the static block creates them with face 0 (system), style 0 plain or 1 bold, and
     * size 8 small, 0 medium or 16 large.
     */
    private static Font smallFont, smallBoldFont, largeFont, largeBoldFont, titleFont;
    /**
     * Width of 'M' and line height in titleFont, measured once; the signature characters are
     * spaced one titleCharWidth apart.
     */
    private static int titleCharWidth, titleHeight;
    /**
     * radius is the length of the screen diagonal plus a 30-pixel margin on each axis, so the ray
     * disc drawn around the circle covers the screen wherever the circle wanders inside that
     * margin. On a 240 by 320 screen it is sqrt(270² + 350²), about 442, giving circleSize 884.
     */
    private static int radius, circleSize;
    private static float[] circleCenter;
    /**
     * Decremented on every paint; it is the start angle of the rays, so they turn one degree per
     * frame.
     */
    private static int spinCounter;
    /**
     * Travel direction of the circle in degrees, counter-clockwise on screen because updateFrame
     * subtracts the sine from y. angleStep, between -3 and 3, is added through
     * EffectDrawer.nextAngle on frames without a bounce.
     */
    private static int angle;
    private static int angleStep;
    /**
     * pulse runs between 0 and 40 and back, one step per frame in pulseDirection; it sets the
     * width and colour of the wide rays and, at each end, triggers a new angleStep.
     */
    private static int pulse;
    private static int pulseDirection;
    /**
     * Current menu tint, moved an eighth of the way toward targetColor on every updateFrame; the
     * dark and mid shades below are derived from it in paint.
     */
    private static int colorR;
    private static int colorG;
    private static int colorB;
    private static int targetColorR;
    private static int targetColorG;
    private static int targetColorB;
    /**
     * Darker shades of the tint, four fifths and three fifths of it, recomputed at the start of
     * each paint.
     */
    private static int darkR;
    private static int darkG;
    private static int darkB;
    private static int midR;
    private static int midG;
    private static int midB;
    /**
     * Digits typed so far on the about screen and the sequence they must match; a wrong or
     * non-digit key empties codeInput. codeInput2 and expectedCode2 do the same on
     * LocalizedText.hiddenAboutScreen.
     */
    private String codeInput;
    private String expectedCode1;
    private String codeInput2;
    private String expectedCode2;
    private static boolean unusedFlag;
    /**
     * Start of a touch that no edge zone took, or -5 when there is none; pointerReleased compares
     * it with the release point to tell a tap from a swipe, and paint draws the touch trace while
     * it is set. lastPointerX and lastPointerY hold the latest press.
     */
    private int pressX;
    private int pressY;
    private int lastPointerX;
    private int lastPointerY;
    
    static {
        // The random source is shared with the game class instead of being created here.
        random = Fony3DElements.random;
        levelIndex = 0;
        pageIndex = 0;
        levelNames = null;
        boardImage = null;
        mainScreen = null;
        // mainScreen is still null at this point; the constructor assigns the real screen after
        // loading the strings.
        currentScreen = mainScreen;
        wrappedLines = null;
        lineScroll = 0;
        // The cursor starts on the first entry, element 2 of the screen array.
        menuCursor = 1;
        smallFont = Font.getFont(0, 0, 8);
        smallBoldFont = Font.getFont(0, 1, 8);
        largeFont = Font.getFont(0, 0, 0);
        largeBoldFont = Font.getFont(0, 1, 0);
        titleFont = Font.getFont(0, 1, 16);
        titleCharWidth = titleFont.charWidth('M');
        titleHeight = titleFont.getHeight();
        spinCounter = 0;
        angle = 0;
        angleStep = 0;
        // pulse starts halfway through its 0 to 40 range, and the tint starts white while heading
        // for light grey.
        pulse = 20;
        pulseDirection = 1;
        colorR = 255;
        colorG = 255;
        colorB = 255;
        targetColorR = 200;
        targetColorG = 200;
        targetColorB = 200;
        unusedFlag = false;
    }

    public MenuCanvas() {
        this.codeInput = "";
        this.expectedCode1 = "369";
        this.codeInput2 = "";
        this.expectedCode2 = "24328";
        this.pressX = -5;
        this.pressY = -5;
        this.lastPointerX = -5;
        this.lastPointerY = -5;
        // Full-screen mode is set first so that getWidth and getHeight return the whole display
        // used for the layout below.
        super.setFullScreenMode(true);
        width = super.getWidth();
        height = super.getHeight();
        // A language of −1 shows the language picker first. currentScreen must be set before
        // resetTargets, which reads its length and the selected entry.
        if (ScoreTable.language == -1) {
            loadScreenStrings();
            initLayout();
            currentScreen = languagePickScreen;
        } else {
            loadScreenStrings();
            initLayout();
            currentScreen = soundToggleScreen;
        }
        resetTargets(true);
    }

    /**
     * Recomputes the geometry from width and height and rebuilds the level preview. It also points
     * currentScreen at soundToggleScreen and moves all highlight corners to the origin, so callers
     * set the screen they want afterwards and call resetTargets(true) to place the corners.
     */
    private static void initLayout() {
        centerX = width >> 1;
        centerY = height >> 1;
        // A Snowfall is created with the screen size; the reference is not stored here, and paint
        // later draws it through the static Snowfall.drawSnow and updates Snowfall.screenWidth and
        // screenHeight on resize.
        new Snowfall(width, height);
        radius = (int) Math.sqrt((width + 30) * (width + 30) + (height + 30) * (height + 30));
        circleSize = radius << 1;
        circleCenter = new float[]{width >> 1, height >> 1};
        // The preview is nine tenths of the width and two thirds as tall as it is wide: a
        // 240-pixel screen gives 216 by 144.
        boardWidth = width * 9 / 10;
        boardHeight = (boardWidth << 1) / 3;
        // buildBoard reads boardWidth, boardHeight, pageIndex and levelIndex, so it must follow
        // the two size lines above.
        buildBoard();
        currentScreen = soundToggleScreen;
        targetX1 = 0;
        targetY1 = 0;
        targetX2 = 0;
        targetY2 = 0;
        targetX3 = 0;
        targetY3 = 0;
        targetX4 = 0;
        targetY4 = 0;
        posX1 = 0.0F;
        posY1 = 0.0F;
        posX2 = 0.0F;
        posY2 = 0.0F;
        posX3 = 0.0F;
        posY3 = 0.0F;
        posX4 = 0.0F;
        posY4 = 0.0F;
    }

    /**
     * Copies the screen arrays of the loaded language into the fields; it must run after every
     * LocalizedText.loadLanguage so the reference comparisons in handleSelect and keyPressed see
     * the new arrays.
     */
    private static void loadScreenStrings() {
        levelNames = LocalizedText.elementNames;
        splashScreen = LocalizedText.infoScreen;
        languagePickScreen = LocalizedText.languageNames;
        soundToggleScreen = LocalizedText.soundToggleMenu;
        mainScreen = LocalizedText.mainMenu;
        boardScreen = LocalizedText.newGameMenu;
        settingsScreen = LocalizedText.settingsMenu;
        helpScreen = LocalizedText.helpMenu;
        aboutScreen = LocalizedText.aboutMenu;
        highScoreScreen = LocalizedText.highScoreMenu;
        exitScreen = LocalizedText.exitMenu;
        soundOptionsScreen = LocalizedText.soundVolumeMenu;
        vibrationScreen = LocalizedText.vibrationMenu;
        cameraScreen = LocalizedText.cameraMenu;
        resolutionScreen = LocalizedText.resolutionMenu;
        languageScreen = LocalizedText.languageMenu;
        resetScreen = LocalizedText.clearDataMenu;
        ingameHelpScreen = LocalizedText.ingameHelpMenu;
        backgroundScreen = LocalizedText.backgroundMenu;
        signatureScreen = LocalizedText.signatureMenu;
        // The score label is reset to show 0 in the new language.
        LabelStore.scoreText = LocalizedText.scoreLabel + ": 0";
        LabelStore.pressFiveHint = LocalizedText.pressFiveHint;
    }

    /**
     * Draws one frame: white background, rotating rays and the circle, then either the level
     * preview for the board screen or the title, body and entries of any other screen, then the
     * touch overlays. It clears repainting last, which releases a waiting updateFrame.
     */
    protected final void paint(Graphics g) {
        int baseY;
        int i;
        int k;
        int j;
        // A width change, such as a rotation, redoes the layout of initLayout but keeps the
        // existing Snowfall by updating its static size fields; resetTargets(true) runs first and
        // already uses the new width and height.
        if (super.getWidth() != width) {
            width = super.getWidth();
            height = super.getHeight();
            resetTargets(true);
            centerX = width >> 1;
            centerY = height >> 1;
            Snowfall.screenWidth = width;
            Snowfall.screenHeight = height;
            radius = (int) Math.sqrt((width + 30) * (width + 30) + (height + 30) * (height + 30));
            circleSize = radius << 1;
            circleCenter = new float[]{width >> 1, height >> 1};
            boardWidth = width * 9 / 10;
            boardHeight = (boardWidth << 1) / 3;
            buildBoard();
        }
        // For a tint channel of 200 the dark shade is 160 and the mid shade 120.
        darkR = (colorR << 2) / 5;
        darkG = (colorG << 2) / 5;
        darkB = (colorB << 2) / 5;
        midR = colorR * 3 / 5;
        midG = colorG * 3 / 5;
        midB = colorB * 3 / 5;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        // rotating rays around the wandering circle
        k = (int) circleCenter[0] - radius;
        // k and j are the top-left of the square that holds the ray disc, centred on the circle.
        j = (int) circleCenter[1] - radius;
        spinCounter--;
        // Wide rays span (pulse / 4) + 2 degrees, 2 at pulse 0 up to 12 at pulse 40, and start
        // half that width before spinCounter so each is centred on it.
        int i1 = (pulse >> 2) + 2;
        int temp = spinCounter - (i1 >> 1);
        // The ray colour goes from white at pulse 0 to the full tint at pulse 40: with pulse 20
        // and colorR 100 red is 255 - 40 * 155 / 80 = 178.
        g.setColor(255 - (pulse << 1) * (255 - colorR) / 80, 255 - (pulse << 1) * (255 - colorG) / 80, 255 - (pulse << 1) * (255 - colorB) / 80);
        for (i = 0; i < 8; i++) {
            // Eight wedges 45 degrees apart give the star of rays.
            g.fillArc(k, j, circleSize, circleSize, i * 45 + temp, i1);
        }
        g.setColor(darkR, darkG, darkB);
        // Thin 4-degree dark rays start 20 degrees past spinCounter, so their centres fall 22
        // degrees after each wide ray, close to halfway between two of them.
        temp = 20 + spinCounter;
        for (i = 0; i < 8; i++) {
            g.fillArc(k, j, circleSize, circleSize, i * 45 + temp, 4);
        }
        g.setColor(colorR, colorG, colorB);
        // Three filled circles of diameter 40, 32 and 24 around the centre form the ringed ball.
        g.fillArc((int) circleCenter[0] - 20, (int) circleCenter[1] - 20, 40, 40, 0, 360);
        g.setColor(darkR, darkG, darkB);
        g.fillArc((int) circleCenter[0] - 16, (int) circleCenter[1] - 16, 32, 32, 0, 360);
        g.setColor(midR, midG, midB);
        g.fillArc((int) circleCenter[0] - 12, (int) circleCenter[1] - 12, 24, 24, 0, 360);

        // The local baseY hides the field of the same name and here holds the number of elements
        // in the screen array.
        baseY = currentScreen.length;
        if (currentScreen == boardScreen) {
            // Anchor 3 centres the preview image both ways on the screen.
            g.drawImage(boardImage, centerX, centerY, 3);
            g.setFont(largeBoldFont);
            g.setColor(midR, midG, midB);
            // The entry for menuCursor is shown between arrows near the bottom, anchored by its
            // bottom centre (33); on this screen the entries cycle with left and right instead of
            // being listed.
            g.drawString("<<< " + currentScreen[menuCursor + 1] + " >>>", centerX, height * 12 / 13, 33);
            g.setFont(smallBoldFont);
            // Entry 2 selects the environment and entry 3 the level. An up arrow shows while the
            // index is below 3 or 5, a down arrow while it is above 0; moveCursorX and moveCursorY
            // check whether the step is open.
            if (menuCursor == 2) {
                if (pageIndex < 3) {
                    g.drawString("/\\", centerX, height * 11 / 13, 33);
                }
                if (pageIndex > 0) {
                    g.drawString("\\/", centerX, height, 33);
                }
            } else if (menuCursor == 3) {
                if (levelIndex < 5) {
                    g.drawString("/\\", centerX, height * 11 / 13, 33);
                }
                if (levelIndex > 0) {
                    g.drawString("\\/", centerX, height, 33);
                }
            }
            // Snow is drawn over the preview; the text labels on top are anchored top-left (20).
            Snowfall.drawSnow(g, darkR, darkG, darkB);
            g.setColor(0);
            g.setFont(smallBoldFont);
            g.drawString(LocalizedText.environmentLabel + ": " + levelNames[pageIndex], 5, 5, 20);
            g.drawString(LocalizedText.levelLabel + ": " + (levelIndex + 1), 5, smallBoldFont.getHeight() + 2, 20);
        } else {
            Snowfall.drawSnow(g, darkR, darkG, darkB);
            // Element 0, the title, is drawn after the loop; the element at menuCursor + 1 gets
            // the highlight, while the body and the other entries take the plain branch.
            for (i = 1; i < baseY; i++) {
                if (i != menuCursor + 1) {
                    if (i == 1) {
                        // An empty body leaves the space above the entries blank.
                        if (currentScreen[i] == "") {
                            continue;
                        }
                        if (wrappedLines != null) {
                            g.setColor(0);
                            g.setFont(smallFont);
                            int j1 = 0;
                            // Lines are counted from lineScroll, so scrolling moves every visible
                            // line up by one row.
                            for (int line = lineScroll; line < wrappedLines.length; line++) {
                                if (wrappedLines[line] != null) {
                                    // k is the line's y, tested against a cutoff one large-font
                                    // line above the first entry's row; with height 320 and a
                                    // five-element screen the first entry sits at 320 / 6 * 3 =
                                    // 159, so lines reaching 159 minus the font height are
                                    // dropped.
                                    k = ((height / 13 << 1) + largeBoldFont.getHeight()) + j1 * smallFont.getHeight();
                                    if (k < height / (currentScreen.length + 1) * 3 - largeFont.getHeight()) {
                                        g.drawString(wrappedLines[line], width / 2, ((height / 13 << 1) + smallFont.getHeight()) + (j1 * smallFont.getHeight()), 17);
                                    }
                                }
                                j1++;
                            }
                            continue;
                        }
                        // Without cached lines the body is wrapped to six sevenths of the width;
                        // the new lines are drawn from the next frame on.
                        wrappedLines = wrapText(currentScreen[i], width * 6 / 7);
                        continue;
                    }
                    g.setFont(largeFont);
                    g.setColor(midR, midG, midB);
                    // Entries sit on equal rows: element i is at height / (length + 1) * (i + 1),
                    // starting one fifth of the width in.
                    g.drawString(currentScreen[i], width / 5, height / (currentScreen.length + 1) * (i + 1), 20);
                } else {
                    // highlight quad behind the selected entry
                    g.setColor(darkR, darkG, darkB);
                    // The corners are truncated to ints once, then used for a border quad and an
                    // inner quad.
                    int x1 = (int) posX1;
                    int y1 = (int) posY1;
                    int x2 = (int) posX2;
                    int y2 = (int) posY2;
                    int x3 = (int) posX3;
                    int y3 = (int) posY3;
                    int x4 = (int) posX4;
                    int y4 = (int) posY4;
                    // The two border triangles take, for each side, the corner further out and
                    // push it 2 pixels outward, so the dark border still surrounds the inner quad
                    // while the corners wander independently.
                    g.fillTriangle((y1 < y4 ? x1 : x4) - 2, Math.min(y1, y4) - 2, (y2 < y3 ? x2 : x3) + 2, Math.min(y2, y3) - 2, (y3 > y2 ? x3 : x2) + 2, Math.max(y3, y2) + 2);
                    g.fillTriangle((y1 < y4 ? x1 : x4) - 2, Math.min(y1, y4) - 2, (y4 > y1 ? x4 : x1) - 2, Math.max(y4, y1) + 2, (y3 > y2 ? x3 : x2) + 2, Math.max(y3, y2) + 2);
                    // The inner quad uses the tint moved two fifths toward white: colorR 100 gives
                    // 100 + 310 / 5 = 162.
                    g.setColor(colorR + (((255 - colorR) << 1) / 5), colorG + (((255 - colorG) << 1) / 5), colorB + (((255 - colorB) << 1) / 5));
                    g.fillTriangle(x1, y1, x2, y2, x3, y3);
                    g.fillTriangle(x1, y1, x4, y4, x3, y3);
                    g.setColor(darkR, darkG, darkB);
                    g.setFont(largeBoldFont);
                    // The selected entry is drawn bold at width / 15, the same x as baseX in
                    // resetTargets, on the same row it would have unselected.
                    g.drawString(currentScreen[menuCursor + 1], width / 15, height / (currentScreen.length + 1) * (i + 1), 20);
                }
            }
            // Above and below the name, three pairs of lines one quarter, one half and one full
            // character width long frame the character under the cursor.
            if (currentScreen == signatureScreen) {
                g.setColor(colorR, colorG, colorB);
                g.drawLine(centerX - (titleCharWidth >> 3), centerY + 5, centerX + (titleCharWidth >> 3), centerY + 5);
                g.drawLine(centerX - (titleCharWidth >> 3), (centerY - titleHeight) - 5, centerX + (titleCharWidth >> 3), (centerY - titleHeight) - 5);
                g.setColor(darkR, darkG, darkB);
                g.drawLine(centerX - (titleCharWidth >> 2), centerY + 3, centerX + (titleCharWidth >> 2), centerY + 3);
                g.drawLine(centerX - (titleCharWidth >> 2), (centerY - titleHeight) - 3, centerX + (titleCharWidth >> 2), (centerY - titleHeight) - 3);
                g.setColor(midR, midG, midB);
                g.drawLine(centerX - (titleCharWidth >> 1), centerY + 1, centerX + (titleCharWidth >> 1), centerY + 1);
                g.drawLine(centerX - (titleCharWidth >> 1), (centerY - titleHeight) - 1, centerX + (titleCharWidth >> 1), (centerY - titleHeight) - 1);
                g.setFont(titleFont);
                g.setColor(midR, midG, midB);
                // The digit under signatureCursor is drawn at centerX and the others are offset by
                // whole character widths.
                for (i = 0; i < 7; i++) {
                    g.drawString("" + LocalizedText.SIGNATURE_CHARS[signatureDigits[i]], centerX + (titleCharWidth * (i - signatureCursor)), centerY, 33);
                }
            }
            // The title is drawn last in half the tint, centred at one twentieth of the height.
            g.setColor(colorR >> 1, colorG >> 1, colorB >> 1);
            g.setFont(titleFont);
            g.drawString(currentScreen[0], centerX, height / 20, 17);
        }
        // After an edge zone is tapped, pointerPressed sets pulseTimer to 10 and updateFrame
        // lowers it by one each frame; the grey disc radius is pulseTimer * 4 * cornerSize / 10,
        // so with cornerSize 8 it shrinks from 32 pixels to 0. pulseSide 0 to 3 is the top,
        // bottom, left and right zone.
        if (EffectDrawer.active) {
            if (EffectDrawer.pulseTimer != 0) {
                g.setColor(0xBBBBBB);
                int j3 = (EffectDrawer.pulseTimer * (EffectDrawer.cornerSize << 2)) / 10;
                switch (EffectDrawer.pulseSide) {
                    case 0:
                        g.fillArc((width >> 2) - j3, ((EffectDrawer.cornerSize << 1) - j3) + 3, j3 << 1, j3 << 1, 0, 360);
                        break;
                    case 1:
                        g.fillArc((width * 3 >> 2) - j3, (height - (EffectDrawer.cornerSize << 1)) - j3 - 3, j3 << 1, j3 << 1, 0, 360);
                        break;
                    case 2:
                        g.fillArc(((EffectDrawer.cornerSize << 1) - j3) + 3, (height >> 1) - j3, j3 << 1, j3 << 1, 0, 360);
                        break;
                    case 3:
                        g.fillArc((width - (EffectDrawer.cornerSize << 1)) - j3 - 3, (height >> 1) - j3, j3 << 1, j3 << 1, 0, 360);
                        break;
                }
            }
            // The four zone images are anchored on their outer edges: 6 left-centre, 10
            // right-centre, 17 top-centre and 33 bottom-centre.
            g.drawImage(EffectDrawer.leftImage, 2, height >> 1, 6);
            g.drawImage(EffectDrawer.rightImage, width - 1, height >> 1, 10);
            g.drawImage(EffectDrawer.topImage, width >> 2, 2, 17);
            g.drawImage(EffectDrawer.bottomImage, (width * 3) >> 2, height - 1, 33);
        }
        // A press outside the edge zones is traced from its start to the latest press point.
        if (pressX != -5) {
            EffectDrawer.drawTouch(pressX, pressY, lastPointerX, lastPointerY, EffectDrawer.tapRadius, g);
        }
        // Clearing the flag must stay the last step, since updateFrame continues and changes the
        // animation state as soon as it sees false.
        repainting = false;
    }

    /**
     * Only the targets change; updateFrame eases the visible tint toward them over several frames.
     */
    private static void applyPalette(int index) {
        targetColorR = PALETTE[index][0];
        targetColorG = PALETTE[index][1];
        targetColorB = PALETTE[index][2];
    }

    /**
     * Advances the menu animation by one frame. With repaintAll true it requests a repaint and
     * busy-waits until paint has run; with false the wait is skipped. Then it counts down the
     * touch pulse, eases the quad corners, steers the circle, steps the pulse and eases the tint.
     */
    public final void updateFrame(boolean repaintAll) {
        repainting = true;
        if (repaintAll) {
            super.repaint();
        } else {
            repainting = false;
        }
        // Exceptions from sleep, such as an interrupt, end the wait early and are ignored.
        try {
            while (repainting) {
                Thread.sleep(1L);
            }
        } catch (Exception ignored) {
        }
        if (EffectDrawer.pulseTimer != 0) {
            EffectDrawer.pulseTimer--;
        }
        // Each corner coordinate moves a fifth of its remaining gap per call: a gap of 50 becomes
        // 40, 32, 25.6 and so on. Once within one pixel a new random target is drawn, so the quad
        // keeps drifting around the text.
        if (Math.abs(posX1 - targetX1) >= 1.0F) {
            posX1 -= (posX1 - targetX1) / 5.0F;
        } else {
            // New targets lie 2 to (width / 16) + 1 pixels outside the text box; with width 240
            // that is 2 to 16. random.nextInt(n) requires n above 0, so the screen must be at
            // least 16 pixels each way.
            targetX1 = baseX - (random.nextInt(width >> 4) + 2);
        }
        if (Math.abs(posY1 - targetY1) >= 1.0F) {
            posY1 -= (posY1 - targetY1) / 5.0F;
        } else {
            targetY1 = baseY - (random.nextInt(height >> 4) + 2);
        }
        if (Math.abs(posX2 - targetX2) >= 1.0F) {
            posX2 -= (posX2 - targetX2) / 5.0F;
        } else {
            targetX2 = baseX + textWidth + (random.nextInt(width >> 4) + 2);
        }
        if (Math.abs(posY2 - targetY2) >= 1.0F) {
            posY2 -= (posY2 - targetY2) / 5.0F;
        } else {
            targetY2 = baseY - (random.nextInt(height >> 4) + 2);
        }
        if (Math.abs(posX3 - targetX3) >= 1.0F) {
            posX3 -= (posX3 - targetX3) / 5.0F;
        } else {
            targetX3 = baseX + textWidth + (random.nextInt(width >> 4) + 2);
        }
        if (Math.abs(posY3 - targetY3) >= 1.0F) {
            posY3 -= (posY3 - targetY3) / 5.0F;
        } else {
            targetY3 = baseY + textHeight + (random.nextInt(height >> 4) + 2);
        }
        if (Math.abs(posX4 - targetX4) >= 1.0F) {
            posX4 -= (posX4 - targetX4) / 5.0F;
        } else {
            targetX4 = baseX - (random.nextInt(width >> 4) + 2);
        }
        if (Math.abs(posY4 - targetY4) >= 1.0F) {
            posY4 -= (posY4 - targetY4) / 5.0F;
        } else {
            targetY4 = baseY + textHeight + (random.nextInt(height >> 4) + 2);
        }
        // bounce the circle off the screen edges
        if (circleCenter[1] < -30.0F && angle > 0 && angle < 180) {
            angle = -angle;
        } else if (circleCenter[1] > height + 30 && angle < 360 && angle > 180) {
            angle = -angle;
        } else {
            angle = EffectDrawer.nextAngle(angle + angleStep, true);
        }
        // Left and right edges are reflected with 180 - angle, which reverses only the horizontal
        // motion. Each axis adds angleStep when it does not bounce, so a frame without any bounce
        // turns the circle by twice angleStep.
        if (circleCenter[0] < -30.0F && angle > 90 && angle < 270) {
            angle = 180 - angle;
        } else if (circleCenter[0] > width + 30 && (angle < 90 || angle > 270)) {
            angle = 180 - angle;
        } else {
            angle = EffectDrawer.nextAngle(angle + angleStep, true);
        }
        // At either end of the pulse a new turn rate is picked; random.nextInt() can be negative,
        // so the remainder lies between -3 and 3.
        if (pulse >= 40) {
            pulseDirection = -1;
            angleStep = random.nextInt() % 4;
        }
        if (pulse <= 0) {
            pulseDirection = 1;
            angleStep = random.nextInt() % 4;
            // The board screen keeps the environment's colour set by applyPalette(pageIndex).
            if (currentScreen != boardScreen) {
                // pick a palette entry different from the current target
                int nextIndex;
                // Redraws the index until its entry differs from the current target, so every
                // pulse minimum brings a new colour; PALETTE needs at least two distinct entries
                // for this to end.
                for (nextIndex = random.nextInt(PALETTE.length); targetColorR == PALETTE[nextIndex][0] && targetColorG == PALETTE[nextIndex][1] && targetColorB == PALETTE[nextIndex][2]; nextIndex = random.nextInt(PALETTE.length)) {
                }
                applyPalette(nextIndex);
            }
        }
        pulse += pulseDirection;
        // The circle moves 3 pixels per frame; y is reduced by the sine because screen y grows
        // downward.
        double rad = Math.toRadians(angle);
        circleCenter[0] = (float) (circleCenter[0] + 3.0d * Math.cos(rad));
        circleCenter[1] = (float) (circleCenter[1] - 3.0d * Math.sin(rad));
        // The tint moves by (current - target) >> 3. Falling from 255 to 200 it goes 249, 243 and
        // stops up to 7 above the target once the gap is under 8; rising, the shift rounds toward
        // minus infinity, so a gap of -1 still moves and the target is reached.
        colorR -= (colorR - targetColorR) >> 3;
        colorG -= (colorG - targetColorG) >> 3;
        colorB -= (colorB - targetColorB) >> 3;
    }

    /**
     * Acts on the selected entry of the current screen. Persistent settings use SaveManager slots:
     * 2 language, 3 vibration, 4 sound volume, 5 camera, 6 resolution, 34 background. The
     * booleans are stored as 1 or −1.
     */
    private static void handleSelect() {
        // Each branch matches currentScreen by reference and acts on menuCursor; cursor values
        // with no case leave the screen unchanged.
        if (currentScreen == splashScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = languagePickScreen;
                    break;
            }
            // From the splash screen only entry 1 moves on; the highlight is rebuilt either way.
            resetTargets(true);
        } else if (currentScreen == languagePickScreen) {
            switch (menuCursor) {
                case 1:
                    LocalizedText.loadLanguage(0);
                    // The chosen language replaces −1, so later starts skip this
                    // picker.
                    ScoreTable.language = 0;
                    SaveManager.saveInt(2, 0);
                    break;
                case 2:
                    LocalizedText.loadLanguage(1);
                    ScoreTable.language = 1;
                    SaveManager.saveInt(2, 1);
                    break;
            }
            // The new strings are copied in and the layout redone; initLayout zeroes the corners,
            // so resetTargets(true) places them afresh at the end.
            loadScreenStrings();
            initLayout();
            currentScreen = soundToggleScreen;
            resetTargets(true);
        } else if (currentScreen == soundToggleScreen) {
            int temp;
            switch (menuCursor) {
                case 1:
                    ScoreTable.soundVolume = 0;
                    EffectDrawer.refreshEffects(true);
                    SaveManager.saveInt(4, 0);
                    currentScreen = mainScreen;
                    resetTargets(true);
                    break;
                case 2:
                    temp = SaveManager.loadInt(4);
                    // A stored 0 or −1 starts this session at volume 50.
                    ScoreTable.soundVolume = temp == 0 || temp == -1 ? 50 : temp;
                    // The stored value is written back unchanged, so a stored 0 or -1 stays in
                    // slot 4 even though this session plays at 50.
                    SaveManager.saveInt(4, temp);
                    EffectDrawer.refreshEffects(true);
                    currentScreen = mainScreen;
                    resetTargets(true);
                    break;
            }
        } else if (currentScreen == mainScreen) {
            switch (menuCursor) {
                case 1:
                    // Elements 3 and 4 of the board screen are the environment and level entries
                    // the board view shows for menuCursor 2 and 3; they are refreshed here,
                    // together with the preview, before the screen opens.
                    boardScreen[3] = LocalizedText.environmentLabel + ": " + levelNames[pageIndex];
                    boardScreen[4] = LocalizedText.levelLabel + ": " + (levelIndex + 1);
                    buildBoard();
                    currentScreen = boardScreen;
                    // resetTargets(false) swaps the corner pairs; keyPressed skips its own
                    // resetTargets for this entry so the swap is not undone.
                    resetTargets(false);
                    applyPalette(pageIndex);
                    break;
                case 2:
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    currentScreen = helpScreen;
                    break;
                case 4:
                    currentScreen = aboutScreen;
                    break;
                case 5:
                    // High scores are reformatted just before they are shown, so the list reflects
                    // the latest scores and language.
                    refreshHighScores();
                    currentScreen = highScoreScreen;
                    break;
                case 6:
                    currentScreen = exitScreen;
                    break;
            }
        } else if (currentScreen == boardScreen) {
            switch (menuCursor) {
                case 1:
                    // With Flags.enabled the selected level starts; otherwise only levels 1 and 2
                    // of the first environment start and the rest call showDemoAlert. After a
                    // start the menu returns to the main screen with the cursor on its first
                    // entry.
                    if (Flags.enabled) {
                        Fony3DElements.showLabelScreen(pageIndex, levelIndex, 0, 3);
                        ScoreTable.initShuffles();
                        currentScreen = mainScreen;
                        menuCursor = 1;
                        resetTargets(true);
                        // Clearing repainting lets an updateFrame that is waiting for a paint
                        // return at once.
                        repainting = false;
                    } else {
                        if (pageIndex == 0) {
                            if (levelIndex < 2) {
                                Fony3DElements.showLabelScreen(pageIndex, levelIndex, 0, 3);
                                ScoreTable.initShuffles();
                                currentScreen = mainScreen;
                                menuCursor = 1;
                                resetTargets(true);
                                repainting = false;
                                break;
                            }
                        }
                        Fony3DElements.showDemoAlert();
                        break;
                    }
                    break;
                case 2:
                    // Selecting the environment entry jumps to the level entry, and the level
                    // entry jumps to the start entry; the check at the end of this method keeps
                    // these cursor values.
                    menuCursor = 3;
                    break;
                case 3:
                    menuCursor = 1;
                    break;
                case 4:
                    currentScreen = mainScreen;
                    break;
            }
        } else if (currentScreen == settingsScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = soundOptionsScreen;
                    break;
                case 2:
                    currentScreen = vibrationScreen;
                    break;
                case 3:
                    currentScreen = cameraScreen;
                    break;
                case 4:
                    currentScreen = resolutionScreen;
                    break;
                case 5:
                    currentScreen = languageScreen;
                    break;
                case 6:
                    currentScreen = resetScreen;
                    break;
                case 7:
                    currentScreen = ingameHelpScreen;
                    break;
                case 8:
                    currentScreen = backgroundScreen;
                    break;
                case 9:
                    currentScreen = mainScreen;
                    break;
            }
        } else if (currentScreen == helpScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = mainScreen;
                    break;
            }
        } else if (currentScreen == aboutScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = mainScreen;
                    break;
            }
        } else if (currentScreen == highScoreScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = mainScreen;
                    break;
            }
        } else if (currentScreen == exitScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = mainScreen;
                    break;
                case 2:
                    Fony3DElements.scheduleExit();
                    break;
            }
        } else if (currentScreen == soundOptionsScreen) {
            switch (menuCursor) {
                case 1:
                    ScoreTable.soundVolume = 100;
                    SaveManager.saveInt(4, 100);
                    EffectDrawer.refreshEffects(true);
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    ScoreTable.soundVolume = 50;
                    SaveManager.saveInt(4, 50);
                    EffectDrawer.refreshEffects(true);
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    ScoreTable.soundVolume = 20;
                    SaveManager.saveInt(4, 20);
                    EffectDrawer.refreshEffects(true);
                    currentScreen = settingsScreen;
                    break;
                case 4:
                    ScoreTable.soundVolume = 0;
                    SaveManager.saveInt(4, 0);
                    EffectDrawer.refreshEffects(true);
                    currentScreen = settingsScreen;
                    break;
                case 5:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == vibrationScreen) {
            switch (menuCursor) {
                case 1:
                    ScoreTable.vibrationEnabled = false;
                    SaveManager.saveInt(3, -1);
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    ScoreTable.vibrationEnabled = true;
                    SaveManager.saveInt(3, 1);
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == cameraScreen) {
            switch (menuCursor) {
                case 1:
                    ScoreTable.camera = 0;
                    SaveManager.saveInt(5, 0);
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    ScoreTable.camera = 1;
                    SaveManager.saveInt(5, 1);
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    ScoreTable.camera = 2;
                    SaveManager.saveInt(5, 2);
                    currentScreen = settingsScreen;
                    break;
                case 4:
                    ScoreTable.camera = 3;
                    SaveManager.saveInt(5, 3);
                    currentScreen = settingsScreen;
                    break;
                case 5:
                    ScoreTable.camera = 4;
                    SaveManager.saveInt(5, 4);
                    currentScreen = settingsScreen;
                    break;
                case 6:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == resolutionScreen) {
            switch (menuCursor) {
                case 1:
                    ScoreTable.resolution = 100;
                    SaveManager.saveInt(6, 100);
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    ScoreTable.resolution = 90;
                    SaveManager.saveInt(6, 90);
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    ScoreTable.resolution = 80;
                    SaveManager.saveInt(6, 80);
                    currentScreen = settingsScreen;
                    break;
                case 4:
                    ScoreTable.resolution = 70;
                    SaveManager.saveInt(6, 70);
                    currentScreen = settingsScreen;
                    break;
                case 5:
                    ScoreTable.resolution = 60;
                    SaveManager.saveInt(6, 60);
                    currentScreen = settingsScreen;
                    break;
                case 6:
                    ScoreTable.resolution = 50;
                    SaveManager.saveInt(6, 50);
                    currentScreen = settingsScreen;
                    break;
                case 7:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == languageScreen) {
            switch (menuCursor) {
                case 1:
                    LocalizedText.loadLanguage(0);
                    SaveManager.saveInt(2, 0);
                    loadScreenStrings();
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    LocalizedText.loadLanguage(1);
                    SaveManager.saveInt(2, 1);
                    loadScreenStrings();
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == resetScreen) {
            switch (menuCursor) {
                case 1:
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    // Clearing all data locks every level except the first, zeroes ten high scores
                    // with the default name id, selects the first level and marks all 25 help
                    // flags as unseen, saving each part.
                    int rows = ScoreTable.layouts.length;
                    int cols = ScoreTable.layouts[0].length;
                    for (int row = 0; row < rows; row++) {
                        for (int col = 0; col < cols; col++) {
                            ScoreTable.savedFlags[row][col] = false;
                        }
                    }
                    ScoreTable.savedFlags[0][0] = true;
                    SaveManager.saveGrid(0);
                    SaveManager.saveInt(1, 0);
                    ScoreTable.highScores = new int[10];
                    ScoreTable.highScoreIds = new long[10];
                    for (int i = 0; i < 10; i++) {
                        ScoreTable.highScores[i] = 0;
                        // The default id is the same value refreshHighScores falls back to.
                        ScoreTable.highScoreIds[i] = 40051316202540L;
                    }
                    ScoreTable.saveScores();
                    pageIndex = 0;
                    levelIndex = 0;
                    for (int i2 = 0; i2 < 25; i2++) {
                        ScoreTable.helpShown[i2] = false;
                    }
                    SaveManager.saveFlags();
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == ingameHelpScreen) {
            switch (menuCursor) {
                case 1:
                    // Entry 1 clears all 25 help flags and entry 2 sets them, each saved at once.
                    for (int i = 0; i < 25; i++) {
                        ScoreTable.helpShown[i] = false;
                    }
                    SaveManager.saveFlags();
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    for (int i = 0; i < 25; i++) {
                        ScoreTable.helpShown[i] = true;
                    }
                    SaveManager.saveFlags();
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == backgroundScreen) {
            switch (menuCursor) {
                case 1:
                    ScoreTable.backgroundEnabled = false;
                    SaveManager.saveInt(34, -1);
                    currentScreen = settingsScreen;
                    break;
                case 2:
                    ScoreTable.backgroundEnabled = true;
                    SaveManager.saveInt(34, 1);
                    currentScreen = settingsScreen;
                    break;
                case 3:
                    currentScreen = settingsScreen;
                    break;
            }
        } else if (currentScreen == signatureScreen) {
            switch (menuCursor) {
                case 1:
                    // The entered name is stored packed as one long, see signatureValue.
                    ScoreTable.insertScore(pendingScore, signatureValue());
                    // The table is saved right after the insert so the new entry is stored.
                    ScoreTable.saveScores();
                    currentScreen = mainScreen;
                    break;
            }
        }
        // Any screen change resets the cursor to the first entry and drops the wrapped body so
        // paint rewraps the new screen's text. On the board screen the cursor stays put when it is
        // on the environment or level entry.
        if (currentScreen != boardScreen || (menuCursor != 2 && menuCursor != 3)) {
            menuCursor = 1;
            lineScroll = 0;
            wrappedLines = null;
        }
    }

    // packs the seven entered characters as base-100 digits
    private static long signatureValue() {
        long value = 0;
        // The first character becomes the most significant pair: digits {1, 2, 0, 0, 0, 0, 3} give
        // 1 * 100^6 + 2 * 100^5 + 3 = 1020000000003. splitDigits reverses this, and each index
        // must stay below 100 to round-trip.
        for (int i = 6; i >= 0; i--) {
            double mult = 1.0d;
            for (int j = i; j > 0; j--) {
                // The power is built in a double; every power up to 100^6 is exact there.
                mult *= 100.0d;
            }
            value = (long) (value + (signatureDigits[6 - i] * mult));
        }
        return value;
    }

    // renders the isometric preview of the selected level
    private static void buildBoard() {
        // A new mutable image is created on every call and drawn into through its own Graphics.
        boardImage = Image.createImage(boardWidth, boardHeight);
        Graphics g = boardImage.getGraphics();
        // The layout of the selected environment and level is a square grid; the length of its
        // first row is taken as the size.
        int[][] layout = ScoreTable.layouts[pageIndex][levelIndex];
        int gridSize = layout[0].length;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, boardWidth, boardHeight);
        // On displays with fewer than three alpha levels the preview gets a black frame.
        if (Fony3DElements.display.numAlphaLevels() < 3) {
            g.setColor(0);
            g.drawRect(0, 0, boardWidth - 1, boardHeight - 1);
        }
        // Half a cell's width and height: a 216 by 144 preview with a 9-cell grid gives 12 and 8.
        // The diamond of cell (row, col) has its top corner at ((size + col - row) * halfW, (col +
        // row) * halfH).
        int halfW = boardWidth / gridSize >> 1;
        int halfH = boardHeight / gridSize >> 1;
        for (int row = 0; row < gridSize; row++) {
            for (int col = 0; col < gridSize; col++) {
                if (layout[row][col] != 0) {
                    // The tens digit picks the fill: 30s are light grey, 20s take a colour from
                    // the units digit, and every other code is dark grey unless it is one of 6 to
                    // 14 with its own colour.
                    if (layout[row][col] / 10 == 3) {
                        g.setColor(0x888888);
                    } else if (layout[row][col] / 10 == 2) {
                        switch (layout[row][col] % 10) {
                            case 0:
                                g.setColor(0xff0000);
                                break;
                            case 1:
                                g.setColor(0x00ff00);
                                break;
                            case 2:
                                g.setColor(0x0000ff);
                                break;
                            case 3:
                                g.setColor(0xffff00);
                                break;
                            case 4:
                                g.setColor(0x00ffff);
                                break;
                            case 5:
                                g.setColor(0xff00ff);
                                break;
                            case 9:
                                g.setColor(0x222222);
                                break;
                        }
                    } else {
                        g.setColor(0x555555);
                        switch (layout[row][col]) {
                            case 6:
                                g.setColor(0x556677);
                                break;
                            case 7:
                                g.setColor(0x338833);
                                break;
                            case 8:
                                g.setColor(0xCCCCCC);
                                break;
                            case 9:
                                g.setColor(0x888822);
                                break;
                            case 10:
                                g.setColor(0x3377AA);
                                break;
                            case 11:
                                g.setColor(0x660033);
                                break;
                            case 12:
                                g.setColor(0x663311);
                                break;
                            case 13:
                                g.setColor(0x663388);
                                break;
                            case 14:
                                g.setColor(0x667755);
                                break;
                        }
                    }
                    // Two triangles join into the cell's diamond through its top, right, left and
                    // bottom corners; for cell (0, 0) with size 9, halfW 12 and halfH 8 these are
                    // (108, 0), (120, 8), (96, 8) and (108, 16).
                    g.fillTriangle((gridSize + (col - row)) * halfW, (col + row) * halfH, (gridSize + (col + 1 - row)) * halfW, (col + 1 + row) * halfH, (gridSize + (col - (row + 1))) * halfW, (col + row + 1) * halfH);
                    g.fillTriangle((gridSize + (col + 1 - (row + 1))) * halfW, (col + 1 + row + 1) * halfH, (gridSize + (col + 1 - row)) * halfW, (col + 1 + row) * halfH, (gridSize + (col - (row + 1))) * halfW, (col + row + 1) * halfH);
                    // Cells in the 20s get black outlines first; their own coloured outlines are
                    // drawn over them in the switch below.
                    if (layout[row][col] / 10 == 2) {
                        drawRidgeA(g, 0, col, row, halfW, halfH, gridSize);
                        drawRidgeB(g, 0, col, row, halfW, halfH, gridSize);
                    }
                    // Codes 6 to 14 get one inner outline in a lighter colour, 20 to 29 two
                    // outlines, and 31 to 34 a darker triangle over part of the cell.
                    switch (layout[row][col]) {
                        case 6:
                            drawRidgeA(g, 0x5599BB, col, row, halfW, halfH, gridSize);
                            break;
                        case 7:
                            drawRidgeA(g, 0x66FF66, col, row, halfW, halfH, gridSize);
                            break;
                        case 8:
                            drawRidgeA(g, 0xDD9999, col, row, halfW, halfH, gridSize);
                            break;
                        case 9:
                            drawRidgeA(g, 0xCCCC66, col, row, halfW, halfH, gridSize);
                            break;
                        case 10:
                            drawRidgeA(g, 0x88CCFF, col, row, halfW, halfH, gridSize);
                            break;
                        case 11:
                            drawRidgeA(g, 0xDD00AA, col, row, halfW, halfH, gridSize);
                            break;
                        case 12:
                            drawRidgeA(g, 0xDD8844, col, row, halfW, halfH, gridSize);
                            break;
                        case 13:
                            drawRidgeA(g, 0xDD44FF, col, row, halfW, halfH, gridSize);
                            break;
                        case 14:
                            drawRidgeA(g, 0x99BB55, col, row, halfW, halfH, gridSize);
                            break;
                        case 20:
                            drawRidgeA(g, 0x990000, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x990000, col, row, halfW, halfH, gridSize);
                            break;
                        case 21:
                            drawRidgeA(g, 0x009900, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x009900, col, row, halfW, halfH, gridSize);
                            break;
                        case 22:
                            drawRidgeA(g, 0x000099, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x000099, col, row, halfW, halfH, gridSize);
                            break;
                        case 23:
                            drawRidgeA(g, 0x999900, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x999900, col, row, halfW, halfH, gridSize);
                            break;
                        case 24:
                            drawRidgeA(g, 0x009999, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x009999, col, row, halfW, halfH, gridSize);
                            break;
                        case 25:
                            drawRidgeA(g, 0x990099, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x990099, col, row, halfW, halfH, gridSize);
                            break;
                        case 29:
                            drawRidgeA(g, 0x000000, col, row, halfW, halfH, gridSize);
                            drawRidgeB(g, 0x000000, col, row, halfW, halfH, gridSize);
                            break;
                        // Codes 31 to 34 each fill a triangle from the midpoint of one diamond
                        // edge to the two corners facing it: 31 uses the top-right edge, 32 the
                        // right-bottom, 33 the bottom-left and 34 the left-top.
                        case 31:
                            g.setColor(0x666666);
                            g.fillTriangle((gridSize + (1 + col - (row + 1))) * halfW,
                                    (1 + col + row + 1) * halfH,
                                    (((gridSize + (1 + col - row)) * halfW) + ((gridSize + (col - row)) * halfW)) / 2,
                                    (((1 + col + row) * halfH) + ((col + row) * halfH)) / 2,
                                    (gridSize + (col - (row + 1))) * halfW,
                                    (col + row + 1) * halfH);
                            break;
                        case 32:
                            g.setColor(0x666666);
                            g.fillTriangle((((gridSize + (1 + col - (row + 1))) * halfW) + ((gridSize + (1 + col - row)) * halfW)) / 2,
                                    (((1 + col + row + 1) * halfH) + ((1 + col + row) * halfH)) / 2,
                                    (gridSize + (col - row)) * halfW,
                                    (col + row) * halfH,
                                    (gridSize + (col - (row + 1))) * halfW,
                                    (col + row + 1) * halfH);
                            break;
                        case 33:
                            g.setColor(0x666666);
                            g.fillTriangle((((gridSize + (1 + col - (row + 1))) * halfW) + ((gridSize + (col - (row + 1))) * halfW)) / 2,
                                    (((1 + col + row + 1) * halfH) + ((col + row + 1) * halfH)) / 2,
                                    (gridSize + (col - row)) * halfW,
                                    (col + row) * halfH,
                                    (gridSize + (1 + col - row)) * halfW,
                                    (1 + col + row) * halfH);
                            break;
                        case 34:
                            g.setColor(0x666666);
                            g.fillTriangle((((gridSize + (col - (row + 1))) * halfW) + ((gridSize + (col - row)) * halfW)) / 2,
                                    (((col + row + 1) * halfH) + ((col + row) * halfH)) / 2,
                                    (gridSize + (1 + col - row)) * halfW,
                                    (1 + col + row) * halfH,
                                    (gridSize + (1 + col - (row + 1))) * halfW,
                                    (1 + col + row + 1) * halfH);
                            break;
                    }
                }
            }
        }
        boardImage = EffectDrawer.replaceColor(boardImage, -1, 0xFFFFFF);
    }

    /**
     * Traces the four edges of the cell's diamond, pulled in 2 to 3 pixels from its corners; cellW
     * and cellH are the half-cell sizes from buildBoard and size is the grid size.
     */
    private static void drawRidgeA(Graphics g, int color, int col, int row, int cellW, int cellH, int size) {
        g.setColor(color);
        g.drawLine((size + (col - (row + 1))) * cellW + 3, (col + row + 1) * cellH, (size + (col - row)) * cellW, (col + row) * cellH + 2);
        g.drawLine((size + (col - row)) * cellW, (col + row) * cellH + 2, (size + ((col + 1) - row)) * cellW - 3, (col + 1 + row) * cellH);
        g.drawLine((size + (col - (row + 1))) * cellW + 3, (col + row + 1) * cellH, (size + ((col + 1) - (row + 1))) * cellW, (col + 1 + row + 1) * cellH - 3);
        g.drawLine((size + ((col + 1) - (row + 1))) * cellW, (col + 1 + row + 1) * cellH - 3, (size + ((col + 1) - row)) * cellW - 3, (col + 1 + row) * cellH);
    }

    /**
     * Same outline as drawRidgeA pulled in 4 to 6 pixels, so it lies inside it.
     */
    private static void drawRidgeB(Graphics g, int color, int col, int row, int cellW, int cellH, int size) {
        g.setColor(color);
        g.drawLine((size + (col - (row + 1))) * cellW + 6, (col + row + 1) * cellH, (size + (col - row)) * cellW, (col + row) * cellH + 4);
        g.drawLine((size + (col - row)) * cellW, (col + row) * cellH + 4, (size + ((col + 1) - row)) * cellW - 6, (col + 1 + row) * cellH);
        g.drawLine((size + (col - (row + 1))) * cellW + 6, (col + row + 1) * cellH, (size + ((col + 1) - (row + 1))) * cellW, (col + 1 + row + 1) * cellH - 5);
        g.drawLine((size + ((col + 1) - (row + 1))) * cellW, (col + 1 + row + 1) * cellH - 5, (size + ((col + 1) - row)) * cellW - 6, (col + 1 + row) * cellH);
    }

    /**
     * Places the highlight quad around the selected entry. The row matches paint's entry rows:
     * with height 320, a five-element screen and menuCursor 1, baseY = 53 * 3 = 159. currentScreen
     * must be set and menuCursor + 1 a valid index. firstCall moves the corners straight to new
     * spots; otherwise they are swapped below and the easing carries them to the new targets.
     */
    public static void resetTargets(boolean firstCall) {
        baseX = width / 15;
        baseY = (height / (currentScreen.length + 1)) * (menuCursor + 2);
        String text = currentScreen[menuCursor + 1];
        textWidth = largeBoldFont.stringWidth(text);
        textHeight = largeBoldFont.getHeight();
        targetX1 = baseX - random.nextInt(width >> 4);
        targetY1 = baseY - random.nextInt(height >> 4);
        targetX2 = baseX + textWidth + random.nextInt(width >> 4);
        targetY2 = baseY - random.nextInt(height >> 4);
        targetX3 = baseX + textWidth + random.nextInt(width >> 4);
        targetY3 = baseY + textHeight + random.nextInt(height >> 4);
        targetX4 = baseX - random.nextInt(width >> 4);
        targetY4 = baseY + textHeight + random.nextInt(height >> 4);
        if (firstCall) {
            posX1 = baseX - random.nextInt(width >> 4);
            posY1 = baseY - random.nextInt(height >> 4);
            posX2 = baseX + textWidth + random.nextInt(width >> 4);
            posY2 = baseY - random.nextInt(height >> 4);
            posX3 = baseX + textWidth + random.nextInt(width >> 4);
            posY3 = baseY + textHeight + random.nextInt(height >> 4);
            posX4 = baseX - random.nextInt(width >> 4);
            posY4 = baseY + textHeight + random.nextInt(height >> 4);
            return;
        }
        // flip the highlight vertically so it travels to the new entry
        float tmp = posX1;
        float tmpY = posY1;
        float tmpX2 = posX2;
        float tmpY2 = posY2;
        // Corner 1 trades with corner 4 and corner 2 with corner 3, so the old top edge becomes
        // the bottom edge and the quad turns over while it eases.
        posX1 = posX4;
        posY1 = posY4;
        posX2 = posX3;
        posY2 = posY3;
        posX4 = tmp;
        posY4 = tmpY;
        posX3 = tmpX2;
        posY3 = tmpY2;
    }

    // splits text on spaces and '§' line breaks, then fills lines up to maxWidth
    public static String[] wrapText(String text, int maxWidth) {
        int len = text.length();
        // segCount is the number of separators plus one; every space and every '§' starts a new
        // segment.
        int segCount = 1;
        int segIndex = 0;
        int lineWidth = 0;
        int lineCount = 1;
        int lineIndex = 0;
        for (int i = 0; i < len; i++) {
            if (text.charAt(i) == ' ') {
                segCount++;
            } else if (text.charAt(i) == '§') {
                segCount++;
            }
        }
        String[] segments = new String[segCount];
        for (int i = 0; i < len; i++) {
            if (text.charAt(i) == ' ') {
                segIndex++;
            } else if (text.charAt(i) == '§') {
                segIndex++;
                segments[segIndex] = "§";
            } else if (segments[segIndex] != null) {
                segments[segIndex] = segments[segIndex] + text.charAt(i);
            } else {
                segments[segIndex] = "" + text.charAt(i);
            }
        }
        int total = segments.length;
        for (int i = 0; i < total; i++) {
            if (segments[i] == "§") {
                lineCount++;
                lineWidth = 0;
            } else if (i == 0) {
                lineWidth += smallFont.stringWidth(segments[i] + " ");
            } else if (lineWidth + smallFont.stringWidth(segments[i] + " ") <= maxWidth) {
                lineWidth += smallFont.stringWidth(segments[i] + " ");
            } else {
                lineCount++;
                lineWidth = smallFont.stringWidth(segments[i] + " ");
            }
        }
        // One slot more than counted; slots that stay null are skipped by paint.
        String[] lines = new String[lineCount + 1];
        // The second pass measures from an empty first line again, as the count did.
        lineWidth = 0;
        for (int i = 0; i < total; i++) {
            if (segments[i] == "§") {
                lineIndex++;
                // A forced break starts its line with a space; the next word is appended after it.
                lines[lineIndex] = " ";
                lineWidth = 0;
            } else {
                if (segments[i] == null) {
                    // Runs of spaces leave empty segments, which become single spaces here.
                    segments[i] = " ";
                }
                if (i == 0) {
                    lines[lineIndex] = segments[i];
                    lineWidth += smallFont.stringWidth(segments[i] + " ");
                } else if (lineWidth + smallFont.stringWidth(segments[i] + " ") <= maxWidth) {
                    lines[lineIndex] = lines[lineIndex] + " " + segments[i];
                    lineWidth += smallFont.stringWidth(segments[i] + " ");
                } else {
                    lineIndex++;
                    lines[lineIndex] = segments[i];
                    lineWidth = smallFont.stringWidth(segments[i] + " ");
                }
            }
        }
        return lines;
    }

    /**
     * Reports whether environment x, level y is marked in ScoreTable.savedFlags; any index outside
     * the table gives false instead of an exception.
     */
    private static boolean isCellOpen(int x, int y) {
        if (x >= ScoreTable.groupCount || x < 0) {
            return false;
        }
        if (y >= ScoreTable.savedFlags[x].length || y < 0) {
            return false;
        }
        return ScoreTable.savedFlags[x][y];
    }

    /**
     * Moves to the next or previous environment. If the same level is open there it is kept;
     * otherwise, when that environment's first level is open, levelIndex steps down to the highest
     * open level not above it. If neither is open nothing moves, but the preview, palette and
     * labels are rebuilt anyway.
     */
    private static void moveCursorX(boolean right) {
        if (right) {
            if (isCellOpen(pageIndex + 1, levelIndex)) {
                pageIndex++;
            } else if (isCellOpen(pageIndex + 1, 0)) {
                pageIndex++;
                // The loop ends at level 0 at the latest, since the test above found it open.
                while (!isCellOpen(pageIndex, levelIndex)) {
                    levelIndex--;
                }
            }
        } else if (isCellOpen(pageIndex - 1, levelIndex)) {
            pageIndex--;
        } else if (isCellOpen(pageIndex - 1, 0)) {
            pageIndex--;
            while (!isCellOpen(pageIndex, levelIndex)) {
                levelIndex--;
            }
        }
        buildBoard();
        applyPalette(pageIndex);
        boardScreen[3] = LocalizedText.environmentLabel + ": " + levelNames[pageIndex];
        boardScreen[4] = LocalizedText.levelLabel + ": " + (levelIndex + 1);
    }

    /**
     * Up needs the next level to be open; down steps to any lower level without checking it.
     */
    private static void moveCursorY(boolean up) {
        if (up) {
            if (isCellOpen(pageIndex, levelIndex + 1)) {
                levelIndex++;
            }
        } else if (levelIndex > 0) {
            levelIndex--;
        }
        buildBoard();
        boardScreen[4] = LocalizedText.levelLabel + ": " + (levelIndex + 1);
    }

    /**
     * Drops the screen arrays, the preview and the animation values so that a canvas constructed
     * afterwards starts from the initial menu state; the constructor reloads the strings.
     */
    public static void resetState() {
        repainting = true;
        boardImage = null;
        levelNames = null;
        languagePickScreen = null;
        soundToggleScreen = null;
        mainScreen = null;
        boardScreen = null;
        settingsScreen = null;
        helpScreen = null;
        aboutScreen = null;
        highScoreScreen = null;
        exitScreen = null;
        soundOptionsScreen = null;
        vibrationScreen = null;
        cameraScreen = null;
        resolutionScreen = null;
        languageScreen = null;
        signatureScreen = null;
        currentScreen = null;
        wrappedLines = null;
        lineScroll = 0;
        menuCursor = 1;
        spinCounter = 0;
        angle = 0;
        angleStep = 0;
        pulse = 20;
        pulseDirection = 1;
        colorR = 255;
        colorG = 255;
        colorB = 255;
        targetColorR = 200;
        targetColorG = 200;
        targetColorB = 200;
    }

    /**
     * Rebuilds the body of the high-score screen: for each of the ten entries it unpacks the
     * stored name id into seven characters and appends a line with its rank, the name, the score
     * and LocalizedText.pointsWord. The body is written into element 1 of
     * LocalizedText.highScoreMenu itself.
     */
    public static void refreshHighScores() {
        highScoreScreen = LocalizedText.highScoreMenu;
        String body = "";
        char[] chars = new char[7];
        String word = null;
        long[] digits = null;
        for (int i = 0; i < 10; i++) {
            digits = splitDigits(ScoreTable.highScoreIds[i]);
            for (int j = 0; j < 7; j++) {
                try {
                    // digits[0] is the last character, so it fills chars[6].
                    chars[6 - j] = LocalizedText.SIGNATURE_CHARS[(int) digits[j]];
                } catch (Exception e) {
                    // An index outside SIGNATURE_CHARS replaces the entry with the default id and
                    // a score of 0; setting j to -1 restarts the character loop after its
                    // increment.
                    digits = splitDigits(40051316202540L);
                    ScoreTable.highScores[i] = 0;
                    j = -1;
                    EffectDrawer.logError("Error: " + j + "; " + ((int) digits[0]));
                }
            }
            word = new String(chars);
            // Each line starts with '§ ' so wrapText breaks before it.
            body = body + "§ " + (i + 1) + ".) " + word + " - " + ScoreTable.highScores[i] + " " + LocalizedText.pointsWord;
        }
        highScoreScreen[1] = body;
    }

    // unpacks seven base-100 digits
    public static long[] splitDigits(long value) {
        long[] result = new long[7];
        long mult;
        // Example: 1020000000003 yields result[6] = 1, result[5] = 2 and result[0] = 3, the others
        // 0.
        for (int i = 6; i >= 0; i--) {
            mult = 1;
            for (int j = i; j > 0; j--) {
                mult *= 100;
            }
            // result[0] is the least significant pair, so refreshHighScores fills chars from the
            // back to restore entry order.
            result[i] = (value / mult) % 100;
        }
        return result;
    }

    /**
     * Handles a key for the current screen: the board screen cycles entries with left and right
     * and changes environment or level with up and down; the name entry edits signatureDigits;
     * other screens scroll a body text or move the cursor. Fire or 5 then selects, and the digit
     * sequences on the about screens are checked last.
     */
    public final void keyPressed(int keyCode) {
        // Key codes -6 and -7 skip navigation and selection; they still reach the digit checks
        // below, where they count as non-digits.
        if (keyCode != -6 && keyCode != -7) {
            // getGameAction lets the arrow keys work next to the 2, 4, 6 and 8 keys.
            int code = super.getGameAction(keyCode);
            if (currentScreen == boardScreen) {
                if (keyCode == KEY_NUM2 || code == UP) {
                    switch (menuCursor) {
                        case 2:
                            moveCursorX(true);
                            break;
                        case 3:
                            moveCursorY(true);
                            break;
                    }
                } else if (keyCode == KEY_NUM8 || code == DOWN) {
                    switch (menuCursor) {
                        case 2:
                            moveCursorX(false);
                            break;
                        case 3:
                            moveCursorY(false);
                            break;
                    }
                } else if (keyCode == KEY_NUM4 || code == LEFT) {
                    // Left and right wrap between 1 and length - 2; the highlight is not drawn on
                    // this screen and resetTargets is not called here.
                    if (menuCursor > 1) {
                        menuCursor--;
                    } else if (menuCursor <= 1) {
                        menuCursor = currentScreen.length - 2;
                    }
                } else if (keyCode == KEY_NUM6 || code == RIGHT) {
                    if (menuCursor < currentScreen.length - 2) {
                        menuCursor++;
                    } else if (menuCursor >= currentScreen.length - 2) {
                        menuCursor = 1;
                    }
                }
            } else if (currentScreen == signatureScreen) {
                if (keyCode == KEY_NUM2 || code == UP) {
                    // A digit wraps within 0..signatureCharCount−1, while the cursor stops at 0 and 6.
                    signatureDigits[signatureCursor] = signatureDigits[signatureCursor] > 0 ? signatureDigits[signatureCursor] - 1 : ScoreTable.signatureCharCount - 1;
                } else if (keyCode == KEY_NUM8 || code == DOWN) {
                    signatureDigits[signatureCursor] = signatureDigits[signatureCursor] < ScoreTable.signatureCharCount - 1 ? signatureDigits[signatureCursor] + 1 : 0;
                } else if (keyCode == KEY_NUM4 || code == LEFT) {
                    signatureCursor = signatureCursor > 0 ? signatureCursor - 1 : signatureCursor;
                } else if (keyCode == KEY_NUM6 || code == RIGHT) {
                    signatureCursor = signatureCursor < 6 ? signatureCursor + 1 : signatureCursor;
                }
            } else {
                if (keyCode == KEY_NUM2 || code == UP) {
                    // A screen with a body uses up and down to scroll it instead of moving the
                    // cursor.
                    if (currentScreen[1] != "") {
                        lineScroll = lineScroll > 0 ? lineScroll - 1 : lineScroll;
                    } else {
                        // The cursor wraps: up from the first entry goes to the last.
                        if (menuCursor <= 1) {
                            menuCursor = currentScreen.length - 2;
                        } else if (menuCursor > 1) {
                            menuCursor--;
                        }
                        resetTargets(false);
                        advanceTextScreen();
                    }
                } else if (keyCode == KEY_NUM8 || code == DOWN) {
                    if (currentScreen[1] != "") {
                        // Scrolling down stops when the last wrapped line is at the top.
                        lineScroll = wrappedLines != null && lineScroll < wrappedLines.length - 1 ? lineScroll + 1 : lineScroll;
                    } else {
                        if (menuCursor < currentScreen.length - 2) {
                            menuCursor++;
                        } else if (menuCursor >= currentScreen.length - 2) {
                            menuCursor = 1;
                        }
                        resetTargets(false);
                        advanceTextScreen();
                    }
                } else {
                    advanceTextScreen();
                }
            }
            if (keyCode == KEY_NUM5 || code == FIRE) {
                // For the first main-menu entry handleSelect already ran resetTargets(false) while
                // opening the board; a second call would swap the corners back.
                if (currentScreen != mainScreen || menuCursor != 1) {
                    handleSelect();
                    resetTargets(false);
                } else {
                    handleSelect();
                }
                advanceTextScreen();
            }
        }
        // secret digit sequences typed on the about screens
        if (currentScreen == aboutScreen) {
            // digitValue gives -1 for any key that is not 0 to 9, which empties the sequence.
            int digit = digitValue(keyCode);
            if (digit < 0) {
                codeInput = "";
            } else {
                codeInput = codeInput + digit;
                int iLen = codeInput.length();
                // The typed digits are compared as a number with the same-length prefix of the
                // expected sequence; any mismatch empties the input, and the wrong digit is not
                // kept as a new start.
                if (Integer.parseInt(codeInput) != Integer.parseInt(expectedCode1.substring(0, iLen))) {
                    codeInput = "";
                } else if (iLen == expectedCode1.length()) {
                    lineScroll = 0;
                    aboutScreen = LocalizedText.hiddenAboutScreen;
                    currentScreen = aboutScreen;
                    wrappedLines = wrapText(currentScreen[1], width * 6 / 7);
                    codeInput = "";
                }
            }
        }
        // This also runs for the key that just completed the first sequence, so that key's digit
        // is tested against the second sequence too.
        if (currentScreen == LocalizedText.hiddenAboutScreen) {
            int digit2 = digitValue(keyCode);
            if (digit2 < 0) {
                codeInput2 = "";
                return;
            }
            codeInput2 = codeInput2 + digit2;
            int iLen2 = codeInput2.length();
            // Same prefix test as above, against expectedCode2.
            if (Integer.parseInt(codeInput2) != Integer.parseInt(expectedCode2.substring(0, iLen2))) {
                codeInput2 = "";
            } else if (iLen2 == expectedCode2.length()) {
                // On a full match the grid is reset through SaveManager.resetGrid, Flags.enabled
                // is set so handleSelect starts the selected level, and Flags.value -5 is saved in
                // slot 7; the hidden text then shows in place of the high-score screen.
                EffectDrawer.logError("AAAA");
                SaveManager.resetGrid();
                Flags.enabled = true;
                Flags.value = -5;
                SaveManager.saveInt(7, Flags.value);
                lineScroll = 0;
                highScoreScreen = LocalizedText.hiddenAboutScreen;
                currentScreen = highScoreScreen;
                wrappedLines = wrapText(currentScreen[1], width * 6 / 7);
                codeInput2 = "";
            }
        }
    }

    /**
     * Maps the keypad keys 0 to 9 to their digit and every other code to -1.
     */
    private static int digitValue(int key) {
        int result = -1;
        switch (key) {
            case KEY_NUM0:
                result = 0;
                break;
            case KEY_NUM1:
                result = 1;
                break;
            case KEY_NUM2:
                result = 2;
                break;
            case KEY_NUM3:
                result = 3;
                break;
            case KEY_NUM4:
                result = 4;
                break;
            case KEY_NUM5:
                result = 5;
                break;
            case KEY_NUM6:
                result = 6;
                break;
            case KEY_NUM7:
                result = 7;
                break;
            case KEY_NUM8:
                result = 8;
                break;
            case KEY_NUM9:
                result = 9;
                break;
        }
        return result;
    }

    /**
     * Leaves the hidden about text for the normal one, rewrapped at the top, unless a second
     * sequence is under way. keyPressed calls it before the code checks, so the key being handled
     * has not yet been added to codeInput2.
     */
    private void advanceTextScreen() {
        if (currentScreen == LocalizedText.hiddenAboutScreen && codeInput2 == "") {
            lineScroll = 0;
            aboutScreen = LocalizedText.aboutMenu;
            currentScreen = aboutScreen;
            wrappedLines = wrapText(currentScreen[1], width * 6 / 7);
            codeInput = "";
        }
    }

    protected final void showNotify() {
        // The game resumes only when the display returns outside the splash, language and sound
        // screens.
        if (currentScreen != splashScreen && currentScreen != languagePickScreen && currentScreen != soundToggleScreen) {
            Fony3DElements.resumeGame();
        }
    }

    /**
     * Called by MIDP when the canvas is hidden; the game is paused on every hide, whichever screen
     * is showing.
     */
    protected final void hideNotify() {
        Fony3DElements.pauseGame();
    }

    /**
     * Maps taps near the screen edges to keys: the top zone to 2, bottom to 8, left to 4 and right
     * to 6, each also starting the pulse overlay. A press outside them is kept for
     * pointerReleased.
     */
    public final void pointerPressed(int x, int y) {
        boolean handled = false;
        lastPointerX = x;
        lastPointerY = y;
        // The top zone is centred a quarter of the way across, 2 * tapRadius to either side and 4
        // * tapRadius deep; with tapRadius 10 and width 240 it covers x 40 to 80 and y below 40.
        // The bottom zone mirrors it at three quarters of the width.
        if (Math.abs(x - (width >> 2)) <= EffectDrawer.tapRadius << 1 && y < EffectDrawer.tapRadius << 2) {
            keyPressed(KEY_NUM2);
            handled = true;
            EffectDrawer.pulseSide = 0;
            EffectDrawer.pulseTimer = 10;
        } else if (Math.abs(x - ((width * 3) >> 2)) <= EffectDrawer.tapRadius << 1 && y >= height - (EffectDrawer.tapRadius << 2)) {
            keyPressed(KEY_NUM8);
            handled = true;
            EffectDrawer.pulseSide = 1;
            EffectDrawer.pulseTimer = 10;
        }
        // Side zones are checked apart from the top and bottom ones, at mid-height and within 4 *
        // tapRadius of the left or right edge.
        if (Math.abs(y - (height >> 1)) <= EffectDrawer.tapRadius << 1) {
            if (x < EffectDrawer.tapRadius << 2) {
                keyPressed(KEY_NUM4);
                handled = true;
                EffectDrawer.pulseSide = 2;
                EffectDrawer.pulseTimer = 10;
            } else if (x >= width - (EffectDrawer.tapRadius << 2)) {
                keyPressed(KEY_NUM6);
                handled = true;
                EffectDrawer.pulseSide = 3;
                EffectDrawer.pulseTimer = 10;
            }
        }
        // A handled press resets the start point to -5, which pointerReleased treats as no swipe.
        if (!handled) {
            pressX = x;
            pressY = y;
        } else {
            pressX = -5;
            pressY = -5;
        }
    }

    /**
     * A release within tapRadius of the press on both axes is a tap and selects, as key 5 does.
     */
    public final void pointerReleased(int releaseX, int releaseY) {
        boolean isDrag = true;
        if (Math.abs(releaseX - pressX) <= EffectDrawer.tapRadius && Math.abs(releaseY - pressY) <= EffectDrawer.tapRadius) {
            isDrag = false;
        }
        if (!isDrag) {
            keyPressed(KEY_NUM5);
        }
        // swipes on the about screens are translated into keypad digits
        if (isDrag && pressX != -5) {
            if (currentScreen == LocalizedText.hiddenAboutScreen || currentScreen == aboutScreen) {
                // Swipes are classed by direction: horizontal when |dx| is more than twice |dy|,
                // vertical when |dy| is more than twice |dx|, otherwise diagonal. They map onto
                // the keypad layout, so up-left gives 1 and down-right gives 9; dx -30 with dy 10
                // is horizontal and gives 4.
                if (Math.abs(releaseX - pressX) > 2 * Math.abs(releaseY - pressY)) {
                    if (releaseX < pressX) {
                        keyPressed(KEY_NUM4);
                    } else {
                        keyPressed(KEY_NUM6);
                    }
                } else if ((2 * Math.abs(releaseX - pressX)) < Math.abs(releaseY - pressY)) {
                    if (releaseY < pressY) {
                        keyPressed(KEY_NUM2);
                    } else {
                        keyPressed(KEY_NUM8);
                    }
                } else if (releaseY < pressY) {
                    if (releaseX < pressX) {
                        keyPressed(KEY_NUM1);
                    } else {
                        keyPressed(KEY_NUM3);
                    }
                } else if (releaseX < pressX) {
                    keyPressed(KEY_NUM7);
                } else {
                    keyPressed(KEY_NUM9);
                }
            }
        }
        // The start point is cleared after every release.
        pressX = -5;
        pressY = -5;
    }
}

/*
 * Holds every piece of user-visible text in public static fields, which loadLanguage fills for one
 * language at a time. Code 0 loads English and code 1 loads Czech, and both clear the two
 * bilingual arrays. Code -1 sets only those bilingual arrays. Because the fields are shared
 * statics, the most recent loadLanguage call decides what every reader sees. Two of the new-game
 * strings are built from MenuCanvas fields at load time, so those fields must hold valid values
 * before a language is loaded.
 */
package src;

/**
 * Has no instance state: every field and the single method are static, so the class acts as one
 * global text table that loadLanguage rewrites.
 */
public final class LocalizedText {

    /**
     * These single labels stay null until loadLanguage runs with code 0 or 1. Code -1 and unknown
     * codes leave whatever value they already had.
     */
    public static String scoreLabel;
    public static String pressFiveHint;
    public static String pointsRemainingLabel;
    public static String yourScoreLabel;
    public static String levelFinishedLabel;
    public static String environmentLabel;
    public static String levelLabel;
    public static String resumeLabel;
    public static String pointsWord;

    /**
     * Both languages list the four environments in the same order. newGameMenu indexes this array
     * with MenuCanvas.pageIndex, so that index must be 0 to 3 or the load throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] elementNames;
    /**
     * infoScreen and languageNames are assigned only by code -1, and codes 0 and 1 set them back
     * to null, so anything reading them after a real language is loaded must handle null.
     */
    public static String[] infoScreen;
    public static String[] languageNames;
    /**
     * Each menu array follows one layout: element 0 is the title, element 1 is a body text
     * (usually empty), and the remaining elements are the entries. Every menu has the same length
     * and entry order in Czech and English, so an entry index means the same thing in both
     * languages.
     */
    public static String[] soundToggleMenu;
    public static String[] mainMenu;
    public static String[] newGameMenu;
    public static String[] settingsMenu;
    public static String[] helpMenu;
    public static String[] aboutMenu;
    public static String[] highScoreMenu;
    public static String[] exitMenu;
    public static String[] soundVolumeMenu;
    public static String[] vibrationMenu;
    public static String[] cameraMenu;
    public static String[] resolutionMenu;
    public static String[] languageMenu;
    public static String[] clearDataMenu;
    public static String[] ingameHelpMenu;
    public static String[] backgroundMenu;
    public static String[] signatureMenu;
    /**
     * Uses the same title, body and closing-entry layout as the menus, but its text is English
     * only and is set on every loadLanguage call.
     */
    public static String[] hiddenAboutScreen;
    /**
     * Rows are indexed by topic and have the same positions in both languages: 25 rows, with text
     * at 0, 1, 4, 5 and 7 to 17, and at 24. Rows with text are {title, body}. Placeholder rows are
     * one-element {null}, so callers must test element 0 for null before reading element 1, which
     * does not exist there.
     */
    public static String[][] helpTopics;

    // Characters available when entering a signature
    public static final char[] SIGNATURE_CHARS = {'.', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_',
            '@', '!', ' '};

    /**
     * Fills the text fields for the given language code: -1 for the bilingual pre-selection texts,
     * 1 for Czech, 0 for English. Any other value changes nothing inside the switch. Switching
     * from a real language to -1 does not clear that language's strings; they remain loaded next
     * to the bilingual ones.
     */
    public static void loadLanguage(int language) {
        // Each case ends in break, so the order of the cases has no effect. Only
        // hiddenAboutScreen, assigned after the switch, is shared by all codes.
        switch (language) {
            // Bilingual texts shown before a language has been chosen
            case -1:
                // The body string holds the English sentence and the Czech sentence joined by §§,
                // so one screen serves readers of either language.
                infoScreen = new String[]{
                    "", "Select and confirm menu options by dragging your finger in appropriate direction.§§ Pro výběr a potvrzení položek v menu tahněte prstem v příslušném směru.", "OK"
                };
                // The two empty leading entries give this array the same offsets as languageMenu.
                // Entry i therefore names language code i - 2: index 2 "English" is code 0 and
                // index 3 "Čeština" is code 1.
                languageNames = new String[]{
                    "", "", "English", "Čeština"
                };
                break;
            // Czech
            case 1:
                // Czech scalar labels. The English branch assigns the same set of fields, so
                // switching language overwrites every one of them.
                scoreLabel = "Skóre";
                pressFiveHint = "Stiskněte 5...";
                pointsRemainingLabel = "Zbývá bodů";
                yourScoreLabel = "Vaše skóre";
                levelFinishedLabel = "Úroveň dokončena!";
                helpTopics = new String[][]{
                    {
                        "NÁPOVĚDA",
                        "Vaším cílem je sebrat všechny body nacházející se v dané úrovni. Vždy po nasbírání 2500 bodů získáte život navíc. Také můžete využívat bonusů v podobě speciálních bodů nebo políček. Popis bonusu nebo speciálního políčka nejblíže vaší pozici vyvoláte stiskem klávesy 7 nebo 9 (u dotykového displeje tlačítkem v levém dolním rohu), hru pozastavíte klávesou 0 nebo některou z kontextových kláves. U vzdálené a blízké kamery se můžete rozhlížet do stran klávesami 1 a 3, za sebe se můžete podívat klávesou 5 (v případě dotykového disleje tahem prstu po displeji)."
                        + "\u00a7 Tip1: kamera nejbližší příšerka se zaměřuje na příšerku, která ho aktuálně nejvíce ohrožuje."
                        + "\u00a7 Tip2: Čas od času se třeba zastavte (stisknutím klávesy dozadu) a porozhlédněte se po svém okolí.",},
                    {
                        "TELEPORT",
                        "Toto políčko Fonyho přenese do teleportu stejné nebo černé barvy jinde v této úrovni. Černé teleporty Fonyho přenesou do jiného, náhodně vybraného teleportu. Příšerky tohoto políčka využívat nemohou, což Fonymu pomáhá v úteku před nimi. Ale vždy si dávejte pozor, kam se teleportujete. Určitě se nechcete objevit hned vedle nějaké příšerky.",},
                    {
                        null,},
                    {
                        null,},
                    {
                        "POLE BEZPEČÍ",
                        "Toto políčko Fonyho znehmotní a udělá neviditelným, takže příšerky nebudou vědět, kde se nachází a i když projdou místem, kde se nachází, neublíží mu.",},
                    {
                        "POLE PŘENESENÍ",
                        "Toto políčko Fonyho okamžitě přenese na konec cesty, kam až může projít. Cestou nesebere body, ale zároveň mu ani neublíží příšerky, které mu stojí v cestě.",},
                    {
                        null,},
                    {
                        "POLE ZASTAVENÍ",
                        "Toto políčko ovlivňuje pouze příšerky. Fony přes něho může v klidu projít, zato příšerky se na něm na chvíli zastaví a nemohou se pohybovat.",},
                    {
                        "POLE SKOKU",
                        "Na tomto políčku Fony vyskočí tak, že je schopný přeskočit jedno políčko (případně mezeru nebo příšerky) před ním. Když Fony dopadne na příšerku, zašlápne ji do země (nezíská za ni žádné extra body, ale dočasně ji odstraní ze hry). Navíc tohoto políčka nemohou příšerky využívat, takže jim Fony může snáze uniknout.",},
                    {
                        "POLE PŘÍŠER", "Na toto políčko smějí vstoupit pouze příšerky, Fony se na něj dostat nemůže.",},
                    {
                        "FONYHO POLE", "Na toto políčko může vstoupit pouze Fony, takže přes něj může snadno uniknout příšerkám, které ho pronásledují.",},
                    {
                        "JEDNOSMĚRKA",
                        "Toto políčko Fonyho nasměruje tam, kam znázorňuje šipka. Ani příšerky na něj nemohou nastoupit v opačném směru. Ale pozor, nelze na něm zastavit!",},
                    {
                        "SPÁNEK",
                        "Tento bonus dočasně uspí všechny příšerky na scéně, takže se budete moci klidně a nerušeně pohybovat úrovní. Ale pozor, příšerky zůstávají nebezpečné i když se nepohybují!",},
                    {
                        "VYHUBENÍ",
                        "Tento bonus dočasně odstraní všechny příšerky ze scény, takže se Fony klidně a nerušeně může pohybovat kde se mu zlíbí, aniž by se musel obávat příšerek. Ale nezapomeňte, po chvíli se příšerky znovu objeví na svých původních pozicích.",},
                    {
                        "VÝMĚNA",
                        "Tento bonus Fonyho prohodí s nejvzdálenější příšerkou na mapě.",},
                    {
                        "SPĚCH",
                        "Tento bonus Fonyho doslova vystřelí v přímém směru. Během toho nelze zatáčet, ale Fony po cestě sbírá body a stojí-li mu v cestě nějaká příšerka, vrazí do ní takovou silou, že ji vyhodí z mapy (nedostane za ni žádné extra body, ale dočasně ji odstraní ze hry). Bonus je omezený časem (znázorněným na spodní straně displeje) a lze použít pouze jednou a to tak, že během pohybu stisknete klávesu pro pohyb vpřed.",},
                    {
                        "POŽÍRÁNÍ",
                        "Čas vyrazit na lov! Tento bonus umožní Fonymu dočasně požírat příšerky a získávat tím body navíc (za každou příšerku získá 250 extra bodů). Je ovšem časově omezený (zbývající čas znázorňuje ukazatel na spodní straně displeje). Po chvíli se příšerky opět objeví, ale dokud blikají tak je nelze znovu sežrat. Když máte tento bonus, příšerky se od Fonyho budou pokoušet utéct... Nenechte je!",},
                    {
                        "NEZRANITELNOST",
                        "Tento bonus udělá Fonyho dočasně nezranitelným, takže může vklidu procházet příšerkami, aniž by mu nějak ublížily. Během toho si v klidu dále sbírá body. To ale může po určitý čas, znázorněný na spodní straně displeje.",},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        "EXTRA BONUS",
                        "Toto je speciální písmenko, které k aktuálnímu skóre přidá dalších 750 bodů. Když sesbíráte všechny písmenka (F,O,N,Y), dostanete dalších 1200 bodů.",}
                };
                // Must be assigned before newGameMenu below, which reads
                // elementNames[MenuCanvas.pageIndex]. If the order were swapped, the first load
                // would hit a null array and later loads would show the previous language's
                // environment name.
                elementNames = new String[]{
                    "Oheň", "Voda", "Země", "Vzduch"
                };
                // Clears the bilingual pre-selection texts once a real language is chosen.
                infoScreen = null;
                languageNames = null;
                // "Off" sits at index 2 and "On" at index 3, the same order as the English array.
                soundToggleMenu = new String[]{
                    "Zvuky", "", "Vypnuté", "Zapnuté"
                };

                // The trailing comma is allowed in a Java array initializer and adds no element,
                // so this array has eight elements: title, empty body and six entries.
                mainMenu = new String[]{
                    "Hlavní menu", "", "Nová hra", "Nastavení", "Nápověda", "O hře", "Nejlepší skóre", "Ukončit",
                };
                // The environment and level strings are built once, here. Later changes to
                // MenuCanvas.pageIndex or levelIndex do not show up until the array is rebuilt.
                // The level is shown one-based: levelIndex 0 gives "Úroveň: 1".
                newGameMenu = new String[]{
                    "Nová hra", "", "Spustit hru", "Prostředí: " + elementNames[MenuCanvas.pageIndex],
                    "Úroveň: " + (MenuCanvas.levelIndex + 1), "Zpět",
                };
                // Nine entries at indices 2 to 10, ending with the back entry, in the same order
                // as the English settings menu.
                settingsMenu = new String[]{
                    "Nastavení", "", "Zvuk", "Vibrace", "Kamera", "Rozlišení", "Jazyk", "Vymazat data", "Pomoc ve hře", "Pozadí", "Zpět",
                };
                // Unlike most menus, element 1 carries a body paragraph rather than an empty
                // string.
                helpMenu = new String[]{
                    "Pomoc", "Proveďte Fonyho skrze všechny úrovně a všechna prostředí a posbírejte v nich všechny body. Nenechte se při tom však chytit žádnou příšerkou. V úniku před nimi vám pomohou speciální políčka a bonusy.", "Zpět",};
                // Element 1 is a credits body whose lines are separated by § characters. A double
                // § leaves a blank line.
                aboutMenu = new String[]{
                    "O hře", "Programování: Adam Vesely§ Grafika: Boris Kral§ Hudba: Cyril Dolezal§§ Game by ExampleGames§ www.examplegames.example", "Zpět",};
                // The body is empty, and the menu holds only the back entry at index 2.
                highScoreMenu = new String[]{
                    "Nejlepší skóre", "", "Zpět"
                };
                // "No" precedes "Yes", so index 2 is the negative answer and index 3 the positive
                // one. This menu has no back entry.
                exitMenu = new String[]{
                    "Ukončit", "", "Ne", "Ano"
                };
                // Four volume levels run from loudest at index 2 to no sound at index 5, with back
                // at index 6.
                soundVolumeMenu = new String[]{
                    "Zvuky", "", "Hlasité", "Středně hlasité", "Tiché", "Bez zvuků", "Zpět",
                };
                // Off comes before On, matching soundToggleMenu and backgroundMenu.
                vibrationMenu = new String[]{
                    "Vibrace", "", "Vypnuté", "Zapnuté", "Zpět",
                };
                // Five camera modes sit at indices 2 to 6, in the same order as the English list.
                cameraMenu = new String[]{
                    "Kamera", "", "Vzdálená", "Blízká", "Středová", "Rotující", "Nejbližší příšerka", "Zpět",
                };
                // The six scale steps fall by 10 from index 2 on: index i reads 100 - 10 × (i - 2)
                // percent, so index 4 is "80%" and index 7 is "50%".
                resolutionMenu = new String[]{
                    "Rozlišení", "", "100%", "90%", "80%", "70%", "60%", "50%", "Zpět",
                };
                // The language names are written in their own language, matching languageNames, so
                // entry 2 is always English and entry 3 always Czech whichever language is loaded.
                languageMenu = new String[]{
                    "Jazyk", "", "English", "Čeština", "Zpět",
                };
                // Uses the same No-then-Yes order as exitMenu, with no back entry.
                clearDataMenu = new String[]{
                    "Vymazat data", "", "Ne", "Ano",
                };
                // Here the "on" entry comes before the "off" entry, the reverse of vibrationMenu
                // and backgroundMenu. Code that maps the index to a setting must not assume one
                // shared order.
                ingameHelpMenu = new String[]{
                    "Pomoc ve hře", "", "Zapnout", "Vypnout", "Zpět",
                };
                // Off at index 2, On at index 3.
                backgroundMenu = new String[]{
                    "Pozadí", "", "Vypnuté", "Zapnuté", "Zpět",
                };
                // The body is empty. The entered text uses the characters in SIGNATURE_CHARS.
                signatureMenu = new String[]{
                    "Zadejte podpis", "", "OK"
                };
                // These labels and pointsWord are assigned in both language branches, so neither
                // language leaves them holding the other language's text.
                environmentLabel = "Prostředí";
                levelLabel = "Úroveň";
                resumeLabel = "Pokračovat";
                pointsWord = "bodů";
                break;
            // English
            case 0:
                // English scalar labels, covering the same fields as the Czech branch.
                scoreLabel = "Score";
                pressFiveHint = "Press 5...";
                pointsRemainingLabel = "Points remaining";
                yourScoreLabel = "Your score";
                levelFinishedLabel = "Level finished!";
                // Has the same 25 rows and null positions as the Czech table, so one topic index
                // selects the same topic in either language.
                helpTopics = new String[][]{
                    {
                        "HELP",
                        "Your goal is to collect all points in the level. After every 2500 points you get extra life. To look around press 1,3; to look backwards press 5 (or drag your finger on your touch-screen). You can use special bonuses in form of special points or special tiles. Description of the nearest special bonus point or tile can be shown by pressing number 7 or 9 (or button in the bottom left corner on touch-screens). The game is paused by pressing number 0 or by pressing any of the softkeys."
                        + "\u00a7 Tip1: Closest monster camera always locks on the nearest monster to Fony."
                        + "\u00a7 Tip2: Stop by presing 1x backward arrowkey and look aroud from time to time.",},
                    {
                        "TELEPORT",
                        "This special tile will transport Fony to another teleport of the same color, or to a black teleport. Black teleports have exits on random colored or other black teleports. The monsters can't use teleports so they can be used to flee before them, but always look where you want to get teleported. You don't want to exit right next to a monster, do you?",},
                    {
                        null,},
                    {
                        null,},
                    {
                        "SAFETY TILE",
                        "This tile makes fony immaterial and invisible to the monsters, they won't hurt him or react on him even if they pass trough this tile with him on it.",},
                    {
                        "BLINK TILE",
                        "By stepping on this tile, Fony is quickly transported to the end of the path. During this transportation he won't collect the points he passes trough, but the monsters won't hur him either.",},
                    {
                        null,},
                    {
                        "STOP TILE",
                        "This tile affects only monsters. Fony can freely pass trough it, but the monsters will stop on it and can't move for a short while.",},
                    {
                        "JUMP TILE",
                        "Fony can jump on the JUMP TILE in the direction of his movement for the distance of two tiles (he jumps over one and lands on the second).This way he can jump over empty spaces or monsters. If Fony lands on a monster, he squeezes it trough the ground (no score for this action, but the monster is no more a danger for a while). Monsters can not use this tile.",},
                    {
                        "MONSTERS ONLY TILE", "Only monsters can step on this tile...",},
                    {
                        "FONY ONLY TILE", "Only Fony can enter this tile, so he can easily escape the monsters.",},
                    {
                        "DIRECTIONAL TILE", "This tile will force Fony and monsters in the direction the arrows show. It is not possible to enter this tile in the opposite direction, but can be entered from the sides. It's not possible to stop on this tile!",},
                    {
                        "SLEEP", "This bonus makes all the monsters in the level fall asleep for a short while. Fony can move freely and undisturbed by them for a short period of time. The monsters are still dangerous even if they are asleep!",},
                    {
                        "EXTINCTION", "This bonus temporarily removes all monsters in the level so Fony can safely move around. Monsters will respawn on their last locations after a short while... Don't forget that.",},
                    {
                        "SWAP", "Thanks to this bonus you can swap your position with the monster that is furthest away from you.",},
                    {
                        "RUSH", "This bonus literally shoots Fony forward in his direction to the end of the path. During this effect he can not change directions until he arrives at the paths end, but he collects all the points and knocks the monsters off the map (but won't get any score for the monsters). This bonus has a time limit. You have to spend this bonus within the shown timelimit (on the bottom of the screen) or it will disappear. It can be only used once per collection. It is activated by pressing the forward movement key while moving.",},
                    {
                        "EATING", "Hunting time! This bonus allows Fony to hunt down and eat monsters for a short period of time (timer is shown on the bottom of the screen). Not only that you don't have to worry about the monsters for that time, but you will get 250 points for every monster you eat! Monsters will respawn after got eaten, but can't be eaten again while flashing and they will run from you if you have this bonus.",},
                    {
                        "INVULNERABILITY", "This bonus makes Fony invincible for a short period of time. In that time he can walk trough monsters and collect points. Remaining time is shown at the bottom of the screen.",},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        null,},
                    {
                        "BONUS LETTER", "This is a special latter that adds another 750 points to your score.If you collect all the latters (F,O,N,Y) you get another 1200 extra points.",}
                };
                // The order Fire, Water, Earth, Air matches the Czech list, so a given pageIndex
                // names the same environment in both languages. This must come before newGameMenu
                // for the same reason as in the Czech branch.
                elementNames = new String[]{
                    "Fire", "Water", "Earth", "Air"
                };
                // Clears the bilingual texts, as the Czech branch does.
                infoScreen = null;
                languageNames = null;
                soundToggleMenu = new String[]{
                    "Sounds", "", "Off", "On"
                };
                mainMenu = new String[]{
                    "Main menu", "", "New game", "Settings", "Help", "About", "Highest scores", "Exit",
                };
                // Built from the current MenuCanvas indices at load time. The level number is
                // shown one-based: levelIndex 2 gives "Level: 3".
                newGameMenu = new String[]{
                    "New game", "", "Run game", "Environment: " + elementNames[MenuCanvas.pageIndex],
                    "Level: " + (MenuCanvas.levelIndex + 1), "Back",
                };
                settingsMenu = new String[]{
                    "Settings", "", "Sounds", "Vibrations", "Camera", "Resolution", "Language", "Clear data", "Ingame help", "Background", "Back",
                };
                helpMenu = new String[]{
                    "Help", "Guide Fony through all levels in all environments, collect all points and avoid monsters by using special tiles and bonuses.", "Back",};
                aboutMenu = new String[]{
                    "About", "Programming: Adam Vesely§ Graphics: Boris Kral§ Music: Cyril Dolezal§§ Game by ExampleGames§ www.examplegames.example", "Back",};
                highScoreMenu = new String[]{
                    "Highest score", "", "Back"
                };
                exitMenu = new String[]{
                    "Exit", "", "No", "Yes"
                };
                soundVolumeMenu = new String[]{
                    "Sounds", "", "Loud", "Medium", "Silent", "No sounds", "Back",
                };
                vibrationMenu = new String[]{
                    "Vibrations", "", "Off", "On", "Back",
                };
                cameraMenu = new String[]{
                    "Camera", "", "Far", "Close", "Center", "Rotary", "Closest enemy", "Back",
                };
                resolutionMenu = new String[]{
                    "Resolution", "", "100%", "90%", "80%", "70%", "60%", "50%", "Back",
                };
                // The title wording differs from the Czech title, but the length and entry order
                // are the same.
                languageMenu = new String[]{
                    "Change language", "", "English", "Čeština", "Back",
                };
                clearDataMenu = new String[]{
                    "Clear data", "", "No", "Yes",
                };
                // "Turn on" is at index 2 and "Turn off" at index 3, the reverse of the Off/On
                // menus.
                ingameHelpMenu = new String[]{
                    "Ingame help", "", "Turn on", "Turn off", "Back",
                };
                backgroundMenu = new String[]{
                    "Background", "", "Off", "On", "Back",
                };
                signatureMenu = new String[]{
                    "Enter signature", "", "OK"
                };
                environmentLabel = "Environment";
                levelLabel = "Level";
                resumeLabel = "Resume";
                pointsWord = "points";
                break;
            // Unknown codes fall through here and leave every language field as it was. Only
            // hiddenAboutScreen below is still reassigned.
            default:
                break;
        }
        // Sits outside the switch, so every call, whatever the code, assigns a new array with the
        // same English text.
        hiddenAboutScreen = new String[]{
            "Hidden about",
            "Programming, graphics of menu, bonuses and special tiles:§ Adam Vesely§§ Models, graphics of splashscreen, tiles and backgrounds by:§ Boris Kral§§§§§ Special thanks to:§§ David Mares§ Emil Sykora§ Fiona Ruzickova§ (for their good suggestions, for borrowing me their phones to test this game on them and for so many other things)§§ My family, especially my brothers§ (for testing, borrowing me their phones or bringing me food into my bed when I was programming)§§ Gustav Polak§ (for distribution of this game and for supporting and helping me with programming)§§ All of you, who bought this game, or at least enjoyed it and had fun with it :-)§§§§§ If you see this text, please email me at author@mail.example. I'm really looking forward to it, thanks, A.Vesely§§§§§ Project started: August 2008§ Project finished: March 2009",
            "Back"
        };
    }
}

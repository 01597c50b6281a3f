/*
 * Reads bitmap font descriptor text into CharacterSet tables keyed by FontTypes, and keeps a list
 * of live TextObjects. init must run first: it stores the FileToScanner that the three-argument
 * addCharacterSet uses to open each font, loads every FontFile, and only then sets the image
 * prefix that TextObject reads through getPrefix. TextObjects register themselves through
 * addTextObject. removeAllTextObjects only flags them, and update later destroys and unlinks the
 * flagged ones. All state is static and shared by every caller.
 */
package edu.brilevan.text;

import edu.brilevan.FileToScanner;
import edu.brilevan.logging.LoggingSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Scanner;

/**
 * Text manager system
 */
public class TextManager {
    /**
     * Used only by the two-argument addCharacterSet when logging a missing file.
     */
    private static final String TAG = "TextManager";
    /**
     * Set by init. The three-argument addCharacterSet dereferences it, so calling that before init
     * throws a NullPointerException.
     */
    private static FileToScanner scanner;
    /**
     * Null until the end of init. TextObject puts it in front of the texture name when it queues a
     * mesh build.
     */
    private static String fontImagePrefix;

    /**
     * Return the image prefix
     * @return 
     * The image prefix
     */
    public static String getPrefix() { return fontImagePrefix; }

    /**
     * Info about a character, x, y, width, height, xOffset, yOffset, xAdvance
     * Kerning data!!!
     */
    public static class CharacterInfo {
        /**
         * x, y, width and height are the glyph's pixel rectangle in the font texture. TextObject
         * divides them by textureWidth and textureHeight to get texture coordinates from 0 to 1.
         */
        public int x;
        public int y;
        public int width;
        public int height;
        public int xOffset;
        public int yOffset;
        public int xAdvance;
        /**
         * Maps the code of the preceding character to the offset added to this character's x
         * position. Entries come from kerning lines and are stored on the "second" character,
         * keyed by "first".
         */
        public HashMap<Integer, Integer> kernings = new HashMap<>();
    }

    /**
     * A font
     */
    public static class CharacterSet {
        /**
         * The font name
         */
        String name;
        
        /**
         * The render size
         */
        int renderSize;
        
        /**
         * The line height
         */
        int lineHeight;
        
        /**
         * Texture height
         */
        int textureHeight;
        
        /**
         * Texture width
         */
        int textureWidth;

        /**
         * Create a char set
         * @param scanner
         * File scanner
         * @param name
         * Font name
         * @return 
         * The character set
         */
        public static CharacterSet create(Scanner scanner, String name) {
            // Stays null when parsing throws IOException. addCharacterSet checks for null before
            // storing anything.
            CharacterSet output = null;
            
            try {
                output = new CharacterSet(scanner, name);
            } catch (IOException ex) {
                LoggingSystem.error(TextManager.class.getCanonicalName(), "Could not find: " + name);
                output = null;
            }

            return output;
        }

        /**
         * The character information
         */
        public CharacterInfo[] characters = new CharacterInfo[256];

        /**
         * Image name
         */
        public String textureName;
        
        /**
         * [ctor]
         * Real character set. Reads in fnt data
         * @param fileName
         * Name of the file
         * @throws java.io.FileNotFoundException
         * Something went wrong with the file
         */
        public CharacterSet(String fileName) throws FileNotFoundException
        {
            // FileReader throws FileNotFoundException for a missing path, and it propagates out of
            // the constructor before any field is set.
            Scanner fileScanner = new Scanner(new FileReader(new File(fileName)));
            name = fileName;

            // Fills all 256 slots first, so characters missing from the file keep zero metrics
            // rather than null. A char or kerning id outside 0 to 255 throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < 256; ++i)
                characters[i] = new CharacterInfo();

            String line = "";
            while (fileScanner.hasNext())
            {
                line = fileScanner.nextLine();
                // Splits on each space, '=' or '"', so every value lands right after its key. For
                // example, page id=0 file="arial.png" gives page, id, 0, file, an empty token,
                // arial.png. Repeated delimiters give empty tokens, which match no key.
                String[] tokens = line.split(" |\\=|\\\"");

                if (tokens[0].equals("info"))
                {
                    for (int i = 1; i < tokens.length; ++i) {
                        // Only size is read from the info line. A size key at the end of the line
                        // would throw on tokens[i + 1].
                        if (tokens[i].equals("size"))
                            renderSize = Integer.parseInt(tokens[i + 1]);
                    }
                }
                else if (tokens[0].equals("common"))
                {
                    for (int i = 1; i < tokens.length; ++i) {
                        // scaleW and scaleH are the texture's pixel size. TextObject divides glyph
                        // rectangles by them, so a zero here yields infinite or NaN texture
                        // coordinates.
                        switch (tokens[i]) {
                            case "lineHeight":
                                lineHeight = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "scaleW":
                                textureWidth = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "scaleH":
                                textureHeight = Integer.parseInt(tokens[i + 1]);
                                break;
                        }
                    }
                }
                else if (tokens[0].equals("page"))
                {
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        if (tokens[i].equals("file"))
                        {
                            // Uses i + 2 because the '=' and the opening quote produce an empty
                            // token between the key and the name.
                            String filename = tokens[i + 2];
                            //Strip the extension from the file name
                            filename = filename.substring(0, filename.indexOf('.'));
                            // The line above cuts at the first dot. Arial_16.png becomes Arial_16,
                            // and then arial_16. A name with no dot makes indexOf return -1, and
                            // substring throws.
                            filename = filename.toLowerCase();
                            textureName = filename;
                            break;
                        }
                    }
                }
                else if (tokens[0].equals("char")) {
                    // Defaults to 0, so a key that comes before id on the line writes into entry
                    // 0.
                    int index = 0;
                    for (int i = 1; i < tokens.length; ++i) {
                        // Keys not listed here, such as page or chnl, are skipped.
                        switch (tokens[i]) {
                            case "id":
                                index = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "x":
                                characters[index].x = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "y":
                                characters[index].y = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "width":
                                characters[index].width = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "height":
                                characters[index].height = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "xoffset":
                                characters[index].xOffset = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "yoffset":
                                characters[index].yOffset = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "xadvance":
                                characters[index].xAdvance = Integer.parseInt(tokens[i + 1]);
                                break;
                        }
                    }
                } else if (tokens[0].equals("kerning")) {
                    // For kerning first=65 second=86 amount=-2, this stores
                    // characters[86].kernings entry 65 as -2. When 86 follows 65, it is moved 2
                    // pixels left. A repeated pair overwrites the earlier amount.
                    int index = 0;
                    int first = 0;
                    int amount = 0;
                    for (int i = 1; i < tokens.length; ++i) {
                        switch (tokens[i]) {
                            case "first":
                                first = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "second":
                                index = Integer.parseInt(tokens[i + 1]);
                                break;
                            case "amount":
                                amount = Integer.parseInt(tokens[i + 1]);
                                break;
                        }
                    }
                    characters[index].kernings.put(first, amount);
                }
            }

            // Closing the Scanner also closes the FileReader opened above.
            fileScanner.close();

        }

        /**
         * Create the character set
         * @param fileScanner
         * The file to scan
         * @param fontName
         * The font name
         * @throws IOException 
         * Something messed up with the file
         */
        private CharacterSet(Scanner fileScanner, String fontName) throws IOException
        {
            // Parses the same format from a Scanner the caller has already opened. Unlike the path
            // constructor, it keeps the texture name exactly as written.
            name = fontName;

            for (int i = 0; i < 256; ++i)
                characters[i] = new CharacterInfo();

            String line = "";
            while (fileScanner.hasNext())
            {
                line = fileScanner.nextLine();
                String[] tokens = line.split(" |\\=|\\\"");

                if (tokens[0].equals("info"))
                {
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        if (tokens[i].equals("size"))
                            renderSize = Integer.parseInt(tokens[i + 1]);
                    }
                }
                else if (tokens[0].equals("common"))
                {
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        if (tokens[i].equals("lineHeight"))
                            lineHeight = Integer.parseInt(tokens[i + 1]);
                        else if (tokens[i].equals("scaleW"))
                            textureWidth = Integer.parseInt(tokens[i + 1]);
                        else if (tokens[i].equals("scaleH"))
                            textureHeight = Integer.parseInt(tokens[i + 1]);
                    }
                }
                else if (tokens[0].equals("page"))
                {
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        if (tokens[i].equals("file"))
                        {
                            // Keeps the extension and the case, unlike the path constructor, which
                            // strips and lowercases them.
                            String filename = tokens[i + 2];
                            textureName = filename;
                            break;
                        }
                    }
                }
                else if (tokens[0].equals("char"))
                {
                    int index = 0;
                    
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        switch (tokens[i])
                        {
                        case "id":
                            // Same rule as the path constructor: keys that come before id write
                            // into entry 0.
                            index = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "x":
                            characters[index].x = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "y":
                            characters[index].y = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "width":
                            characters[index].width = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "height":
                            characters[index].height = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "xoffset":
                            characters[index].xOffset = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "yoffset":
                            characters[index].yOffset = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "xadvance":
                            characters[index].xAdvance = Integer.parseInt(tokens[i + 1]);
                            break;
                        }
                    }
                }
                else if (tokens[0].equals("kerning"))
                {
                    int index = 0;
                    int first = 0;
                    int amount = 0;
                    
                    for (int i = 1; i < tokens.length; ++i)
                    {
                        switch (tokens[i])
                        {
                        case "first":
                            first = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "second":
                            index = Integer.parseInt(tokens[i + 1]);
                            break;
                        case "amount":
                            amount = Integer.parseInt(tokens[i + 1]);
                            break;
                        }
                    }
                    // Stores the amount on the second character, keyed by the first, as in the
                    // path constructor.
                    characters[index].kernings.put(first, amount);
                }
            }

            // Closes the Scanner it was given, so the caller must not read from it afterwards.
            fileScanner.close();
        }
    }

    /**
     * All of the fonts
     */
    private static HashMap<FontTypes, CharacterSet> characterSets = new HashMap<>();
    
    /**
     * All of the text objects
     */
    private static LinkedList<TextObject> textObjects = new LinkedList<>();
    
    /**
     * Add a character set
     * @param fileName 
     * The .fnt file name
     * @param name
     * The font name
     * @param type 
     * The type
     */
    public static void addCharacterSet(String fileName, String name, FontTypes type) {
        
        CharacterSet cs = null;
        
        try {
            // openFile may throw FileNotFoundException. create returns null when parsing throws
            // IOException. In both cases cs stays null.
            cs = CharacterSet.create(scanner.openFile(fileName), name);
        } catch (FileNotFoundException ex) {
            LoggingSystem.error("ProjectFun", ex.getMessage());
        }
        
        if (cs != null) {
            // Replaces any set already stored for this type.
            characterSets.put(type, cs);
        }
    }
    
    /**
     * Add a character set
     * @param name
     * File name
     * @param type 
     * The type
     */
    public static void addCharacterSet(String name, FontTypes type) {
        try {
            // Uses the path constructor, so the texture name is lowercased and has no extension.
            // On failure, any earlier mapping for this type stays as it was.
            CharacterSet cs = new CharacterSet(name);
            characterSets.put(type, cs);
        } catch (FileNotFoundException ex) {
            LoggingSystem.error(TAG, name + " not found");
        }
    }

    /**
     * Destroys all dead text objects
     */
    static void destroyAllDeadTextObjects() {
        // An explicit iterator is needed because removing from the list inside a for-each loop
        // throws ConcurrentModificationException.
        Iterator<TextObject> iter = textObjects.iterator();
        while (iter.hasNext()) {
            TextObject obj = iter.next();
            if (obj.isDead()) {
                // destroy removes the object's mesh from Graphics before the object is dropped
                // from the list.
                obj.destroy();
                iter.remove();
            }
        }
    }
    
    /**
     * Clear the level data.
     */
    public static void clearData() {
        // Objects are flagged dead before the list is emptied. Any code still holding one finds it
        // dead, and its setText returns early.
        removeAllTextObjects();
        textObjects.clear();
    }

    /**
     * Initializes the system
     * @param scanner
     * Module to read in real files
     * @param files
     * What files
     * @param fontImagePrefix
     * Prefix for the font image names
     */
    public static void init(FileToScanner scanner, FontFile[] files, String fontImagePrefix) {

        // Stored before the loop because every addCharacterSet call in the loop opens its file
        // through it.
        TextManager.scanner = scanner;
        for (FontFile file : files) {
            addCharacterSet(file.getFileName(), file.getFontName(), file.getType());
        }

        // No CharacterSet reads the prefix while loading. Only the mesh builds queued later by
        // TextObject read it.
        TextManager.fontImagePrefix = fontImagePrefix;
    }

    /**
     * Update
     * @param dt 
     * Change in time
     */
    public static void update(float dt) {
        // dt is not read. The only work is removing objects that were killed since the last call.
        destroyAllDeadTextObjects();
    }

    /**
     * Add a text object
     * @param textObject 
     * The object
     */
    public static void addTextObject(TextObject textObject) {
        // No duplicate check. The TextObject constructor calls this itself, so adding the same
        // object again lists it twice.
        textObjects.add(textObject);
    }

    /**
     * Return the asked type
     * @param type 
     * The type
     * @return 
     * The character set associated with that type
     */
    public static CharacterSet getCharacterSet(FontTypes type) {
        // Returns null for a type that was never loaded or failed to load. TextObject then skips
        // building its mesh.
        return characterSets.get(type);
    }

    /**
     * Remove all of the text objects
     */
    public static void removeAllTextObjects() {
        // Only flags each object. Its mesh is removed, and the object unlinked, on the next
        // update.
        for (TextObject obj : textObjects) {
            obj.kill();
        }
    }

}

package edu.brilevan.text;

/**
 * Font file data
 */
public class FontFile {
    /**
     * The .fnt file name
     */
    String fileName; 

    /**
     * The name of the font
     */
    String fontName;

    /**
     * The identifier of the font
     */
    FontTypes type;

    /**
     * [ctor]
     * Create a font file of the information passed in
     * @param fileName 
     * The .fnt file name
     * @param fontName 
     * What to call the font
     * @param type 
     * The font identifier
     */
    public FontFile(String fileName, String fontName, FontTypes type) {
        // fileName is the .fnt path opened through the manager's scanner. type is the key the
        // loaded set is stored under, so two files with the same type replace each other.
        this.fileName = fileName;
        this.fontName = fontName;
        this.type = type;
    }

    /**
     * Return the file name
     * @return 
     * The file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Return the font name
     * @return
     * The font name
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Return the type
     * @return
     * The type
     */
    public FontTypes getType() {
        return type;
    }
}

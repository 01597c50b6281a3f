package edu.brilevan.text;

/**
 * Font type enumeration
 */
public enum FontTypes {
    //ARIAL
    ARIAL_16 (0),
    ARIAL_32 (1),
    ARIAL_48 (2),
    ARIAL_64 (3),

    //COMIC
    COMIC_SANS_MS_16 (4),
    COMIC_SANS_MS_32 (5),
    COMIC_SANS_MS_48 (6),
    COMIC_SANS_MS_64 (7),

    //FELIX_TITLING
    FELIX_TITLING_16 (8),
    FELIX_TITLING_32 (9),
    FELIX_TITLING_48 (10),
    FELIX_TITLING_64 (11),

    //TIMES NEW ROMAN
    TIMES_NEW_ROMAN_16 (12),
    TIMES_NEW_ROMAN_32 (13),
    TIMES_NEW_ROMAN_48 (14),
    TIMES_NEW_ROMAN_64 (15);

    //The value
    private final int value;

    /**
     * [ctor]
     * @param value 
     * Set the value
     */
    private FontTypes(int value) {
        this.value = value;
    }

    /**
     * Get the value of the enum element
     * @return 
     * The value
     */
    public int getValue() {
        // Values run 0 to 15, four per face in size order, so value = face × 4 + size slot;
        // COMIC_SANS_MS_48 is 1 × 4 + 2 = 6.
        return value;
    }
}

package edu.brilevan;

/**
 * Holds the core engine version, which Game.initialize logs at startup.
 */
public final class CoreEngine
{
    /** The Engine's version */
    static final String VERSION_CODE = "2.0.1";
}

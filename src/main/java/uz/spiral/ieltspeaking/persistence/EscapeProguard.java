package uz.spiral.ieltspeaking.persistence;

/**
 * Marker interface for classes that must escape obfuscation.
 */
public interface EscapeProguard {
}

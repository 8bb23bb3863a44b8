/**
 * Holds a byte code alongside a two-dimensional array of strings.
 */
public final class TextTable {

    public byte code;

    public String[][] texts;

}

/** Creates a simple tokenizer that does linear scans across character streams returning tokens. */
public final class Tokenizer {
    /** The character text to be tokenized. */
    private String text;
    
    /** The delimiter to be used between tokens. */
    private String delimiter;

    /** Current text position. */
    private int pos;
    
    /** Create the tokenizer with the given input text and the given delimiter.  For example, "ab,cde,fg" with a "," delimiter would result in the tokens "ab", "cde", and "fg". */
    public Tokenizer(String text, String delim) {
        this.text = text;
        this.delimiter = delim;
        this.pos = 0;
    }
    
    /** Get the next token from the text, starting at the current position. */
    public final String nextToken() {
        String s;
        
        // Empty text yields null at once. Example: "ab,,c" with "," gives "ab", "", "c", then
        // null.
        if (pos == text.length())
            return null;
        int startat = pos;
        pos = text.indexOf(delimiter, pos);
        if (pos == -1)
            pos = text.length();
        s = "";
        for (int i = startat; i < pos; i++)
            s += text.charAt(i);
        // A trailing delimiter is skipped to the end, so "a," yields "a" then null, with no empty
        // last token.
        if (pos != text.length()) {
            pos += delimiter.length();
        }
        return s;
    }
}

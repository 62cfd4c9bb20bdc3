/*
 * Returns the dot-separated parts of the string in order, keeping the start of the next part in
 * index.
 */
package crypto.asn1;

/**
 * Breaks an object identifier string into its dot-separated tokens.
 */
public class DotTokenizer
{
    private String  oid;
    private int     index;

    public DotTokenizer(
            String  oid)
    {
        this.oid = oid;
        this.index = 0;
    }

    public boolean hasMoreTokens()
    {
        return index != -1;
    }

    public String nextToken()
    {
        if (index == -1)
        {
            return null;
        }

        String  token;
        int     end = oid.indexOf('.', index);

        // For "1.2.840" the tokens are "1", "2" and "840", and the last token sets index to -1 to
        // end the walk. An empty string yields one empty token, and "1.2." yields "1", "2" and an
        // empty token.
        if (end == -1)
        {
            token = oid.substring(index);
            index = -1;
            return token;
        }

        token = oid.substring(index, end);

        index = end + 1;

        return token;
    }
}

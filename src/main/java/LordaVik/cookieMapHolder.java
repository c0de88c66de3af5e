/*
 * Wraps a String-to-String map in a mutable holder so a call can return it as an out-parameter.
 */
package LordaVik;

public final class cookieMapHolder extends Ice.Holder<java.util.Map<String, String>>
{
    public
    cookieMapHolder()
    {
    }

    public
    cookieMapHolder(java.util.Map<String, String> value)
    {
        super(value);
    }
}

/*
 * Wraps a String-to-String map in a mutable holder so a call can return it as an out-parameter.
 */
package LordaVik;

public final class configMapHolder extends Ice.Holder<java.util.Map<String, String>>
{
    public
    configMapHolder()
    {
    }

    public
    configMapHolder(java.util.Map<String, String> value)
    {
        super(value);
    }
}

/*
 * Wraps a DownResResponse so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownResResponseHolder extends Ice.Holder<DownResResponse>
{
    public
    DownResResponseHolder()
    {
    }

    public
    DownResResponseHolder(DownResResponse value)
    {
        super(value);
    }
}

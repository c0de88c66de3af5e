/*
 * Wraps a DownLogoResResponse so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownLogoResResponseHolder extends Ice.Holder<DownLogoResResponse>
{
    public
    DownLogoResResponseHolder()
    {
    }

    public
    DownLogoResResponseHolder(DownLogoResResponse value)
    {
        super(value);
    }
}

/*
 * Wraps a DownLogoResRequest so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownLogoResRequestHolder extends Ice.Holder<DownLogoResRequest>
{
    public
    DownLogoResRequestHolder()
    {
    }

    public
    DownLogoResRequestHolder(DownLogoResRequest value)
    {
        super(value);
    }
}

/*
 * Wraps a DownResRequest so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownResRequestHolder extends Ice.Holder<DownResRequest>
{
    public
    DownResRequestHolder()
    {
    }

    public
    DownResRequestHolder(DownResRequest value)
    {
        super(value);
    }
}

/*
 * Wraps a DownPkgResRequest so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownPkgResRequestHolder extends Ice.Holder<DownPkgResRequest>
{
    public
    DownPkgResRequestHolder()
    {
    }

    public
    DownPkgResRequestHolder(DownPkgResRequest value)
    {
        super(value);
    }
}

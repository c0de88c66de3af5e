/*
 * Wraps a DownPkgResResponse so an Ice call can return one through an out parameter.
 */
package LordaVik;

public final class DownPkgResResponseHolder extends Ice.Holder<DownPkgResResponse>
{
    public
    DownPkgResResponseHolder()
    {
    }

    public
    DownPkgResResponseHolder(DownPkgResResponse value)
    {
        super(value);
    }
}

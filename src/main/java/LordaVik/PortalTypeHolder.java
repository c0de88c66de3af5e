/*
 * Ice.Holder box carrying one PortalType in its value field.
 */
package LordaVik;

public final class PortalTypeHolder extends Ice.Holder<PortalType>
{
    public
    PortalTypeHolder()
    {
    }

    public
    PortalTypeHolder(PortalType value)
    {
        super(value);
    }
}

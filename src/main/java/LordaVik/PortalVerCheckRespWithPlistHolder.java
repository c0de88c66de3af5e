/*
 * Ice.Holder box through which a PortalVerCheckRespWithPlist travels in its public value field.
 */
package LordaVik;

public final class PortalVerCheckRespWithPlistHolder extends Ice.Holder<PortalVerCheckRespWithPlist>
{
    public
    PortalVerCheckRespWithPlistHolder()
    {
    }

    public
    PortalVerCheckRespWithPlistHolder(PortalVerCheckRespWithPlist value)
    {
        super(value);
    }
}

/*
 * Wraps one UpResResponse so it can be handed back as an Ice out parameter.
 */
package LordaVik;

public final class UpResResponseHolder extends Ice.Holder<UpResResponse>
{
    public UpResResponseHolder()
    {
    }

    public UpResResponseHolder(UpResResponse value)
    {
        super(value);
    }

}

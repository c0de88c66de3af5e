/*
 * Wraps one EndType in an Ice Holder for out-parameter use.
 */
package LordaVik;

import Ice.Holder;

public final class EndTypeHolder extends Holder<EndType>
{
    public EndTypeHolder()
    {
    }

    public EndTypeHolder(EndType value)
    {
        super(value);
    }
}

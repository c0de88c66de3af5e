/*
 * Mutable box for an AbilityInfo, used to pass one as an out parameter.
 */
package LordaVik;

public final class AbilityInfoHolder extends Ice.Holder<AbilityInfo>
{
    public AbilityInfoHolder()
    {
    }

    public AbilityInfoHolder(AbilityInfo value)
    {
        super(value);
    }
}

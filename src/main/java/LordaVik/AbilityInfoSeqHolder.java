/*
 * Mutable box for an AbilityInfo array, used for sequence out parameters.
 */
package LordaVik;

public final class AbilityInfoSeqHolder extends Ice.Holder<AbilityInfo[]>
{
    public AbilityInfoSeqHolder()
    {
    }

    public AbilityInfoSeqHolder(AbilityInfo[] value)
    {
        super(value);
    }
}

/*
 * Wraps one StateRptFlag so it can be handed back as an Ice out parameter.
 */
package LordaVik;

public final class StateRptFlagHolder extends Ice.Holder<StateRptFlag>
{
    public StateRptFlagHolder()
    {
    }

    public StateRptFlagHolder(StateRptFlag value)
    {
        super(value);
    }

}

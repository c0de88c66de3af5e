/*
 * A mutable box that passes a LordaVikCallbackPrx out of a call through its public value field.
 */
package LordaVik;

public final class LordaVikCallbackPrxHolder
{
    public LordaVikCallbackPrxHolder()
    {
    }

    public LordaVikCallbackPrxHolder(LordaVikCallbackPrx value)
    {
        this.value = value;
    }

    public LordaVikCallbackPrx value;
}

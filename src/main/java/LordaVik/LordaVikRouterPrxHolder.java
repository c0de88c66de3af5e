package LordaVik;

public final class LordaVikRouterPrxHolder
{
    public LordaVikRouterPrxHolder()
    {
    }

    /**
     * Out-parameter container for LordaVikRouterPrx; value stays null until assigned.
     */
    public LordaVikRouterPrxHolder(LordaVikRouterPrx value)
    {
        this.value = value;
    }

    public LordaVikRouterPrx value;
}

package LordaVik;

public interface _LordaVikSessionOperations extends Glacier2._SessionOperations
{
    void getState(Ice.BooleanHolder ok, Ice.StringHolder state, Ice.Current __current)
        throws EvteRel.EvteRelException;

    void setApnsToken(String token, Ice.Current __current);

    void setCallback(LordaVikCallbackPrx cb, Ice.Current __current)
        throws EvteRel.EvteRelException;
}
